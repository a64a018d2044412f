/*
 * Checks four bridges by changing settings through host commands and then reading what each mod's
 * own config fields and feature switches hold, along with the bridges listing. One host with
 * Enhanced AI, Voiceless Survival, TaCZ Turrets and Puffish Skills serves every test, and each
 * test first opens its own world. The skills test compares the text printed by spawn commands, so
 * it sees a change in zombie gear only through that output.
 */
package com.brivevik.threatdirector.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.armilp.ezvcsurvival.config.GeneralSoundsConfig;
import com.armilp.ezvcsurvival.config.SoundConfig;
import com.armilp.ezvcsurvival.config.VoiceConfig;
import com.entropy.tacz_turrets.config.TACZTurretsConfig;

import host.ThreatDirectorHost;

import insane96mcp.enhancedai.module.creeper.launch.CreeperLaunch;
import insane96mcp.enhancedai.module.creeper.swell.CreeperSwell;
import insane96mcp.enhancedai.module.mobs.miner.MinerMobs;
import insane96mcp.insanelib.base.Feature;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Enhanced AI, Voiceless Survival, TaCZ Turrets and Puffish Skills: what the bridges write into them and read back. */
class SurvivalCombatModsTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir, "enhancedai", "ezvcsurvival", "tacz_turrets", "puffish_skills");
    }

    @Test
    void enhancedAiDiggingOpensFromTheSecondPhaseOrWithoutTheGate() throws Exception {
        host.run("world eai");
        // At the world's start digging and creeper launching are off, while swelling stays on with
        // zero miner and breach chances.
        assertFalse(Feature.get(MinerMobs.class).isEnabled() || Feature.get(CreeperLaunch.class).isEnabled());
        assertTrue(Feature.get(CreeperSwell.class).isEnabled());
        assertEquals(0.0, MinerMobs.minerChance);
        assertEquals(0.0, CreeperSwell.breach$chance);
        // Threat day 15 opens mining with chance 0.1 and day 14 closes it again, so the gate lies
        // between those two days.
        host.run("/threat setthreatday 15");
        assertTrue(Feature.get(MinerMobs.class).isEnabled());
        assertEquals(0.1, MinerMobs.minerChance);
        host.run("/threat setthreatday 14");
        assertFalse(Feature.get(MinerMobs.class).isEnabled());
        // Without the phase gate mining opens on day 14 as well, creeper launching follows its own
        // switch, and the breach chance rises to 0.1.
        host.run("settings enhancedAIPhaseGatedDigging=false eaiCreeperLaunchEnabled=true");
        assertTrue(Feature.get(MinerMobs.class).isEnabled() && Feature.get(CreeperLaunch.class).isEnabled());
        assertEquals(0.1, CreeperSwell.breach$chance);
        // The master switch turns off even swelling, which every other setting left on, and the
        // listing shows the bridge inactive.
        host.run("settings masterEnhancedAIEnabled=false");
        assertFalse(Feature.get(MinerMobs.class).isEnabled() || Feature.get(CreeperSwell.class).isEnabled());
        assertTrue(host.run("/threat bridges").contains("(enhancedai): §cActive=false"));
    }

    @Test
    void voicelessSoundsFollowTheSettingsAndTheMasterSwitch() throws Exception {
        host.run("world voiceless");
        // By default entity voices and gunfire are on, general sounds and the speed boost are off,
        // and the sneak range multiplier is 0.45.
        assertTrue(VoiceConfig.ENABLE_ENTITY_VOICE.get() && SoundConfig.ENABLE_GUNFIRE.get());
        assertFalse(SoundConfig.ENABLE_GENERAL_SOUNDS.get() || GeneralSoundsConfig.isEnabled() || VoiceConfig.MOB_SPEED_BOOST_ENABLED.get());
        assertEquals(0.45, VoiceConfig.SNEAKING_RANGE_MULTIPLIER.get(), 1e-6);
        host.run("settings voicelessGeneralSounds=true");
        // Turning general sounds on must reach both the sound config and the general sounds
        // config.
        assertTrue(SoundConfig.ENABLE_GENERAL_SOUNDS.get() && GeneralSoundsConfig.isEnabled());
        // With the master off every sound goes off, yet the sneak multiplier given in the same
        // command is still written as 0.8.
        host.run("settings masterVoicelessEnabled=false voicelessSneakMultiplier=0.8");
        assertFalse(VoiceConfig.ENABLE_ENTITY_VOICE.get() || SoundConfig.ENABLE_GUNFIRE.get() || GeneralSoundsConfig.isEnabled());
        assertEquals(0.8, VoiceConfig.SNEAKING_RANGE_MULTIPLIER.get(), 1e-6);
    }

    @Test
    void turretSettingsAreWrittenOnlyWhileManaged() throws Exception {
        host.run("world turrets");
        // Written at the world's start: sixteen turrets per player, with better targeting and
        // explosion immunity on.
        assertEquals(16, TACZTurretsConfig.MAX_TURRETS_PER_PLAYER.get());
        assertTrue(TACZTurretsConfig.BETTER_TARGETING.get() && TACZTurretsConfig.EXPLOSION_IMMUNE.get());
        host.run("settings turretMaxPerPlayer=4 turretDamageMultiplier=1.5");
        assertEquals(4, TACZTurretsConfig.MAX_TURRETS_PER_PLAYER.get());
        assertEquals(1.5, TACZTurretsConfig.TURRET_DAMAGE_MULTIPLIER.get());
        // Once the bridge stops managing the mod, the new limit of 2 is not written and the mod
        // keeps 4.
        host.run("settings masterTaczTurretsEnabled=false turretMaxPerPlayer=2");
        assertEquals(4, TACZTurretsConfig.MAX_TURRETS_PER_PLAYER.get());
        assertTrue(host.run("/threat bridges").contains("(tacz_turrets): §cManaged=false"));
    }

    @Test
    void skillLevelsRaiseZombiesThroughTheGearBonus() throws Exception {
        host.run("world skills");
        // Full gear weight and no elites leave the spawned zombie's gear to the gear bonus alone.
        host.run("settings gearScalingWeight=100 eliteZombiesEnabled=false");
        String unskilled = host.run("spawn minecraft:zombie");
        host.run("kill");
        // With the zombie killed above, these nine cow kills make ten kills, which the next
        // comment counts as ten levels.
        for (int i = 0; i < 9; i++) {
            host.run("spawn minecraft:cow");
            host.run("kill");
        }
        // Ten levels score 0.05, worth one day at full weight.
        String skilled = host.run("spawn minecraft:zombie");
        // The spawn output differs once the skill bonus applies.
        assertNotEquals(unskilled, skilled);
        host.run("kill");
        host.run("settings puffishSkillsGearSyncEnabled=false");
        // With gear sync off the spawn text matches the unskilled one again, and the listing shows
        // the bridge disabled.
        assertEquals(unskilled, host.run("spawn minecraft:zombie"));
        assertTrue(host.run("/threat bridges").contains("(puffish_skills): §cDisabled"));
    }
}
