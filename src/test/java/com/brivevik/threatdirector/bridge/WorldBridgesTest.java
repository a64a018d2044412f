/*
 * Checks the bridges to nine world and mob mods on one shared host: after opening its own world,
 * each test changes settings or the day by command and reads back game rules, the mods' config
 * fields and saved data, the season in the client packet, and whether the mods' mobs may spawn.
 * The spawn command's reply, starting with Spawned or naming a refused spawn, is how that gating
 * is seen. The last test stages settings before the world command to show they reach the bridges
 * when that world starts.
 */
package com.brivevik.threatdirector.bridge;

import static com.brivevik.threatdirector.Game.lastWorldState;
import static com.brivevik.threatdirector.Game.zombies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.data.ThreatDirectorCreationContext;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.engine.ThreatDifficultyEngine;
import com.corosus.zombieawareness.config.ZAConfigFeatures;
import com.corosus.zombieawareness.config.ZAConfigGeneral;
import com.google.gson.JsonObject;
import com.kreezcraft.mobsunscreen.config.NeoForgeConfig;

import host.ThreatDirectorHost;

import java.nio.file.Path;
import java.util.Set;

import mcjty.incontrol.data.DataStorage;
import net.chaoscraft.chaoszprojectbandits.BanditsConfig;
import net.mcreator.horde_hoard.init.EnhancedHordesModGameRules;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sereneseasons.api.SSGameRules;
import sereneseasons.init.ModConfig;

