package com.brivevik.threatdirector.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ThreatDirectorHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's language in AUTO follows the game's, which the game reads from options.txt at start. */
class GameLanguageTest {
    @TempDir static Path dir;

    @Test
    void autoFollowsATurkishGame() throws Exception {
        Files.writeString(dir.resolve("options.txt"), "version:3955\nlang:tr_tr\n");
        ThreatDirectorHost host = new ThreatDirectorHost(dir);
        host.run("world tr");
        String render = host.run("render");
        assertTrue(render.contains(" Gün 1 ") && render.contains("Evre 1: Salgın"), render);
    }
}
