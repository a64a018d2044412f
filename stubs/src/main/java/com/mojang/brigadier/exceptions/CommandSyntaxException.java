// Stand-in for brigadier's CommandSyntaxException: a parse or command error with a readable message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, StringReader reader) {
        this(message, reader.getString(), reader.getCursor());
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The input being parsed, or null when the error has no position. */
    public String getInput() { return input; }

    /** Position in the input where the error was found, or -1. */
    public int getCursor() { return cursor; }
}
