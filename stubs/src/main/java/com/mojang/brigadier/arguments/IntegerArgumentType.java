// Brigadier stand-in for com.mojang.brigadier.arguments.IntegerArgumentType: an int within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class IntegerArgumentType {
    private IntegerArgumentType() {
    }

    public static ArgumentType<Integer> integer(int min, int max) {
        // Unlike Brigadier, this accepts a leading plus, as in +5.
        return ArgumentType.number(Integer::valueOf, min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
