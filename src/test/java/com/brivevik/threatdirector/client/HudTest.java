/*
 * Drives one shared ThreatDirectorHost through text commands (world, settings, tick, key, render,
 * leave) and checks the HUD lines a render prints, the layer order, the timed banners and the
 * client world state. Each test opens its own named world first, but settings such as the HUD
 * position carry from one step to the next within a test, so later checks depend on earlier ones.
 * The hud helper turns a render into the "x,y text" lines the assertions match.
 */
package com.brivevik.threatdirector.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.client.hud.ClientWorldState;

import host.ThreatDirectorHost;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The in-game HUD after the hotbar layer, its banners, and the client's tick and logout. */
class HudTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir);
    }

    /** The HUD lines of a render, as "x,y text". */
    static List<String> hud(String render) {
        // Skips every line up to the "HUD:" header, drops the header itself, then keeps only the
        // indented lines that follow and trims them. A render with no HUD section gives an empty
        // list, which offHiddenGuiAndDebugScreenDrawNoHud relies on.
        return render.lines().dropWhile(l -> !l.equals("HUD:")).skip(1).takeWhile(l -> l.startsWith("  ")).map(String::trim).toList();
    }

    @Test
    void linesFollowTheStyleAndTheBoxSitsAtThePosition() throws Exception {
        host.run("world hud");
        host.run("settings newDayBannerEnabled=false");
        host.run("/threat setday 5");
        host.run("tick 20");
        String render = host.run("render");
        assertTrue(render.contains("Layers: minecraft:crosshair, minecraft:hotbar, minecraft:player_health"), render);
        // COMPACT at TOP_CENTER: day, day icon, clock and horde countdown, then the phase; each line centred.
        List<String> hud = hud(render);
        assertEquals(2, hud.size(), hud.toString());
        // The x is left open because the line is centred and the clock minutes are not pinned,
        // while y 10 is fixed. Day 5 with a countdown of 2d puts the next horde on day 7.
        assertTrue(hud.get(0).matches("\\d+,10 Day 5  ☀ 06:\\d\\d  \\|  Horde in 2d"), hud.toString());
        assertEquals("189,20 Phase 1: Outbreak", hud.get(1));

        host.run("settings hudStyle=DETAILED hudPosition=BOTTOM_RIGHT");
        host.run("/threat event BLOOD_MIST");
        host.run("tick 20");
        hud = hud(host.run("render"));
        // DETAILED adds the threat day, the preset and day cycle, and the event: four lines in a box 47 high, 8 pixels
        // from the bottom right corner, the text 7 pixels in and 4 down.
        assertEquals(4, hud.size(), hud.toString());
        // Box width is the widest text at 6 pixels per code point plus 7 pixels of padding on each
        // side. For example, a longest line of 40 code points gives 240 + 14 = 254.
        int boxWidth = hud.stream().map(l -> l.substring(l.indexOf(' ') + 1)).mapToInt(t -> 6 * t.codePointCount(0, t.length())).max().getAsInt() + 14;
        // Every line starts at the same x, 480 - 8 - boxWidth + 7 = 480 - boxWidth - 1, and the
        // lines are 10 pixels apart from y 219. With a 254-wide box the first line is at 225,219.
        for (int i = 0; i < 4; i++) assertTrue(hud.get(i).startsWith((480 - boxWidth - 1) + "," + (219 + 10 * i) + " "), hud.toString());
        assertTrue(hud.get(0).matches(".* Day 5 \\(Threat 5\\)  ☀ 06:\\d\\d  \\|  Horde in 2d"), hud.toString());
        assertTrue(hud.get(2).endsWith(" Normal  |  28m / 72%  |  Base Heat 0%"), hud.toString());
        assertTrue(hud.get(3).matches(".* ⚡ .+ \\(\\d+s\\)"), hud.toString());

        // The position stays TOP_LEFT for the rest of this test, so the base-heat check below
        // reads lines at x 15.
        host.run("settings hudStyle=MINIMAL hudPosition=TOP_LEFT");
        hud = hud(host.run("render"));
        assertEquals(1, hud.size(), hud.toString());
        assertTrue(hud.get(0).matches("15,12 Day 5  ☀ 06:\\d\\d  \\|  Horde in 2d"), hud.toString());

        // COMPACT shows base heat from 65 % on: four explosions make 54 %, a fifth 67 %.
        host.run("settings hudStyle=COMPACT");
        for (int i = 0; i < 4; i++) host.run("explode");
        host.run("tick 20");
        assertFalse(host.run("render").contains("Base Heat"));
        host.run("explode");
        host.run("tick 20");
        hud = hud(host.run("render"));
        // At TOP_LEFT the COMPACT lines sit at y 12, 22 and 32, so index 2 at 15,32 is the base
        // heat line. 6\d% accepts any value in the sixties, including the 67 % from the fifth
        // explosion.
        assertTrue(hud.get(2).matches("15,32 Base Heat 6\\d%"), hud.toString());
    }

    @Test
    void offHiddenGuiAndDebugScreenDrawNoHud() throws Exception {
        host.run("world hidden");
        assertFalse(hud(host.run("render")).isEmpty());
        // Each toggle key is pressed twice so the HUD comes back before the next cause is tested:
        // F1 hides the GUI, F3 opens the debug screen, and then position OFF and hudEnabled=false
        // are each checked on their own.
        host.run("key f1");
        assertTrue(hud(host.run("render")).isEmpty());
        host.run("key f1");
        host.run("key f3");
        assertTrue(hud(host.run("render")).isEmpty());
        host.run("key f3");
        host.run("settings hudPosition=OFF");
        assertTrue(hud(host.run("render")).isEmpty());
        // TOP_CENTER restores a visible position, so only hudEnabled=false is left to hide the
        // HUD.
        host.run("settings hudPosition=TOP_CENTER hudEnabled=false");
        assertTrue(hud(host.run("render")).isEmpty());
    }

    @Test
    void dayAndPhaseBannersShowForFiveSecondsWhenEnabled() throws Exception {
        host.run("world banner");
        host.run("settings customDayCycleEnabled=false");
        host.run("/threat setthreatday 20");
        // With the custom day cycle off, 24000 ticks are one vanilla day, taking the world from
        // day 1 to day 2 and firing the day banner. Threat day 20 gives the phase 2 banner.
        host.run("tick 24000");
        String render = host.run("render");
        assertTrue(render.contains("☀ DAY 2") && render.contains("PHASE 2: Escalation"), render);
        // Banners time out after five seconds of real time, not ticks, so the test sleeps just
        // past that.
        Thread.sleep(5_100);
        render = host.run("render");
        assertFalse(render.contains("DAY 2") || render.contains("PHASE 2"), render);

        host.run("/threat setday 7");
        assertTrue(host.run("render").contains("☠ BLOOD MOON · DAY 7 ☠"));
        host.run("settings newDayBannerEnabled=false");
        assertFalse(host.run("render").contains("BLOOD MOON"));
    }

    @Test
    void clientTicksDriveTheClockAndLogoutClearsTheWorldState() throws Exception {
        host.run("world clock");
        host.run("/threat setday 6");
        host.run("tick 20");
        long before = host.minecraft.level.getDayTime();
        // The clock is read after a first tick 20, so the step count covers only these ten ticks.
        host.run("tick 10");
        // The custom day cycle (28 minutes, 72 % daylight) slows the client's day: fewer than 10 steps in 10 ticks.
        long steps = host.minecraft.level.getDayTime() - before;
        assertTrue(steps > 0 && steps < 10, "steps " + steps);
        assertEquals(6, ClientWorldState.getCalendarDay());

        // Leaving resets the client world state to its defaults: calendar day 1, and -1 for the
        // horde countdown.
        String out = host.run("leave");
        assertTrue(out.contains("Left the world") && out.contains("Screen: TitleScreen"), out);
        assertEquals(1, ClientWorldState.getCalendarDay());
        assertEquals(-1, ClientWorldState.getDaysUntilNextHorde());
    }
}
