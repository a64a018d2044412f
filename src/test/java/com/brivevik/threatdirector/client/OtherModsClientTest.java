/*
 * Starts a host with four extra mod ids loaded and checks that their HUD layers, tooltip lines,
 * sounds and screens appear or vanish as the master switches and the preset change. It then counts
 * the rows on the Player fine-tuning page. Settings set in one step remain for the next, so the
 * preset step still runs with the Diet switch off.
 */
package com.brivevik.threatdirector.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.client.screen.ThreatDirectorScreen;

import host.ThreatDirectorHost;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Other mods' HUD layers, sounds, tooltip lines and screens follow the settings; the LSO fine-tuning page. */
class OtherModsClientTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        // The mod ids after the directory are what make the other mods' layers, sounds and screens
        // exist in this host.
        host = new ThreatDirectorHost(dir, "legendarysurvivaloverhaul", "cold_sweat", "sanitydim", "diet");
    }

    @Test
    void layersSoundsTooltipsAndDietScreensFollowTheModules() throws Exception {
        host.run("world mods");
        String render = host.run("render");
        assertTrue(render.contains("legendarysurvivaloverhaul:thirst, cold_sweat:body_temperature, sanitydim:sanity"), render);
        assertTrue(host.run("tooltip minecraft:cooked_beef").contains("Tooltip: Diet: Proteins 25%"));
        assertTrue(host.run("sound sanitydim:heartbeat").contains("Sound sanitydim:heartbeat"));
        host.run("open inventory");
        assertTrue(host.run("render").contains("[Diet]"));
        assertTrue(host.run("click Diet").contains("Screen: DietScreen"));

        // Cold Sweat has no switch in this call, so its layer stays. The thirst and sanity layers,
        // the diet tooltip line, the Diet button and the LSO breath sound all go.
        host.run("settings masterDietEnabled=false masterSanityEnabled=false masterLSOEnabled=false");
        render = host.run("render");
        assertTrue(render.contains("Layers: minecraft:crosshair, minecraft:hotbar, minecraft:player_health, cold_sweat:body_temperature\n"), render);
        assertEquals("Tooltip: minecraft:cooked_beef\n", host.run("tooltip minecraft:cooked_beef"));
        assertEquals("Muted legendarysurvivaloverhaul:breath\n", host.run("sound legendarysurvivaloverhaul:breath"));
        assertTrue(host.run("open inventory").contains("Screen: InventoryScreen"));
        assertFalse(host.run("render").contains("[Diet]"));
        // An empty output means the open command produced no screen change.
        assertEquals("", host.run("open diet"), "the Diet screen is refused");

        // masterDietEnabled stays false from the step above. PEACEFUL then hides Cold Sweat and
        // Sanity even with the sanity switch back on, leaving only the thirst layer.
        host.run("settings preset=PEACEFUL masterSanityEnabled=true masterLSOEnabled=true");
        render = host.run("render");
        assertTrue(render.contains("legendarysurvivaloverhaul:thirst\n"), "Peaceful hides Cold Sweat and Sanity:\n" + render);
        assertTrue(host.run("sound legendarysurvivaloverhaul:breath").contains("Sound "));
        assertTrue(host.run("sound sanitydim:heartbeat").contains("Muted"));
    }

    /**
     * Needs a loaded world. Walks from the options screen to the Player fine-tuning page, sums the
     * children of each FineTuningList on it, and closes the screen again so the caller can change
     * settings.
     */
    static int playerPageRows() throws Exception {
        host.run("open options");
        host.run("click BriveVik: Threat Director");
        host.run("click Fine Tuning");
        host.run("click Player");
        int rows = host.minecraft.screen.children().stream().filter(ThreatDirectorScreen.FineTuningList.class::isInstance)
                .mapToInt(l -> ((ThreatDirectorScreen.FineTuningList) l).children().size()).sum();
        host.run("close");
        return rows;
    }

    @Test
    void heartsLostAboveZeroWithHealthOverhaulOffListsEachPlayerRowOnce() throws Exception {
        host.run("world hearts");
        host.run("settings heartsLostOnDeath=2 healthOverhaulEnabled=true");
        int rows = playerPageRows();
        host.run("settings heartsLostOnDeath=2 healthOverhaulEnabled=false");
        // Equal counts with health overhaul on and off mean no Player row is listed twice when
        // hearts are lost on death.
        assertEquals(rows, playerPageRows());
    }
}
