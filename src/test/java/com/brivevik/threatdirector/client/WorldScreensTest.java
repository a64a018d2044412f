/*
 * Walks the title, create-world and select-world screens of a shared host. It checks where the
 * Threat Director button and summary appear, that settings staged before a world exists start that
 * world and are dropped when the menus are left, and what the world-list badges and tooltips show.
 * Tests that join a world end with leave, so the next test starts back at the menus.
 */
package com.brivevik.threatdirector.client;

import static com.brivevik.threatdirector.Game.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.client.screen.ThreatPreset;

import host.ThreatDirectorHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.Difficulty;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title, create-world and select-world screens. */
class WorldScreensTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir);
    }

    @Test
    void createWorldStagesTheSettingsOnTheGameTabAndStartsTheWorldWithThem() throws Exception {
        host.run("open title");
        host.run("click Singleplayer");
        assertTrue(host.run("click Create New World").contains("Screen: CreateWorldScreen"));
        String render = host.run("render");
        // On the Game tab the settings button sits at 135,100 instead of a difficulty button. The
        // summary at 10,71 shows the staged preset and the 7-day horde interval.
        assertTrue(render.contains("135,100 [BriveVik: Threat Director]") && !render.contains("[Difficulty"), render);
        assertTrue(render.contains("10,71 Difficulty: Normal") && render.contains("💀 Horde: 7d"), render);

        host.run("click World");
        render = host.run("render");
        assertFalse(render.contains("BriveVik") || render.contains("Difficulty"), render);
        // Clicking at 240,110 on the World tab opens no screen.
        assertFalse(host.run("click 240 110").contains("Screen:"));
        host.run("click Game");
        assertFalse(host.run("render").contains("[Difficulty"));

        host.run("click BriveVik: Threat Director");
        host.run("click Peaceful");
        host.run("click 🔓");
        assertTrue(host.run("click Lock Forever").contains("Screen: CreateWorldScreen"));
        render = host.run("render");
        assertTrue(render.contains("BRIVEVIK 🔒") && render.contains("Difficulty: Peaceful 🔒"), render);
        // The lock is only staged: no server exists until Create New World is clicked.
        assertTrue(host.server == null);

        String out = host.run("click Create New World");
        assertTrue(out.contains("Joined world 'New World' as Dev") && out.contains("Screen: none"), out);
        // The new world starts with the staged Peaceful preset, the matching vanilla difficulty
        // and both locks set.
        assertTrue(host.run("/threat status").contains("Preset: §fPeaceful"));
        assertEquals(Difficulty.PEACEFUL, host.server.getDifficulty());
        assertTrue(host.server.isDifficultyLocked() && data(host).getSettings().isLocked());
        host.run("leave");
    }

    @Test
    void leavingCreateWorldForTheMenusDropsTheStagedSettings() throws Exception {
        host.run("open title");
        host.run("open create-world");
        host.run("click BriveVik: Threat Director");
        host.run("click Apocalypse");
        host.run("click Save");
        assertTrue(host.run("render").contains("Difficulty: Apocalypse"));
        // Cancel returns to the title, and opening create-world again shows Normal, so the staged
        // Apocalypse is not kept.
        assertTrue(host.run("click Cancel").contains("Screen: TitleScreen"));
        host.run("open create-world");
        assertTrue(host.run("render").contains("Difficulty: Normal"));
        host.run("click Cancel");
    }

    @Test
    void worldListBadgesShowEachWorldTheirTooltipAndSelectIt() throws Exception {
        host.run("world Alpha");
        host.run("settings preset=HARD");
        host.run("/threat setday 3");
        host.run("leave");
        // A world the mod never ran in: level.dat only, Easy, on day 5 (DayTime 100000).
        Path vanilla = Files.createDirectories(dir.resolve("saves/Gamma"));
        CompoundTag data = new CompoundTag();
        data.putByte("Difficulty", (byte) 1);
        data.putLong("DayTime", 100_000L);
        data.putString("LevelName", "Gamma");
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        NbtIo.writeCompressed(root, vanilla.resolve("level.dat"));

        host.run("open select-world");
        String render = host.run("render");
        for (String badge : new String[] {"Hard", "Day 3 💀4d", "Easy", "Day 5 💀2d"}) {
            // Each badge must end its line, so a longer label would not match.
            assertTrue(render.contains(" " + badge + "\n"), badge + "\n" + render);
        }
        render = host.run("hover Easy");
        // With only level.dat present, the tooltip falls back to values estimated from the vanilla
        // difficulty.
        assertTrue(render.contains("BRIVEVIK: Gamma") && render.contains("World day: 5")
                && render.contains("No Threat Director data yet; values are estimated from the vanilla difficulty."), render);

        // Clicking the Hard badge selects Alpha's row and plays the button click sound.
        String out = host.run("click Hard");
        assertTrue(out.contains("Sound minecraft:ui.button.click"), out);
        assertTrue(host.run("render").contains("> Alpha"));
        out = host.run("click Play Selected World");
        assertTrue(out.contains("Joined world 'Alpha' as Dev"), out);
        assertEquals(ThreatPreset.HARD, data(host).getSettings().getPreset());
        host.run("leave");
    }
}
