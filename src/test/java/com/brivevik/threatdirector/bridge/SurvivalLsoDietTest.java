/*
 * Drives Legendary Survival Overhaul and Diet through host settings and checks three things: the
 * config values the bridges write, the capability state of each player, and which damage types and
 * effects still reach the player. Game.hurts deals one point of a named damage type and reports
 * whether health fell, which is how refused damage is detected. Each test opens its own world on
 * the shared host, and the login command adds a second player to show that a newcomer gets the
 * same state.
 */
package com.brivevik.threatdirector.bridge;

import static com.brivevik.threatdirector.Game.hurts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.illusivesoulworks.diet.api.DietEvent;
import com.illusivesoulworks.diet.common.capability.DietCapability;
import com.illusivesoulworks.diet.common.capability.DietTracker;

import host.ThreatDirectorHost;
import host.mods.Mod_legendarysurvivaloverhaul;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil;
import sfiomn.legendarysurvivaloverhaul.api.wetness.WetnessUtil;
import sfiomn.legendarysurvivaloverhaul.config.Config;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

/** Legendary Survival Overhaul and Diet: the settings written into them, their players' state, and what they may deal. */
class SurvivalLsoDietTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir, "legendarysurvivaloverhaul", "diet");
    }

    @Test
    void lsoFollowsTheSettingsAndItsMasterSwitchResetsThePlayer() throws Exception {
        host.run("world lso");
        host.run("settings thirstEnabled=true bodyDamageEnabled=true lsoThirstDrainMultiplier=2");
        // The common config, its baked copy and the body damage flag must all follow the settings
        // given above.
        assertTrue(Config.COMMON.thirstEnabled.get() && Config.Baked.thirstEnabled && Config.Baked.localizedBodyDamageEnabled);
        // A drain multiplier of 2 shows here as a base hydration exhaustion of 0.08.
        assertEquals(0.08, Config.Baked.baseHydrationExhaustion, 1e-9);
        host.run("tick 120");
        ServerPlayer p = host.player;
        // After 120 ticks at that rate hydration stands at 18.
        assertEquals(18, CapabilityUtil.getThirstCapability(p).hydration);
        // Wetness and chest damage are set up so the master switch below has state to reset.
        CapabilityUtil.getWetnessCapability(p).setWetness(40);
        p.hurt(new DamageSource("generic", null), 3.0F);
        // Three points of generic damage with no source are all booked on the chest.
        assertEquals(3.0F, CapabilityUtil.getBodyDamageCapability(p).damage.get(BodyPartEnum.CHEST));

        // Turning the master off disables every part in the config, zeroes the body damage
        // multiplier and clears the player's thirst, wetness and part damage.
        host.run("settings masterLSOEnabled=false");
        assertFalse(Config.COMMON.thirstEnabled.get() || Config.Baked.thirstEnabled || Config.Baked.temperatureEnabled);
        assertEquals(0.0, Config.Baked.bodyDamageMultiplier);
        assertFalse(ThirstUtil.isThirstActive(p) || WetnessUtil.isWetnessActive(p));
        assertEquals(0, CapabilityUtil.getWetnessCapability(p).getWetness());
        assertTrue(CapabilityUtil.getBodyDamageCapability(p).damage.isEmpty());
        // A player who joins after the switch is off starts with thirst inactive too.
        host.run("login Bob");
        assertFalse(ThirstUtil.isThirstActive(host.server.getPlayerList().getPlayerByName("Bob")));
        // The client's copy of the settings reached the client config.
        assertFalse(Config.CLIENT.showHydrationBar.get() || Config.Baked.showVanillaBarAnimationOverlay);
        assertTrue(host.run("/threat bridges").contains("(legendarysurvivaloverhaul): §cMaster=false, Temp=false, Thirst=false (2.00x)"));

        // Turning the master back on restores thirst, wetness and the client's hydration bar for
        // the same player.
        host.run("settings masterLSOEnabled=true");
        assertTrue(ThirstUtil.isThirstActive(p) && WetnessUtil.isWetnessActive(p) && Config.CLIENT.showHydrationBar.get());
    }

    @Test
    void lsoDamageAndEffectsAreRefusedOnlyWhileTheirPartIsOff() throws Exception {
        host.run("world lso-damage");
        // Temperature on and thirst off split the mod's damage and effects by part: cold damage
        // and frostbite pass, dehydration and thirst are refused.
        host.run("settings temperatureEnabled=true thirstEnabled=false");
        assertTrue(hurts(host.player, "hypothermia"));
        assertFalse(hurts(host.player, "dehydration"));
        assertTrue(host.player.addEffect(new MobEffectInstance(Mod_legendarysurvivaloverhaul.FROSTBITE, 100)));
        assertFalse(host.player.addEffect(new MobEffectInstance(Mod_legendarysurvivaloverhaul.THIRST, 100)));
        // The mod's own cold: a player frozen for 7 seconds suffers hypothermia.
        host.player.setTicksFrozen(140);
        // Health is read before the 20 ticks, so a fall shows the frozen player took the mod's own
        // damage.
        float before = host.player.getHealth();
        host.run("tick 20");
        assertTrue(host.player.getHealth() < before);

        host.run("settings masterLSOEnabled=false");
        // With the master off, the named cold damage and any other damage of the mod are refused,
        // and frostbite can no longer be added.
        assertFalse(hurts(host.player, "hypothermia") || hurts(host.player, "legendarysurvivaloverhaul.any"));
        assertFalse(host.player.addEffect(new MobEffectInstance(Mod_legendarysurvivaloverhaul.FROSTBITE, 100)));
        // Vanilla damage and effects still reach the player, so the refusal covers the mod's own
        // only.
        assertTrue(hurts(host.player, "generic") && host.player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100)));
    }

    @Test
    void dietTracksOnlyWhileNutritionIsOnAndItsEventsAreCancelledOtherwise() throws Exception {
        host.run("world diet");
        // The tracker is the player's own Diet capability, and orElseThrow fails the test if the
        // player has none.
        DietTracker tracker = DietCapability.get(host.player).orElseThrow();
        assertTrue(tracker.isActive());
        host.run("tick 20");
        // After 20 ticks fruits stand at 0.599 and the player has the speed effect.
        assertEquals(0.599F, tracker.getValue("fruits"), 1e-6);
        assertTrue(host.player.hasEffect(MobEffects.MOVEMENT_SPEED));
        // While nutrition is on, Diet's apply-effect event passes through the event bus
        // uncancelled.
        assertFalse(NeoForge.EVENT_BUS.post(new DietEvent.ApplyEffect(host.player)).isCanceled());

        // Nutrition off deactivates the existing tracker and that of a player joining later, and
        // cancels Diet's effect events.
        host.run("settings nutritionEnabled=false");
        assertFalse(tracker.isActive());
        host.run("login Bob");
        assertFalse(DietCapability.get(host.server.getPlayerList().getPlayerByName("Bob")).orElseThrow().isActive());
        assertTrue(NeoForge.EVENT_BUS.post(new DietEvent.ApplyEffect(host.player)).isCanceled());
        // With nutrition on but the master off, tracking stays inactive and decay events are
        // cancelled too, so the master switch wins over the part switch.
        host.run("settings nutritionEnabled=true masterDietEnabled=false");
        assertFalse(tracker.isActive());
        assertTrue(NeoForge.EVENT_BUS.post(new DietEvent.ApplyDecay(host.player)).isCanceled());
        assertTrue(host.run("/threat bridges").contains("(diet): §cDisabled"));
    }
}
