// Stand-in for Brigadier: plain, enough for this mod to run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + (input == null ? "" : " at position " + cursor + ": " + input.substring(Math.max(0, cursor - 10), Math.min(input.length(), cursor)) + "<--[HERE]"));
    }
}
