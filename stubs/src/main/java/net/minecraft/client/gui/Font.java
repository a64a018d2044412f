// Stand-in for the game's Font: measures text as drawn, formatting codes taking no room (6 pixels a character).
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;

public class Font {
    public int width(String text) {
        String plain = ChatFormatting.stripFormatting(text);
        return plain.codePointCount(0, plain.length()) * 6;
    }
}
