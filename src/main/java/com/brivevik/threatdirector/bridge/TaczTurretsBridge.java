/*
 * Pushes the turret values from ThreatSettings into static config fields of the mod with id
 * tacz_turrets, using reflection. applySettings writes only while that mod is loaded and its
 * master flag is on. When the flag is off the method returns early and leaves the fields as they
 * were last written, because nothing here sets them back. getStatusSummary reports the managed
 * flag and each turret value as one line of text.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

public class TaczTurretsBridge implements IModuleBridge {
    public static final String MOD_ID = "tacz_turrets";

    private final boolean loaded;

    public TaczTurretsBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.tacz_turrets");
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
        return settings.isMasterTaczTurretsEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterTaczTurretsEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        // Turning the master flag off stops any further writes; it does not restore the mod's own
        // config values.
        if (!loaded || settings == null || !settings.isMasterTaczTurretsEnabled()) return;

        try {
            // Syncs TACZTurretsConfig static fields
            Class<?> cfgClass = Class.forName("com.entropy.tacz_turrets.config.TACZTurretsConfig");
            
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "CONSUME_AMMO", settings.isTurretsConsumeAmmo());
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "TURRETS_TAKE_DAMAGE", settings.isTurretsTakeDamage());
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "BETTER_TARGETING", settings.isTurretBetterTargeting());
            
            // Widened to double before it is passed on, so the value arrives as a Double whatever
            // numeric type the settings getter returns.
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "TURRET_DAMAGE_MULTIPLIER", (double)settings.getTurretDamageMultiplier());
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "MAX_TURRETS_PER_PLAYER", settings.getTurretMaxPerPlayer());
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "PASSIVE_HEALING", settings.isTurretPassiveHealing());
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "EXPLOSION_IMMUNE", settings.isTurretExplosionImmune());
        } catch (Throwable t) {
            // A missing config class or field stops the remaining writes, and the failure is
            // logged only at debug level.
            ThreatDirector.LOGGER.debug("[TaczTurretsBridge] Sync skipped: {}", t.getMessage());
        }
    }

    @Override
    public void reset(ServerLevel level) {
        // No state reset needed
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded) return "NOT LOADED";
        // Managed shows the master flag, so the figures that follow reach the mod only while it is
        // true.
        return String.format("Managed=%s, DmgMult=%.2fx, Max=%d, Ammo=%s, TakeDmg=%s, Heal=%s, ExplImmune=%s",
                settings.isMasterTaczTurretsEnabled(), settings.getTurretDamageMultiplier(),
                settings.getTurretMaxPerPlayer(), settings.isTurretsConsumeAmmo(),
                settings.isTurretsTakeDamage(), settings.isTurretPassiveHealing(),
                settings.isTurretExplosionImmune());
    }
}
