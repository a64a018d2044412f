// Stand-in for brigadier's Suggestion: text to put in place of input[start, end of input).
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() { return start; }
    public String getText() { return text; }

    /** The input with the completed token replaced by this suggestion. */
    public String apply(String input) { return input.substring(0, start) + text; }

    @Override
    public String toString() { return text; }
}
