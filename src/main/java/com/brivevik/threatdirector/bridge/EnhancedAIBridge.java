/*
 * Pushes this mod's threat settings onto Enhanced AI features at run time, and only when that mod
 * is loaded. applySettings works out a master switch from the master flag and a non-Peaceful
 * preset. It then works out a digging gate, which can be tied to the apocalypse phase or to an
 * active horde night, and turns percentage chances into fractions. Each feature's enabled state,
 * plus at most one double config value, goes through syncFeature. syncFeature resolves classes by
 * name under two package layouts, fetches the feature instance and writes to it by reflection,
 * ignoring failures.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.data.ThreatSettings;

/**
 * Enhanced AI modülü için uyumluluk köprüsü.
 * InsaneLib özellik tabanlı yapıyla çalışır.
 *
 * Apocalypse aşama gate'i: kazma/bozma faaliyeti opsiyonel olarak
 * yalnızca Aşama 2+ geldiğinde veya aktif kanda açılır.
 */
public class EnhancedAIBridge implements IModuleBridge {

    public static final String MOD_ID = "enhancedai";

    /**
     * Read once in the constructor; applySettings and getStatusSummary return early while it is
     * false.
     */
    private final boolean loaded;

    public EnhancedAIBridge() {
        this.loaded = net.neoforged.fml.ModList.get().isLoaded(MOD_ID);
    }

