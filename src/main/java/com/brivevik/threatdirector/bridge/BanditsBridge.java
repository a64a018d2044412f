/*
 * Syncs the threat director's settings into the Bandits mod by rewriting, through reflection, the
 * JSON object held in that mod's static config field. applySettings decides whether bandits are
 * active from the master switch, the preset and the effective threat day. It then derives a raid
 * day range and a group size range from the settings and writes all of them as properties on that
 * object. Any reflective failure is logged at debug level and the sync is skipped. The static
 * isBandit check matches an entity by its registry namespace first, then by membership in the
 * mod's following-pillagers collection.
 */
package com.brivevik.threatdirector.bridge;

import com.google.gson.JsonObject;
import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;

/**
 * Chaos'z Project Bandits modülü köprüsü.
 *
 * BanditsConfig içindeki JSON ayar nesnesini refleksiyonla günceller: modun aktifliği
 * (ana anahtar, preset ve başlangıç gününe göre), akın sıklığı ve grup boyutu.
 */
public class BanditsBridge implements IModuleBridge {

    public static final String MOD_ID = "chaoszprojectbandits";
    /**
     * Read once in the constructor; applySettings returns at once when it is false, while the
     * static isBandit cannot see it and queries ModList itself.
     */
    private final boolean loaded;

    public BanditsBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.bandits");
    }

    @Override
    public ModuleCategory getCategory() {
        // BridgeManager.getBridgesForCategory filters on this value, so this bridge is listed with
        // the ZOMBIE modules.
        return ModuleCategory.ZOMBIE;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterBanditsEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterBanditsEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;

        // Without a level the day falls back to 1. With a start day of 5 and no level, 1 < 5 makes
        // active false.
        int effDay = level != null ? ThreatDirectorSavedData.get(level).getEffectiveThreatDay() : 1;
        // All three must hold. With master on, a non-PEACEFUL preset and start day 3, effective
        // day 3 gives true and day 2 gives false.
        boolean active = settings.isMasterBanditsEnabled()
                && settings.getPreset() != ThreatPreset.PEACEFUL
                && effDay >= settings.getBanditStartDay();

        // Reflection üzerinden Bandits modunun bellekteki ayar nesnesini güncelle
        try {
            Class<?> cfgClass = Class.forName("net.chaoscraft.chaoszprojectbandits.BanditsConfig");
            Field configField = cfgClass.getDeclaredField("config");
            configField.setAccessible(true);
            // The field is static, so it is read with a null target.
            Object configObj = configField.get(null);

            // null ise yüklemeyi tetikle
            if (configObj == null) {
                // getMethod finds only a public loadConfig. If the field is still null after
                // loading, the instanceof check below fails and nothing is written or logged.
                Method loadConf = cfgClass.getMethod("loadConfig");
                loadConf.invoke(null);
                configObj = configField.get(null);
            }

            if (configObj instanceof JsonObject json) {
                int freqDays = settings.getBanditFrequencyDays();
                // The day window sits one day either side of the frequency and stays at least 1
                // wide. Frequency 4 gives 3–5; frequency 1 gives max(1,0)=1 and max(2,2)=2;
                // frequency 0 gives 1 and max(2,1)=2.
                int minDays = Math.max(1, freqDays - 1);
                int maxDays = Math.max(minDays + 1, freqDays + 1);
                // The group maximum is at least 1 and the minimum is half of it rounded down,
                // floored at 1. Max 5 gives min 2; max 1 gives min max(1,0)=1.
                int maxGroup = Math.max(1, settings.getBanditMaxGroupSize());
                int minGroup = Math.max(1, maxGroup / 2);

                // These calls change only the in-memory JsonObject; nothing here writes it back to
                // disk.
                json.addProperty("enableMod", active);
                json.addProperty("minDays", minDays);
                json.addProperty("maxDays", maxDays);
                json.addProperty("minBandits", minGroup);
                json.addProperty("maxBandits", maxGroup);

                ThreatDirector.LOGGER.info("[BanditsBridge] Synced. Active: {} (StartDay: {}, CurrDay: {}), Freq: {}-{}d, Group: {}-{}",
                        active, settings.getBanditStartDay(), effDay,
                        minDays, maxDays, minGroup, maxGroup);
            }
        } catch (Throwable t) {
            // Catching Throwable also covers ClassNotFoundException, NoSuchFieldException and
            // linkage errors when the Bandits classes are absent or differ.
            ThreatDirector.LOGGER.debug("[BanditsBridge] Sync skipped: {}", t.getMessage());
        }
    }

    @Override
    public void reset(ServerLevel level) {
    }

    /** Entity'nin Bandits moduna ait bir haydut olup olmadığını kontrol eder. */
    public static boolean isBandit(Entity entity) {
        if (entity == null || !ModList.get().isLoaded(MOD_ID)) return false;
        String ns = BridgeReflectionUtil.getEntityNamespace(entity);
        // Entities registered under the mod's own namespace count as bandits without further
        // checks.
        if (MOD_ID.equals(ns)) return true;

        // PillagerRaidManager üzerindeki liste kontrolü
        try {
            // Entities from other namespaces, such as vanilla pillagers, count only when the mod's
            // static followingPillagers collection contains them; contains uses that collection's
            // equality.
            Class<?> raidMgrClass = Class.forName("net.chaoscraft.chaoszprojectbandits.PillagerRaidManager");
            Field f = raidMgrClass.getDeclaredField("followingPillagers");
            f.setAccessible(true);
            Object col = f.get(null);
            if (col instanceof Collection<?> list) {
                return list.contains(entity);
            }
        } catch (Throwable ignored) {}
        // Reached when the field is not a Collection or any reflective step failed.
        return false;
    }
}
