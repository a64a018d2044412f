/*
 * Pushes the Threat Director settings into the ezvcsurvival mod's static config fields each time
 * applySettings runs. Each on/off flag is ANDed with active (master on and preset not PEACEFUL),
 * so an inactive module writes false to all of them, while the sneak multiplier is written
 * unchanged. All access is reflective, and any throwable from the lookups or writes ends the sync
 * at that point with a debug log. Nothing is kept between calls, so reset has no work to do.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

/**
 * VoicelessSurvivalBridge — Syncs Threat Director settings to the ezvcsurvival mod.
 */
public class VoicelessSurvivalBridge implements IModuleBridge {

    public static final String MOD_ID = "ezvcsurvival";

    /**
     * Captured once at construction; applySettings does nothing and the summary reports NOT LOADED
     * when it is false.
     */
    private final boolean loaded;

    public VoicelessSurvivalBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.voiceless");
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
        return settings.isMasterVoicelessEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterVoicelessEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;

        // Example: master on but preset PEACEFUL gives active=false, so every flag below is
        // written as false regardless of its own setting.
        boolean active = settings.isMasterVoicelessEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;

        try {
            // Sync Voice Config
            Class<?> voiceCfg = Class.forName("com.armilp.ezvcsurvival.config.VoiceConfig");
            BridgeReflectionUtil.setStaticConfigField(voiceCfg, "ENABLE_ENTITY_VOICE",
                    active && settings.isVoicelessVoiceAttraction());
            BridgeReflectionUtil.setStaticConfigField(voiceCfg, "MOB_SPEED_BOOST_ENABLED",
                    active && settings.isVoicelessMobSpeedBoost());
            // Cast to double and written even when inactive, so the multiplier keeps the
            // configured value while the voice flag is off.
            BridgeReflectionUtil.setStaticConfigField(voiceCfg, "SNEAKING_RANGE_MULTIPLIER",
                    (double) settings.getVoicelessSneakMultiplier());

            // Sync Sound Config (Gunfire and General)
            Class<?> soundCfg = Class.forName("com.armilp.ezvcsurvival.config.SoundConfig");
            BridgeReflectionUtil.setStaticConfigField(soundCfg, "ENABLE_GUNFIRE",
                    active && settings.isVoicelessGunfireAttraction());
            BridgeReflectionUtil.setStaticConfigField(soundCfg, "ENABLE_GENERAL_SOUNDS",
                    active && settings.isVoicelessGeneralSounds());

            // Toggle GeneralSounds Listener state dynamically
            try {
                // Handled by its own catch, so if this class or setEnabled is missing, the writes
                // above stay in place and nothing is logged.
                Class<?> genSoundCfg = Class.forName("com.armilp.ezvcsurvival.config.GeneralSoundsConfig");
                Method setEnabled = genSoundCfg.getMethod("setEnabled", boolean.class);
                // Invoked with a null receiver, so setEnabled must be static; it gets the same
                // value just written to ENABLE_GENERAL_SOUNDS.
                setEnabled.invoke(null, active && settings.isVoicelessGeneralSounds());
            } catch (Throwable ignored) {
            }

        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[VoicelessSurvivalBridge] Sync skipped: {}", t.getMessage());
        }
    }

    @Override
    public void reset(ServerLevel level) {
        // Configs are purely data values, no persistent world maps to clear
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded) return "NOT LOADED";
        boolean active = settings.isMasterVoicelessEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
        // Only Active is combined with the master and preset; the other flags show raw settings,
        // so they can read true while the values written were false.
        return String.format("Active=%s, Gunfire=%s, General=%s, Voice=%s, SneakMult=%.2fx",
                active,
                settings.isVoicelessGunfireAttraction(),
                settings.isVoicelessGeneralSounds(),
                settings.isVoicelessVoiceAttraction(),
                settings.getVoicelessSneakMultiplier());
    }
}
