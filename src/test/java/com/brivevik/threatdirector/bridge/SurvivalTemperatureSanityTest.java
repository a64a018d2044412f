/*
 * Covers Tough As Nails, Cold Sweat and Sanity on one shared host: each test opens its own world,
 * changes settings by command, then reads the mods' config fields, the players' temperature,
 * thirst and sanity state, and whether the mods' damage types, effects and entities still get
 * through. Game.hurts detects refused damage by dealing one point and comparing health. One test
 * calls the Tough As Nails bridge directly with a copy of the client's cached settings, so it
 * checks the client path without any command.
 */
package com.brivevik.threatdirector.bridge;

import static com.brivevik.threatdirector.Game.hurts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.data.packet.ClientPacketHandler;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.api.util.Temperature.Trait;
import com.momosoftworks.coldsweat.config.ConfigSettings;
import com.momosoftworks.coldsweat.config.spec.ClientSettingsConfig;

import croissantnova.sanitydim.capability.SanityProvider;
import croissantnova.sanitydim.config.ConfigManager;

import host.ThreatDirectorHost;
import host.mods.Mod_cold_sweat;
import host.mods.Mod_sanitydim;
import host.mods.Mod_toughasnails;

import java.nio.file.Path;

import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;
import toughasnails.api.thirst.ThirstHelper;
import toughasnails.init.ModConfig;

