// Stand-in for the game's client Options: the language, read from <gameDir>/options.txt (a line "lang:tr_tr") at
// start as the game does, and whether the GUI is hidden (F1).
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Options {
    public String languageCode = "en_us";
    public boolean hideGui;

    public Options(File gameDirectory) {
        try {
            for (String line : Files.readAllLines(new File(gameDirectory, "options.txt").toPath())) {
                if (line.startsWith("lang:")) languageCode = line.substring(5).trim();
            }
        } catch (IOException ignored) {
            // No options.txt yet: the game's default language.
        }
    }
}
