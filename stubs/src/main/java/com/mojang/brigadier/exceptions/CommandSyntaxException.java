// Stand-in for brigadier's CommandSyntaxException: a command that could not run.
package com.mojang.brigadier.exceptions;

public final class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