/** Tough As Nails, Cold Sweat and Sanity: the settings written into them, their players' state, and what they may deal. */
class SurvivalTemperatureSanityTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir, "toughasnails", "cold_sweat", "sanitydim");
    }

    @Test
    void toughAsNailsFollowsTheSettingsAndIsNeutralizedWhenOff() throws Exception {
        host.run("world tan");
        host.run("settings tanThirstExhaustion=2.0 tanPreventSprint=true");
        // Thirst exhaustion and sprint prevention are written into the mod's config as given, and
        // temperature is on by default.
        assertEquals(2.0, ModConfig.thirst.thirstExhaustionThreshold.get());
        assertTrue(ModConfig.temperature.enableTemperature.get() && ModConfig.thirst.thirstPreventSprint.get());
        TemperatureHelper.TemperatureData temp = TemperatureHelper.getTemperatureData(host.player);
        ThirstHelper.ThirstData thirst = ThirstHelper.getThirst(host.player);
        // Only the target level is set, and the 140 ticks let the actual level reach HOT, drain
        // hydration to 2 and deal hyperthermia damage along with its effect.
        temp.setTargetLevel(TemperatureLevel.HOT);
        host.run("tick 140");
        assertEquals(TemperatureLevel.HOT, temp.getLevel());
        assertEquals(2.0F, thirst.getHydration());
        assertTrue(host.player.getHealth() < 20.0F && host.player.hasEffect(Mod_toughasnails.HYPERTHERMIA));

        // Thirst off also turns sprint prevention off and sets hydration to 5, while temperature
        // and its hyperthermia damage carry on at HOT.
        host.run("settings tanThirstEnabled=false");
        assertFalse(ModConfig.thirst.enableThirst.get() || ModConfig.thirst.thirstPreventSprint.get());
        assertEquals(5.0F, thirst.getHydration());
        assertFalse(hurts(host.player, "toughasnails.thirst"));
        assertTrue(hurts(host.player, "toughasnails.hyperthermia"));
        assertEquals(TemperatureLevel.HOT, temp.getLevel());

        // The master switch turns temperature off, moves the player to NEUTRAL with no
        // hyperthermia ticks, and refuses every damage type under the mod's name, even one it does
        // not use.
        host.run("settings masterTANEnabled=false");
        assertFalse(ModConfig.temperature.enableTemperature.get());
        assertEquals(TemperatureLevel.NEUTRAL, temp.getLevel());
        assertEquals(0, temp.getHyperthermiaTicks());
        assertFalse(hurts(host.player, "toughasnails.hyperthermia") || hurts(host.player, "toughasnails.anything"));
        assertFalse(host.player.addEffect(new MobEffectInstance(Mod_toughasnails.THIRST, 100)));
        assertTrue(host.run("/threat bridges").contains("(toughasnails): §cMaster=false"));
    }

    @Test
    void toughAsNailsNeutralizesTheClientPlayerOnlyWhileOff() throws Exception {
        host.run("world tan-client");
        // The bridge is called directly with the client's cached settings, so no command or world
        // tick takes part.
        ThreatSettings settings = ClientPacketHandler.getClientCachedSettings().copy();
        TemperatureHelper.TemperatureData temp = TemperatureHelper.getTemperatureData(host.player);
        temp.setLevel(TemperatureLevel.ICY);
        // While temperature is still enabled the call leaves the ICY level alone.
        ToughAsNailsBridge.neutralizeClientPlayer(host.player, settings);
        assertEquals(TemperatureLevel.ICY, temp.getLevel());
        settings.setTanTemperatureEnabled(false);
        // Once temperature is off in the settings passed in, the same call moves the player to
        // NEUTRAL.
        ToughAsNailsBridge.neutralizeClientPlayer(host.player, settings);
        assertEquals(TemperatureLevel.NEUTRAL, temp.getLevel());
    }

    @Test
    void coldSweatFreezesOnlyWhileOnAndTheMasterSwitchWritesPeacefulMode() throws Exception {
        host.run("world coldsweat");
        // By default the temperature rate is 0.9 and peaceful mode is off.
        assertEquals(0.9, ConfigSettings.TEMP_RATE, 1e-6);
        assertFalse(ConfigSettings.USE_PEACEFUL_MODE);
        // A core of -120 pulls body temperature to -114.6 within 20 ticks and deals 20 - 18.2 =
        // 1.8 health of damage, with the freezing effect applied.
        Temperature.set(host.player, Trait.CORE, -120.0);
        host.run("tick 20");
        assertEquals(-114.6, Temperature.get(host.player, Trait.BODY), 1e-6);
        assertEquals(18.2F, host.player.getHealth(), 1e-5);
        assertTrue(host.player.hasEffect(Mod_cold_sweat.FREEZING));

        // Frozen ticks are set before the master goes off, so their reset to 0 can be seen.
        host.player.setTicksFrozen(100);
        host.run("settings masterColdSweatEnabled=false");
        // Master off writes peaceful mode with grace, a zero rate and a zero body temperature, and
        // hides the client's temperature icon and water effect.
        assertTrue(ConfigSettings.USE_PEACEFUL_MODE && ConfigSettings.GRACE_ENABLED);
        assertEquals(0.0, ConfigSettings.TEMP_RATE);
        assertEquals(0.0, Temperature.get(host.player, Trait.BODY));
        assertEquals(0, host.player.getTicksFrozen());
        assertFalse(ClientSettingsConfig.SHOW_BODY_TEMP_ICON.get());
        assertEquals(0, ClientSettingsConfig.WATER_EFFECT_SETTING.get());
        assertFalse(hurts(host.player, "cold_sweat.cold"));
        // Magma damage must still pass, so only Cold Sweat's damage is refused.
        assertTrue(hurts(host.player, "hotFloor"), "magma is not Cold Sweat's");
        assertFalse(host.player.addEffect(new MobEffectInstance(Mod_cold_sweat.FREEZING, 100)));

        // Turning the master back on restores cold damage and the icon, while the water effect
        // setting stays 0 because water effects are off by their own setting.
        host.run("settings masterColdSweatEnabled=true coldSweatWaterEffects=false");
        assertTrue(hurts(host.player, "cold_sweat.cold") && ClientSettingsConfig.SHOW_BODY_TEMP_ICON.get());
        assertEquals(0, ClientSettingsConfig.WATER_EFFECT_SETTING.get());
    }

    @Test
    void sanityDrainsNearZombiesAndIsClearedWhileOff() throws Exception {
        host.run("world sanity");
        // One zombie near the player for 100 ticks drains sanity to 0.017, and an inner entity may
        // still spawn.
        host.run("spawn minecraft:zombie");
        host.run("tick 100");
        SanityProvider.Sanity sanity = host.player.getCapability(SanityProvider.CAP).orElseThrow();
        assertEquals(0.017F, sanity.getSanity(), 1e-5);
        assertTrue(host.run("spawn sanitydim:inner_entity").startsWith("Spawned"));

        // Master off clears sanity to 0 and writes a profile with no negative gain, a positive
        // multiplier of 10, no monster drain and no indicator, and inner entities, insanity damage
        // and its effect are all refused.
        host.run("settings masterSanityEnabled=false");
        assertEquals(0.0F, sanity.getSanity());
        ConfigManager.Profile config = ConfigManager.getDefault();
        assertEquals(0.0, config.m_negMul.get());
        assertEquals(10.0, config.m_posMul.get());
        assertEquals(0.0, config.m_monster.get());
        assertFalse(config.m_renderIndicator.get());
        assertTrue(host.run("spawn sanitydim:inner_entity").startsWith("Spawn of sanitydim:inner_entity refused"));
        assertFalse(hurts(host.player, "sanitydim.insanity"));
        assertFalse(host.player.addEffect(new MobEffectInstance(Mod_sanitydim.INSANITY, 100)));

        // With the master on again, darkness drain returns at -0.2 while monster drain stays 0 and
        // inner entities stay refused by their own settings; insanity damage and effect pass
        // again.
        host.run("settings masterSanityEnabled=true sanityInnerEntitiesEnabled=false sanityMonsterDrainEnabled=false");
        assertEquals(-0.2, config.m_darkness.get());
        assertEquals(0.0, config.m_monster.get());
        assertTrue(host.run("spawn sanitydim:inner_entity").startsWith("Spawn of sanitydim:inner_entity refused"));
        assertTrue(hurts(host.player, "sanitydim.insanity") && host.player.addEffect(new MobEffectInstance(Mod_sanitydim.INSANITY, 100)));
    }
}
