// Brigadier stand-in for com.mojang.brigadier.arguments.BoolArgumentType: true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class BoolArgumentType {
    private BoolArgumentType() {
    }

    /**
     * Gives a plain lambda, where real Brigadier returns a BoolArgumentType instance.
     */
    public static ArgumentType<Boolean> bool() {
        return word -> {
            if (!word.equals("true") && !word.equals("false")) {
                throw new CommandSyntaxException("Expected true or false, found '" + word + "'");
            }
            return Boolean.valueOf(word);
        };
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
