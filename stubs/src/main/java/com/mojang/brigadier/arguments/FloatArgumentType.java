// Brigadier stand-in for com.mojang.brigadier.arguments.FloatArgumentType: a float within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class FloatArgumentType {
    private FloatArgumentType() {
    }

    public static ArgumentType<Float> floatArg(float min, float max) {
        // Unlike Brigadier, this accepts exponent forms such as 1e1.
        return ArgumentType.number(Float::valueOf, min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }
}