    @Override public String getModId() { return MOD_ID; }
    @Override public String getDisplayName() {
        return com.brivevik.threatdirector.core.ThreatDirectorLang.get("threatdirector.module.enhancedai");
    }
    @Override public ModuleCategory getCategory() { return ModuleCategory.ZOMBIE; }
    @Override public boolean isLoaded() { return loaded; }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterEnhancedAIEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterEnhancedAIEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, net.minecraft.server.level.ServerLevel level) {
        // A null settings object also makes this a no-op, so nothing is toggled.
        if (!loaded || settings == null) return;

        // Mod ana anahtarı veya Peaceful varsa tüm davranışları kapat
        boolean masterOn = settings.isMasterEnhancedAIEnabled()
                && settings.getPreset() != com.brivevik.threatdirector.client.screen.ThreatPreset.PEACEFUL;

        // Yıkım gücü > 0 iken kazma/bozma aktif olabilir:
        //   1. "Yalnızca Aşama 2+ / Aktif Kan" açıksa ve dünya varsa, gate aşamaya göre açılır.
        //   2. Aksi halde yıkım gücü > 0 ise hemen açılır.
        boolean smashingPowerEnabled = masterOn && settings.getHordeSmashingPower() > 0;

        // The phase gate can only turn an open smashing flag off, never on. With a null level the
        // flag keeps its value, so digging stays open.
        if (smashingPowerEnabled && settings.isEnhancedAIPhaseGatedDigging()) {
            if (level != null) {
                com.brivevik.threatdirector.data.ThreatDirectorSavedData data =
                        com.brivevik.threatdirector.data.ThreatDirectorSavedData.get(level);
                com.brivevik.threatdirector.engine.ApocalypsePhase phase =
                        com.brivevik.threatdirector.engine.ApocalypsePhase.fromEffectiveDay(data.getEffectiveThreatDay());
                boolean bloodMoon = data.isActiveHordeNight();
                // Aşama 2+ (index >= 2) veya aktif kan gecesi varsa Enhanced AI gate'i aç
                smashingPowerEnabled = bloodMoon || phase.getIndex() >= 2;
            }
        }

        // Percent becomes a fraction, so 25 gives 0.25. When the gate is closed, 0.0 is written,
        // so the chance is zeroed as well as the feature being disabled.
        double minerProb = smashingPowerEnabled ? (settings.getEaiMinerChance() / 100.0) : 0.0;
        double breachProb = smashingPowerEnabled ? (settings.getEaiCreeperBreachChance() / 100.0) : 0.0;

        // Miner runs only when the gate is open and its chance is above zero, so a 0% setting
        // disables it.
        syncFeature("insane96mcp.enhancedai.module.mobs.miner.MinerMobs",
                "insane96mcp.enhancedai.modules.mobs.miner.MinerMobs",
                smashingPowerEnabled && minerProb > 0,
                "minerChance", minerProb);

        // Creeper swell follows only masterOn, so it stays enabled while digging is gated off;
        // only its breach chance drops to 0.0.
        syncFeature("insane96mcp.enhancedai.module.creeper.swell.CreeperSwell",
                "insane96mcp.enhancedai.modules.creeper.swell.CreeperSwell",
                masterOn,
                "breach$chance", breachProb);

        // Passing null for the field and value syncs the enabled state alone.
        syncFeature("insane96mcp.enhancedai.module.creeper.launch.CreeperLaunch",
                "insane96mcp.enhancedai.modules.creeper.launch.CreeperLaunch",
                masterOn && settings.isEaiCreeperLaunchEnabled(),
                null, null);

        syncFeature("insane96mcp.enhancedai.module.mobs.pickandthrow.PickUpAndThrow",
                "insane96mcp.enhancedai.modules.mobs.pickandthrow.PickUpAndThrow",
                masterOn && settings.isEaiPickUpAndThrowEnabled(),
                null, null);
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded) return "NOT LOADED";
        // Mirrors masterOn from applySettings but ignores the phase gate, and prints raw
        // percentages rather than fractions.
        boolean active = settings.isMasterEnhancedAIEnabled()
                && settings.getPreset() != com.brivevik.threatdirector.client.screen.ThreatPreset.PEACEFUL;
        return String.format("Active=%s, Miner=%d%%, Breach=%d%%, Launch=%s, Throw=%s, PhaseGate=%s",
                active,
                settings.getEaiMinerChance(),
                settings.getEaiCreeperBreachChance(),
                settings.isEaiCreeperLaunchEnabled(),
                settings.isEaiPickUpAndThrowEnabled(),
                settings.isEnhancedAIPhaseGatedDigging());
    }

    @Override
    public void reset(net.minecraft.server.level.ServerLevel level) {
        // No-op
    }

    /**
     * Missing classes or a null feature instance make this return without changing anything.
     */
    private void syncFeature(String primaryClass, String fallbackClass, boolean enabled, String doubleField, Double doubleValue) {
        Class<?> cls = loadClass(primaryClass);
        // The second name differs only in the package segment, module versus modules.
        if (cls == null) cls = loadClass(fallbackClass);
        if (cls == null) return;

        // The feature base class is looked up in two packages, and the first one found is used.
        Class<?> featureClass = loadClass("insane96mcp.insanelib.core.feature.Feature");
        if (featureClass == null) featureClass = loadClass("insane96mcp.insanelib.base.Feature");
        if (featureClass == null) return;

        try {
            // Static get(Class) is called with a null receiver to obtain the feature instance for
            // cls.
            var getMethod = featureClass.getMethod("get", Class.class);
            Object featureObj = getMethod.invoke(null, cls);
            if (featureObj != null) {
                // Each setter sits in its own try, so a missing setEnabled does not skip
                // setEnabledConfig or the config write.
                try {
                    featureObj.getClass().getMethod("setEnabled", boolean.class).invoke(featureObj, enabled);
                } catch (Throwable ignored) {}
                try {
                    featureObj.getClass().getMethod("setEnabledConfig", boolean.class).invoke(featureObj, enabled);
                } catch (Throwable ignored) {}

                if (doubleField != null && doubleValue != null) {
                    // The value is handed to the helper both as an instance field of the feature
                    // object and as a static field of the same name on cls.
                    BridgeReflectionUtil.setInstanceConfigField(featureObj, doubleField, doubleValue);
                    BridgeReflectionUtil.setStaticConfigField(cls, doubleField, doubleValue);
                }
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            // Only a missing class maps to null; other errors from loading are not caught here.
            return Class.forName(name);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }
}
