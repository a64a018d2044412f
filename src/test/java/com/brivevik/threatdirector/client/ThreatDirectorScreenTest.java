/*
 * Drives the options screen and the Threat Director settings screen through clicks, keys and
 * typing. It then checks either the rendered widget labels or the settings stored in the server
 * data, read through Game.data. Labels render as "[text]", with " (inactive)" appended for a
 * disabled widget and "[> name <]" marking the chosen preset; most assertions match these forms.
 * Save and a confirmed lock store settings, while Cancel leaves the stored preset unchanged. A HUD
 * properties file is written before the host starts so the local-HUD test can see it read at
 * start.
 */
package com.brivevik.threatdirector.client;

import static com.brivevik.threatdirector.Game.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.data.ThreatSettings;

import host.ThreatDirectorHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The options screen in a world and the Threat Director settings screen it opens. */
class ThreatDirectorScreenTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Written before the host is built because the local HUD file is read at start. MINIMAL at
        // TOP_LEFT differs from the server's TOP_CENTER and COMPACT, so the last test can tell
        // which one wins.
        Files.writeString(dir.resolve("config/threatdirector-hud.properties"), "hudEnabled=true\nhudPosition=TOP_LEFT\nhudStyle=MINIMAL\n");
        host = new ThreatDirectorHost(dir);
    }

    /** A fresh world with the settings screen open from the options screen. */
    static void openSettings(String world) throws Exception {
        host.run("world " + world);
        host.run("open options");
        String out = host.run("click BriveVik: Threat Director");
        assertTrue(out.contains("Screen: ThreatDirectorScreen"), out);
    }

    /**
     * Reads the server's stored settings, not the screen's, so it shows only what Save or a lock
     * wrote.
     */
    static ThreatSettings saved() { return data(host).getSettings(); }

    @Test
    void optionsScreenTradesTheDifficultyButtonForTheSettingsScreen() throws Exception {
        host.run("world options");
        host.run("settings preset=HARD");
        host.run("open options");
        String render = host.run("render");
        // The settings button takes the place of the vanilla difficulty button at 85,33, and
        // neither the difficulty label nor the lock icon is drawn.
        assertTrue(render.contains("85,33 [BriveVik: Threat Director]"), render);
        assertFalse(render.contains("Difficulty") || render.contains("🔓"), render);
        assertTrue(host.run("click BriveVik: Threat Director").contains("Screen: ThreatDirectorScreen"));
        assertTrue(host.run("render").contains("[> Hard <]"));
        assertTrue(host.run("click Cancel").contains("Screen: OptionsScreen"));
    }

    @Test
    void presetsAndGeneralTabChangeTheSettingsSaveSendsThem() throws Exception {
        openSettings("general");
        host.run("click Apocalypse");
        assertTrue(host.run("render").contains("[> Apocalypse <]"));
        host.run("click Hordes Module");
        String render = host.run("render");
        // With Hordes Module off, its three child widgets stay listed but render inactive.
        for (String child : new String[] {"[[ ] Horde Nights] (inactive)", "[[ ] Zombie Infection] (inactive)", "[Horde Interval: 4 days] (inactive)"}) {
            assertTrue(render.contains(child), render);
        }
        String out = host.run("click Save");
        assertTrue(out.contains("Screen: OptionsScreen") && out.contains("[Dev] §a[Threat Director] Settings saved and applied."), out);
        // The stored settings show Apocalypse with the module and both of its children off.
        assertEquals(ThreatPreset.APOCALYPSE, saved().getPreset());
        assertFalse(saved().isMasterHordesEnabled() || saved().isHordeEnabled() || saved().isInfectionEnabled());
    }

    @Test
    void sliderStoresTheValueItShows() throws Exception {
        openSettings("slider");
        host.run("click Horde Interval");
        // Three right-arrow steps on the focused slider move the interval to 28 days, and the
        // stored value must match that label.
        host.run("key right 3");
        assertTrue(host.run("render").contains("[Horde Interval: 28 days]"));
        host.run("click Save");
        assertEquals(28, saved().getHordeFrequencyDays());
    }

    @Test
    void fineTuningPagesAndTypedEntry() throws Exception {
        openSettings("fine");
        host.run("click Fine Tuning");
        assertTrue(host.run("click Player").contains("Clicked Player"));
        assertTrue(host.run("render").contains("Death Penalty"));
        host.run("click World");
        assertTrue(host.run("render").contains("[[x] Custom Day Cycle]"));
        host.run("click Other");
        assertTrue(host.run("render").contains("HUD & Banners"));
        host.run("click Zombies");

        // ✏ opens the typed entry holding the current value 1.00 with the cursor after it, so four
        // backspaces clear it.
        host.run("click ✏");
        assertTrue(host.run("render").contains("[1.00_]"));
        host.run("key backspace 4");
        host.run("type 2.52");
        host.run("key enter");
        // 2.52 is not on the 0.05 step and is stored as 2.50.
        assertTrue(host.run("render").contains("[Zombie Health: 2.50x]"), "snapped to the 0.05 step");
        host.run("click ✏");
        host.run("key backspace 4");
        host.run("type 99");
        host.run("click ✓");
        // ✓ commits like Enter. 99 is above the range and becomes the 20.00 maximum.
        assertTrue(host.run("render").contains("[Zombie Health: 20.00x]"), "clamped to the range");
        host.run("click ✏");
        // Five backspaces clear the five characters of 20.00. Enter on the empty entry keeps
        // 20.00, and so does ✖ after typing 5.
        host.run("key backspace 5");
        host.run("key enter");
        host.run("click ✏");
        host.run("type 5");
        host.run("click ✖");
        assertTrue(host.run("render").contains("[Zombie Health: 20.00x]"), "an empty entry and ✖ change nothing");
        // ↺ puts back the value of the chosen preset, which is Normal here.
        host.run("click ↺");
        assertTrue(host.run("render").contains("[Zombie Health: 1.00x]"), "the Normal preset's value");
        host.run("click ✏");
        host.run("key backspace 4");
        host.run("type 3");
        host.run("key enter");
        host.run("click Save");
        // Only the final typed 3 reaches the stored settings, as a float.
        assertEquals(3.0F, saved().getZombieHealthMultiplier());
    }

    @Test
    void escapeWhileTypingLeavesTheEntryAndKeepsTheScreen() throws Exception {
        openSettings("escape");
        host.run("click Fine Tuning");
        host.run("click Zombies");
        host.run("click ✏");
        host.run("type 5");
        // The first Escape only closes the typed entry: it prints no screen change and discards
        // the typed 5. The second Escape closes the settings screen.
        assertFalse(host.run("key escape").contains("Screen:"));
        assertTrue(host.run("render").contains("[Zombie Health: 1.00x]"));
        assertTrue(host.run("key escape").contains("Screen: OptionsScreen"));
    }

    @Test
    void resetAsksFirstThenRestoresTheDefaults() throws Exception {
        openSettings("reset");
        host.run("click Hard");
        // Reset asks first. Cancel on the ConfirmScreen returns with Hard still chosen, while the
        // second Reset click below is the confirm button and brings back Normal.
        assertTrue(host.run("click Reset").contains("Screen: ConfirmScreen"));
        host.run("click Cancel");
        assertTrue(host.run("render").contains("[> Hard <]"));
        host.run("click Reset");
        assertTrue(host.run("click Reset").contains("Screen: ThreatDirectorScreen"));
        assertTrue(host.run("render").contains("[> Normal <]"));
        host.run("click Cancel");
    }

    @Test
    void lockAsksFirstAndALockedWorldKeepsOnlyTheHudEditable() throws Exception {
        openSettings("lock");
        host.run("click 🔓");
        // Cancelling the lock dialog stores nothing, so the world stays unlocked.
        assertTrue(host.run("click Cancel").contains("Screen: ThreatDirectorScreen"));
        assertFalse(saved().isLocked());
        host.run("click Hard");
        host.run("click 🔓");
        // Lock Forever stores the chosen Hard preset together with the lock, closes to the options
        // screen and also locks the server difficulty.
        String out = host.run("click Lock Forever");
        assertTrue(out.contains("Screen: OptionsScreen") && out.contains("Settings saved and applied. §c[LOCKED]"), out);
        assertTrue(saved().isLocked() && saved().getPreset() == ThreatPreset.HARD);
        assertTrue(host.server.isDifficultyLocked());

        host.run("click BriveVik: Threat Director");
        String render = host.run("render");
        // Reopened on a locked world, the lock, Save, Reset, preset and module widgets render
        // inactive.
        for (String off : new String[] {"[🔒] (inactive)", "[Save] (inactive)", "[Reset] (inactive)", "[> Hard <] (inactive)", "[[x] Hordes Module] (inactive)"}) {
            assertTrue(render.contains(off), off + "\n" + render);
        }
        // The newline right after the label shows that Show HUD carries no inactive suffix, and
        // the same holds for HUD Position and New Day Banner on the Other page.
        assertTrue(render.contains("[[x] Show HUD]\n"), render);
        host.run("click Fine Tuning");
        host.run("click Other");
        render = host.run("render");
        assertTrue(render.matches("(?s).*\\[HUD Position: [^]]+]\n.*") && render.contains("[[x] New Day Banner]\n"), render);
    }

    @Test
    void cancelKeepsTheSettingsAndTheLanguageButtonCycles() throws Exception {
        openSettings("lang");
        host.run("click Easy");
        assertTrue(host.run("click Cancel").contains("Screen: OptionsScreen"));
        // Easy was clicked, but Cancel stored nothing, so the stored preset is still the default
        // Normal.
        assertEquals(ThreatPreset.NORMAL, saved().getPreset());

        host.run("click BriveVik: Threat Director");
        // The language button cycles Auto, English, Türkçe and back to Auto. Each click uses the
        // label as drawn, which is Turkish once Türkçe is chosen, and the other buttons and the
        // HUD switch language with it.
        host.run("click Lang: Auto");
        assertTrue(host.run("render").contains("[Lang: English]"));
        host.run("click Lang: English");
        String render = host.run("render");
        assertTrue(render.contains("[Dil: Türkçe]") && render.contains("[Kaydet]") && render.contains("Gün 1"), render);
        host.run("click Dil: Türkçe");
        assertTrue(host.run("render").contains("[Lang: Auto]"));
    }

    @Test
    void localHudChoicesAreReadAtStartSavedByTheScreenAndWinOverTheServer() throws Exception {
        openSettings("hudlocal");
        host.run("close");
        // The server syncs TOP_CENTER and COMPACT; the file read at start says TOP_LEFT and MINIMAL.
        assertEquals("TOP_CENTER", saved().getHudPosition().name());
        String render = host.run("render");
        assertTrue(render.contains("HUD:\n  15,12 Day 1") && !render.contains("Phase"), render);

        host.run("open options");
        host.run("click BriveVik: Threat Director");
        host.run("click Fine Tuning");
        host.run("click Other");
        // The position button cycles from Top Left to Bottom Left and writes the choice to the
        // local file at once. The HUD moves to 15,249 after the screen closes.
        host.run("click HUD Position: Top Left");
        assertTrue(host.run("render").contains("[HUD Position: Bottom Left]"));
        assertTrue(Files.readString(dir.resolve("config/threatdirector-hud.properties")).contains("hudPosition=BOTTOM_LEFT"));
        host.run("close");
        assertTrue(host.run("render").contains("HUD:\n  15,249 Day 1"));
    }
}
