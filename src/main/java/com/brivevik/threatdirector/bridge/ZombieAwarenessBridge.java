/*
 * Writes the Threat Director settings into the zombieawareness mod's static config fields on each
 * applySettings call, scaled by the current apocalypse phase. Active means master on and preset
 * not PEACEFUL; when inactive, every sense and event flag becomes false, both ranges drop to 16,
 * and strengths and speed boost drop to 0. When active and phases are enabled, the phase index
 * from the level's saved data adds a fixed bonus to sense range and half of it to sight range,
 * each capped. Writes go through reflection in a fixed order, and any failure stops the remaining
 * writes with a debug log.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.engine.ApocalypsePhase;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

/**
 * ZombieAwarenessBridge — Directly manipulates ZombieAwareness (ID: zombieawareness) config fields.
 */
public class ZombieAwarenessBridge implements IModuleBridge {

    public static final String MOD_ID = "zombieawareness";

    /**
     * Captured once at construction; applySettings does nothing and the summary reports NOT LOADED
     * when it is false.
     */
    private final boolean loaded;

    public ZombieAwarenessBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.zombieawareness");
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.ZOMBIE;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterZombieAwarenessEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterZombieAwarenessEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;

        boolean active = settings.isMasterZombieAwarenessEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;

        // Fixed per-phase bonus to sense ranges
        int phaseBonus = 0;
        // The bonus also needs a non-null level, since the effective day comes from that level's
        // saved data; a null level keeps the base ranges.
        if (active && level != null && settings.isApocalypsePhasesEnabled()) {
            int effDay = ThreatDirectorSavedData.get(level).getEffectiveThreatDay();
            ApocalypsePhase phase = ApocalypsePhase.fromEffectiveDay(effDay);
            // Example: an effective day whose phase has index 3 gives a bonus of 12; indexes 0, 1
            // and any above 4 give 0.
            phaseBonus = switch (phase.getIndex()) {
                case 2 -> 6;
                case 3 -> 12;
                case 4 -> 16;
                default -> 0; // Other phases get no bonus
            };
        }

        // Writes run top to bottom, so a throw on any of them leaves the earlier fields written
        // and the later ones unchanged.
        try {
            // Sync ZA Sense Modalities
            Class<?> featClass = Class.forName("com.corosus.zombieawareness.config.ZAConfigFeatures");
            BridgeReflectionUtil.setStaticConfigField(featClass, "awareness_Sound",
                    active && settings.isZaSoundSense());
            BridgeReflectionUtil.setStaticConfigField(featClass, "awareness_Scent",
                    active && settings.isZaScentSense());
            BridgeReflectionUtil.setStaticConfigField(featClass, "awareness_Light",
                    active && settings.isZaLightSense());

            // Like the sense flags, hordes need both the module and their own toggle.
            BridgeReflectionUtil.setStaticConfigField(featClass, "wanderingHordes", active && settings.isZaWanderingHordes());

            BridgeReflectionUtil.setStaticConfigField(featClass, "noisyPistons",
                    active && settings.isZaNoisyPistons());

            // Follows the module's active state
            BridgeReflectionUtil.setStaticConfigField(featClass, "noisyZombies", active);

            // A missing general config class throws here, after the feature flags have already
            // been written.
            Class<?> genClass = Class.forName("com.corosus.zombieawareness.config.ZAConfigGeneral");

            // Apply phase bonus to detection ranges (capped); 16 when inactive
            int senseRange = active ? Math.min(128, settings.getZaSenseRange() + phaseBonus) : 16;
            // Example: sense 100, sight 90 and bonus 12 give sense min(128, 112) = 112 and sight
            // min(96, 90 + 6) = 96; integer halving means a bonus of 6 adds 3.
            int sightRange = active ? Math.min(96, settings.getZaSightRange() + (phaseBonus / 2)) : 16;

            BridgeReflectionUtil.setStaticConfigField(genClass, "maxPFRangeSense", senseRange);
            BridgeReflectionUtil.setStaticConfigField(genClass, "sightRange", sightRange);

            // Random speed boost applies whenever the module is active
            BridgeReflectionUtil.setStaticConfigField(genClass, "zombieRandSpeedBoost", active ? (double) settings.getZaSpeedBoost() : 0.0);

            // One setting feeds both sound and scent strength, so they cannot differ.
            BridgeReflectionUtil.setStaticConfigField(genClass, "soundStrength",
                    active ? settings.getZaSenseStrength() : 0);
            BridgeReflectionUtil.setStaticConfigField(genClass, "scentStrength",
                    active ? settings.getZaSenseStrength() : 0);

            // Map sound sense toggle to ZA's block breaking & hitting events to control zombie horde aggravation
            BridgeReflectionUtil.setStaticConfigField(genClass, "blockBreakEvent_Active",
                    active && settings.isZaSoundSense());
            BridgeReflectionUtil.setStaticConfigField(genClass, "blockHittingEvent_Active",
                    active && settings.isZaSoundSense());

            // Drop ZA's activation delay to 0 so features apply immediately
            BridgeReflectionUtil.setStaticConfigField(genClass, "daysBeforeFeaturesActivate", 0.0);


        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[ZombieAwarenessBridge] Sync skipped: {}", t.getMessage());
        }
    }

    @Override
    public void reset(ServerLevel level) {
        // Configurations apply cleanly via settings changes. No state resets needed.
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded) return "NOT LOADED";
        boolean active = settings.isMasterZombieAwarenessEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
        // Shows the raw settings, not the phase-adjusted ranges or the zeroed values written when
        // the module is inactive.
        return String.format("Active=%s, Range=%d, Sight=%d, Str=%d, SpdBoost=%.2f, Sound=%s, Scent=%s",
                active,
                settings.getZaSenseRange(),
                settings.getZaSightRange(),
                settings.getZaSenseStrength(),
                settings.getZaSpeedBoost(),
                settings.isZaSoundSense(),
                settings.isZaScentSense());
    }
}
