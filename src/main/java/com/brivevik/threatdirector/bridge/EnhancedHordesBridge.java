/*
 * Copies horde stacking, horde multiplying and smashing power settings into game rules declared by
 * the Enhanced Hordes mod, found by reflection. applySettings loads that mod's rules class by
 * name. Each helper then reads a static GameRules.Key field, looks the rule up in the level's game
 * rules and sets it with the server attached. A missing class is logged at debug level, and
 * per-rule failures are swallowed. The master switch is fixed on.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.ThreatSettings;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;

/**
 * Enhanced Hordes Redux modülü için uyumluluk köprüsü.
 * GameRule değerlerini modun GameRule sınıfındaki statik Key alanları üzerinden senkronize eder.
 */
public class EnhancedHordesBridge implements IModuleBridge {

    public static final String MOD_ID = "enhanced_hordes";

    private final boolean loaded;

    public EnhancedHordesBridge() {
        this.loaded = net.neoforged.fml.ModList.get().isLoaded(MOD_ID);
    }

    @Override public String getModId() { return MOD_ID; }

    @Override public String getDisplayName() {
        return com.brivevik.threatdirector.core.ThreatDirectorLang.get("threatdirector.module.enhanced_hordes");
    }

    @Override public ModuleCategory getCategory() { return ModuleCategory.OTHER; }

    @Override public boolean isLoaded() { return loaded; }

    /**
     * Always reports enabled and the setter does nothing, so this module cannot be turned off
     * through the master toggle.
     */
    @Override public boolean isMasterEnabled(ThreatSettings settings) { return true; }

    @Override public void setMasterEnabled(ThreatSettings settings, boolean enabled) { /* nop */ }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        // A level is required because the rules are read from the level's game rules.
        if (!loaded || level == null || settings == null) return;

        try {
            // net.mcreator.horde_hoard.init.EnhancedHordesModGameRules
            // HORDESTACKING, HORDEMULTIPLYING, HORDE_SMASHING_POWER
            Class<?> grClass = Class.forName("net.mcreator.horde_hoard.init.EnhancedHordesModGameRules");
            // The helpers swallow their own errors, so the success line below is logged whenever
            // the class loads, even if a rule was skipped.
            setBooleanGameRule(level, grClass, "HORDESTACKING", settings.isHordeStacking());
            setBooleanGameRule(level, grClass, "HORDEMULTIPLYING", settings.isHordeMultiplying());
            setIntGameRule(level, grClass, "HORDE_SMASHING_POWER", settings.getHordeSmashingPower());

            ThreatDirector.LOGGER.info("[EnhancedHordesBridge] GameRules başarıyla güncellendi.");
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[EnhancedHordesBridge] GameRule senkronizasyon hatası: {}", t.getMessage());
        }
    }

    /**
     * Oyun dünyası seviyesinde bir BooleanValue GameRule değeri ayarlar.
     * Key, verilen statik alandan okunur.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setBooleanGameRule(ServerLevel level, Class<?> grClass, String fieldName, boolean value) {
        try {
            // getDeclaredField plus setAccessible reaches private fields, and get(null) works only
            // because the key field is static.
            java.lang.reflect.Field field = grClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object keyObj = field.get(null);
            // Values that are not keys are skipped. The generic cast is unchecked, so a key of
            // another value type fails on assignment and is caught below.
            if (keyObj instanceof GameRules.Key<?> key) {
                GameRules.BooleanValue grVal = level.getGameRules().getRule((GameRules.Key<GameRules.BooleanValue>) key);
                // Passing the server lets the rule run its change callback, as a /gamerule command
                // would.
                if (grVal != null) grVal.set(value, level.getServer());
            }
        } catch (Throwable ignored) { /* bu GameRule artık mevcut değilse sessizce geç */ }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setIntGameRule(ServerLevel level, Class<?> grClass, String fieldName, int value) {
        try {
            java.lang.reflect.Field field = grClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object keyObj = field.get(null);
            if (keyObj instanceof GameRules.Key<?> key) {
                // The setting is passed through unchanged, so a smashing power of 3 sets the rule
                // to 3.
                GameRules.IntegerValue grVal = level.getGameRules().getRule((GameRules.Key<GameRules.IntegerValue>) key);
                if (grVal != null) grVal.set(value, level.getServer());
            }
        } catch (Throwable ignored) { /* bu GameRule artık mevcut değilse sessizce geç */ }
    }

    @Override
    public void reset(ServerLevel level) {
        if (!loaded) return;
    }
}
