// Stand-in for the game's ChatFormatting: the § formatting codes.
package net.minecraft;

public final class ChatFormatting {
    private ChatFormatting() {}

    /** The text without its formatting codes (§ and the character after it). */
    public static String stripFormatting(String text) { return text == null ? null : text.replaceAll("§.?", ""); }
}
