// Stand-in for the game's client Options.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}