/** The bridges to the world and mob mods: what each writes into its mod, and the mobs they let in. */
class WorldBridgesTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir, "sereneseasons", "incontrol", "enhanced_hordes", "zombieawareness",
                "mobsunscreen", "chaoszprojectbandits", "eggszombies", "spore", "sculkhorde");
    }

    private static GameRules rules() { return host.server.overworld().getGameRules(); }

    @Test
    void bridgesListsEveryLoadedModAndItsSwitch() throws Exception {
        host.run("world list");
        String out = host.run("/threat bridges");
        // Spore and Sculk Horde share the one Endgame Invasion line, so eight lines are checked
        // for the nine mods.
        for (String line : new String[]{"Serene Seasons §7(sereneseasons): §aActive", "InControl §7(incontrol): §aActive",
                "Enhanced Hordes Redux §7(enhanced_hordes): §aActive", "Zombie Awareness §7(zombieawareness): §aActive=true, Range=48",
                "Mob Sunscreen §7(mobsunscreen): §aActive", "(chaoszprojectbandits): §aActive", "(eggszombies): §aActive",
                "Endgame Invasion (Spore / Sculk Horde) §7(spore): §aActive"}) {
            assertTrue(out.contains(line), line + " in " + out);
        }
        // The total of nine lines is pinned, so an extra or doubled line fails the test even when
        // all eight checked lines are present.
        assertEquals(9, out.lines().count(), out);
        // Bandits go off by their master switch, and Mob Sunscreen shows Disabled once zombies may
        // burn in sunlight.
        host.run("settings masterBanditsEnabled=false zombiesBurnInSunlight=true");
        out = host.run("/threat bridges");
        assertTrue(out.contains("(chaoszprojectbandits): §cDisabled") && out.contains("(mobsunscreen): §cDisabled"), out);
    }

    @Test
    void seasonsFollowTheDayAndWinterArmorsZombies() throws Exception {
        host.run("world seasons");
        assertTrue(rules().getBoolean(SSGameRules.RULE_DOSEASONCYCLE));
        assertEquals(8, ModConfig.seasons.subSeasonDuration.get());
        host.run("tick 20");
        // Day 1 reaches the client as spring.
        assertEquals("SPRING", lastWorldState(host.player).seasonKey());
        host.run("spawn minecraft:zombie");
        // With eight-day sub-seasons and three to a season, each season lasts 24 days, so day 73
        // is the first day of winter after 3 x 24 = 72 days.
        host.run("/threat setday 73");
        // The zombie spawned in spring gets 2 armor from the director's modifier once the day
        // becomes winter.
        assertEquals(2.0, zombies(host).get(0).getAttribute(Attributes.ARMOR).getModifier(ThreatDifficultyEngine.ARMOR_MODIFIER_ID).amount());
        host.run("tick 20");
        assertEquals("WINTER", lastWorldState(host.player).seasonKey());
        // Master off stops the season cycle and turns off seasonal crops and snow and ice
        // generation.
        host.run("settings masterSereneSeasonsEnabled=false");
        assertFalse(rules().getBoolean(SSGameRules.RULE_DOSEASONCYCLE));
        assertFalse(ModConfig.fertility.seasonalCrops.get() || ModConfig.seasons.generateSnowAndIce.get());
        host.run("spawn minecraft:zombie");
        // A zombie spawned after the cycle stopped still carries the winter armor, 2 in all.
        assertEquals(2.0, zombies(host).get(1).getAttributeValue(Attributes.ARMOR));
        // Day 100 would fall in the next year's spring, yet the stopped cycle keeps reporting
        // WINTER.
        host.run("/threat setday 100");
        host.run("tick 20");
        assertEquals("WINTER", lastWorldState(host.player).seasonKey(), "the season stands still while the cycle is off");
    }

    @Test
    void inControlGetsPhasesAndNumbersWhileItsSyncIsOn() throws Exception {
        host.run("world incontrol");
        DataStorage storage = DataStorage.getData(host.server.overworld());
        // The phase set holds the threat phase, td_normal and the season, and day 1 gives phase 1.
        assertEquals(Set.of("td_phase_1", "td_normal", "td_spring"), storage.getPhases());
        assertEquals(1, storage.getNumber("td_day"));
        // Threat day 40 moves the phase tag to phase 3 and stores the number, while the other two
        // tags stay.
        host.run("/threat setthreatday 40");
        assertEquals(Set.of("td_phase_3", "td_normal", "td_spring"), storage.getPhases());
        assertEquals(40, storage.getNumber("td_threat_day"));
        host.run("/threat setday 7");
        // Setting day 7 adds the blood moon phase.
        assertTrue(storage.getPhases().contains("td_blood_moon"));
        // 7 x 24000 = 168000 ticks is the start of day 8, and the stored day changes at that
        // rollover within the 20 ticks.
        host.server.overworld().setDayTime(7 * 24000L);
        host.run("tick 20");
        assertEquals(8, storage.getNumber("td_day"), "synced at the rollover");
        // With the sync off a later day change leaves the stored day at 8.
        host.run("settings masterInControlSyncEnabled=false");
        host.run("/threat setday 9");
        assertEquals(8, storage.getNumber("td_day"));
    }

    @Test
    void enhancedHordesRulesFollowTheSettings() throws Exception {
        host.run("world enhanced");
        // World start writes stacking on, multiplying off and smashing power 6 as game rules, and
        // each setting below overwrites its rule.
        assertTrue(rules().getBoolean(EnhancedHordesModGameRules.HORDESTACKING));
        assertFalse(rules().getBoolean(EnhancedHordesModGameRules.HORDEMULTIPLYING));
        assertEquals(6, rules().getInt(EnhancedHordesModGameRules.HORDE_SMASHING_POWER));
        host.run("settings hordeStacking=false hordeMultiplying=true hordeSmashingPower=2");
        assertFalse(rules().getBoolean(EnhancedHordesModGameRules.HORDESTACKING));
        assertTrue(rules().getBoolean(EnhancedHordesModGameRules.HORDEMULTIPLYING));
        assertEquals(2, rules().getInt(EnhancedHordesModGameRules.HORDE_SMASHING_POWER));
    }

    @Test
    void zombieAwarenessRangesGrowWithThePhaseAndShrinkWhenOff() throws Exception {
        host.run("world awareness");
        // Sense range starts at 48, with features active from day 0.
        assertEquals(48, ZAConfigGeneral.maxPFRangeSense);
        assertEquals(0.0, ZAConfigGeneral.daysBeforeFeaturesActivate);
        // Threat day 40 widens the sense range to 60 and sets sight range to 34, with sound
        // awareness and noisy zombies on.
        host.run("/threat setthreatday 40");
        assertEquals(60, ZAConfigGeneral.maxPFRangeSense);
        assertEquals(34, ZAConfigGeneral.sightRange);
        assertTrue(ZAConfigFeatures.awareness_Sound && ZAConfigFeatures.noisyZombies);
        // Master off drops the sense range to 16, sets sound strength to 0 and turns off
        // awareness, noisy zombies and block breaking.
        host.run("settings masterZombieAwarenessEnabled=false");
        assertEquals(16, ZAConfigGeneral.maxPFRangeSense);
        assertEquals(0, ZAConfigGeneral.soundStrength);
        assertFalse(ZAConfigFeatures.awareness_Sound || ZAConfigFeatures.noisyZombies || ZAConfigGeneral.blockBreakEvent_Active);
    }

    @Test
    void mobSunscreenProtectsMobsWhileZombiesDoNotBurn() throws Exception {
        host.run("world sunscreen");
        // All mobs are shielded from the sun while zombies do not burn, and letting zombies burn
        // lifts that shield.
        assertTrue(NeoForgeConfig.GENERAL.protectAllMobs.get());
        host.run("settings zombiesBurnInSunlight=true");
        assertFalse(NeoForgeConfig.GENERAL.protectAllMobs.get());
    }

    @Test
    void banditsTurnOnFromTheirStartDay() throws Exception {
        host.run("world bandits");
        JsonObject config = BanditsConfig.getConfig();
        // Bandits start disabled in the mod's JSON config.
        assertFalse(config.get("enableMod").getAsBoolean());
        host.run("settings banditFrequencyDays=5 banditMaxGroupSize=5");
        // A frequency of 5 becomes the day window 4 to 6, and a group size of 5 becomes 2 to 5
        // bandits.
        assertEquals("4 6 2 5", config.get("minDays") + " " + config.get("maxDays") + " " + config.get("minBandits") + " " + config.get("maxBandits"));
        // By threat day 10 bandits are enabled and one can be spawned.
        host.run("/threat setthreatday 10");
        assertTrue(config.get("enableMod").getAsBoolean());
        assertTrue(host.run("spawn chaoszprojectbandits:bandit").startsWith("Spawned"));
    }

    @Test
    void eggZombiesLeaveWhenTheirModuleIsOff() throws Exception {
        host.run("world eggs");
        host.run("spawn eggszombies:runner");
        Entity runner = zombies(host).get(0);
        host.run("settings masterEggsZombiesEnabled=false");
        // Turning the module off removes the runner already in the world, and a new one is refused
        // with exactly this reply.
        assertTrue(runner.isRemoved());
        assertEquals("Spawn of eggszombies:runner refused\n", host.run("spawn eggszombies:runner"));
    }

    @Test
    void invasionMobsOnlyFromTheirStartDay() throws Exception {
        host.run("world invasion");
        // Before its start day an invasion mob is refused, and by threat day 25 mobs of both mods
        // spawn.
        assertEquals("Spawn of spore:infected refused\n", host.run("spawn spore:infected"));
        host.run("/threat setthreatday 25");
        assertTrue(host.run("spawn spore:infected").startsWith("Spawned"));
        assertTrue(host.run("spawn sculkhorde:sculk_zombie").startsWith("Spawned"));
        // Master off refuses the invasion mobs again on a day past their start.
        host.run("settings masterEndgameInvasionEnabled=false");
        assertEquals("Spawn of sculkhorde:sculk_zombie refused\n", host.run("spawn sculkhorde:sculk_zombie"));
    }

    @Test
    void settingsStagedForANewWorldReachTheBridgesAtItsStart() throws Exception {
        ThreatSettings staged = new ThreatSettings();
        staged.setMasterSereneSeasonsEnabled(false);
        staged.setZaSenseRange(100);
        // Settings staged in the creation context before the world command turn seasons off and
        // set the sense range to 100, and both show once that world starts.
        ThreatDirectorCreationContext.setSettings(staged);
        host.run("world staged");
        assertFalse(rules().getBoolean(SSGameRules.RULE_DOSEASONCYCLE));
        assertEquals(100, ZAConfigGeneral.maxPFRangeSense);
    }
}
