// Brigadier stand-in for com.mojang.brigadier.arguments.ArgumentType: parses one word of a command.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

@FunctionalInterface
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    /** A number type that refuses words it cannot parse and values outside [min, max]. */
    static <N extends Comparable<N>> ArgumentType<N> number(Function<String, N> parser, N min, N max) {
        return word -> {
            N value;
            try {
                // Float.valueOf also takes 1f or 0x1p3, which Brigadier refuses.
                value = parser.apply(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid number '" + word + "'");
            }
            if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
                throw new CommandSyntaxException("Value must be between " + min + " and " + max + ", found " + word);
            }
            return value;
        };
    }
}
