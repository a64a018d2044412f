// Stand-in for the game's client Options: the language and whether the GUI is hidden (F1).
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
    public boolean hideGui;
}
