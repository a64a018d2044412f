/*
 * Maps the zombie sunlight-burning setting onto the protectAllMobs config of the mod identified by
 * MOD_ID, using reflection, with the master toggle stored inverted in that setting. applySettings
 * writes the value into the GENERAL object of one config class and, if that fails, tries a second
 * class name; reset changes nothing.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Field;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

/**
 * Bridge for Mob Sunscreen.
 * Integrates with config to protect mobs from sunlight burning.
 */
public class MobSunscreenBridge implements IModuleBridge {

    public static final String MOD_ID = "mobsunscreen";
    private final boolean loaded;

    public MobSunscreenBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override public String getModId() { return MOD_ID; }
    @Override public String getDisplayName() { return ThreatDirectorLang.get("threatdirector.module.mobsunscreen"); }
    @Override public ModuleCategory getCategory() { return ModuleCategory.ZOMBIE; }
    @Override public boolean isLoaded() { return this.loaded; }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        // Enabled means protection is on, which is stored as zombies not burning: a burning value
        // of true reports false here.
        return !settings.isZombiesBurnInSunlight();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        // Inverse of isMasterEnabled: enabling sets burning to false.
        settings.setZombiesBurnInSunlight(!enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;

        boolean protectFromSun = !settings.isZombiesBurnInSunlight();
        try {
            // First config class tried; any failure, including a missing class or field, moves on
            // to the second class below.
            Class<?> cfgClass = Class.forName("com.kreezcraft.mobsunscreen.config.NeoForgeConfig");
            Field generalField = cfgClass.getField("GENERAL");
            Object generalObj = generalField.get(null);
            if (generalObj != null) {
                BridgeReflectionUtil.setInstanceConfigField(generalObj, "protectAllMobs", protectFromSun);
                ThreatDirector.LOGGER.info("[MobSunscreenBridge] Synced protectAllMobs = {}", protectFromSun);
            }
        } catch (Throwable t) {
            // Tried only after the first attempt failed; if this also fails, the debug log reports
            // the first attempt's error, not this one's.
            try {
                Class<?> cfgClass = Class.forName("com.kreezcraft.mobsunscreen.config.ForgeConfig");
                Field generalField = cfgClass.getField("GENERAL");
                Object generalObj = generalField.get(null);
                if (generalObj != null) {
                    BridgeReflectionUtil.setInstanceConfigField(generalObj, "protectAllMobs", protectFromSun);
                }
            } catch (Throwable ignored) { ThreatDirector.LOGGER.debug("[MobSunscreenBridge] Sync skipped: {}", t.getMessage()); }
        }
    }

    /**
     * Nothing is restored here; protectAllMobs keeps whatever applySettings last wrote.
     */
    @Override
    public void reset(ServerLevel level) {
    }
}
