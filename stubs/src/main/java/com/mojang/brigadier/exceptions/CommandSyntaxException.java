// Brigadier stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException: refused command input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
