// Stand-in for brigadier's CommandSyntaxException: only what syvedor calls; not the real library.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;
    public CommandSyntaxException(Message message) { this(message, null, -1); }
    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }
    // The message, then up to ten characters of input before the cursor and "<--[HERE]".
    @Override public String getMessage() {
        if (input == null || cursor < 0) return message.getString();
        int c = Math.min(input.length(), cursor);
        return message.getString() + " at position " + c + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
