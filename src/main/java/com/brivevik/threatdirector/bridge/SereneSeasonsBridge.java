/*
 * Connects the mod with id sereneseasons to these settings through reflection. applySettings
 * writes the season-cycle game rule and fields on the static seasons and fertility config objects,
 * all inside one try, so the first failure skips every step after it. getCurrentSeasonKey reads
 * the current season's enum name, and isWinter compares that name with WINTER. Both of the static
 * helpers return a neutral result whenever the mod or the level is missing.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

public class SereneSeasonsBridge implements IModuleBridge {
    public static final String MOD_ID = "sereneseasons";

    private final boolean loaded;

    public SereneSeasonsBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.sereneseasons");
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.WORLD;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterSereneSeasonsEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterSereneSeasonsEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;

        boolean active = settings.isMasterSereneSeasonsEnabled();

        try {
            // 1. Sync Game Rules
            if (level != null) {
                Class<?> grClass = Class.forName("sereneseasons.api.SSGameRules");
                // Skipped when no level is given, but the config fields below are still written in
                // that case.
                BridgeReflectionUtil.setBooleanGameRule(level, grClass, "RULE_DOSEASONCYCLE", active);
            }

            // 2. Sync ModConfig static nested configurations
            Class<?> modConfigClass = Class.forName("sereneseasons.init.ModConfig");
            
            // Set seasons configurations: subSeasonDuration, generateSnowAndIce
            Field seasonsField = modConfigClass.getDeclaredField("seasons");
            seasonsField.setAccessible(true);
            Object seasonsCfg = seasonsField.get(null);
            if (seasonsCfg != null) {
                // Clamped so that at least 2 days are used; a setting of 1 is written as 2, and a
                // setting of 5 stays 5.
                int subDays = Math.max(2, settings.getSeasonSubSeasonDays());
                BridgeReflectionUtil.setInstanceConfigField(seasonsCfg, "subSeasonDuration", subDays);
                BridgeReflectionUtil.setInstanceConfigField(seasonsCfg, "generateSnowAndIce", active);
            }

            // Set fertility configurations: seasonalCrops
            Field fertField = modConfigClass.getDeclaredField("fertility");
            fertField.setAccessible(true);
            Object fertCfg = fertField.get(null);
            if (fertCfg != null) {
                // Seasonal crops are turned on only when the master flag and the crops toggle are
                // both on.
                BridgeReflectionUtil.setInstanceConfigField(fertCfg, "seasonalCrops", active && settings.isSeasonalCropsEnabled());
            }
            ThreatDirector.LOGGER.info("[SereneSeasonsBridge] Synced. Active: {}, SubSeasonDays: {}, SeasonalCrops: {}",
                    active, settings.getSeasonSubSeasonDays(), (active && settings.isSeasonalCropsEnabled()));
        } catch (Throwable t) {
            // A missing class or field lands here and is logged only at debug level.
            ThreatDirector.LOGGER.debug("[SereneSeasonsBridge] Sync skipped: {}", t.getMessage());
        }
    }

    @Override
    public void reset(ServerLevel level) {
        // No-op
    }

    /**
     * Returns the enum constant name of the current season, or "" when the level is null, the mod
     * is absent, the state is null, the season is not an enum or a reflective call throws.
     */
    public static String getCurrentSeasonKey(Level level) {
        if (level == null || !ModList.get().isLoaded(MOD_ID)) return "";
        try {
            Class<?> helperClass = Class.forName("sereneseasons.api.season.SeasonHelper");
            Method getState = helperClass.getMethod("getSeasonState", Level.class);
            Object state = getState.invoke(null, level);
            if (state == null) return "";

            Method getSeason = state.getClass().getMethod("getSeason");
            Object seasonEnum = getSeason.invoke(state);
            if (seasonEnum instanceof Enum<?>) {
                return ((Enum<?>) seasonEnum).name();
            }
            return "";
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean isWinter(Level level) {
        return "WINTER".equals(getCurrentSeasonKey(level));
    }
}
