/*
 * Pushes ThreatDirector's world state into InControl's per-level data storage so InControl rules
 * can react to it. applySettings looks up InControl's DataStorage by class name through reflection
 * and fetches the storage for the level. It then writes boolean phases (apocalypse phase, blood
 * moon, preset tier, season) and integer numbers (calendar day, threat day, phase index, preset
 * ordinal). Nothing is written unless the mod is loaded and the master sync setting is on. Any
 * reflection or runtime failure is caught and logged only at debug level, so a missing or changed
 * InControl API turns the sync into a no-op.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.engine.ApocalypsePhase;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

/**
 * Bridge for InControl (incontrol).
 * Syncs ThreatDirector state (calendar day, apocalypse phases, blood moon,
 * active preset and season) into InControl's DataStorage via reflection.
 * Requires InControl sync to be enabled in settings.
 */
public class InControlBridge implements IModuleBridge {

    public static final String MOD_ID = "incontrol";

    /**
     * Evaluated once when the bridge is constructed, so isLoaded and applySettings share that
     * single answer.
     */
    private final boolean loaded = ModList.get().isLoaded(MOD_ID);

    @Override
    public String getModId()       { return MOD_ID; }
    @Override
    public String getDisplayName() { return ThreatDirectorLang.get("threatdirector.module.incontrol"); }
    @Override
    public ModuleCategory getCategory() { return ModuleCategory.OTHER; }
    @Override
    public boolean isLoaded()      { return loaded; }

    @Override
    public boolean isMasterEnabled(com.brivevik.threatdirector.data.ThreatSettings settings) {
        return settings.isMasterInControlSyncEnabled();
    }

    @Override
    public void setMasterEnabled(com.brivevik.threatdirector.data.ThreatSettings settings, boolean enabled) {
        settings.setMasterInControlSyncEnabled(enabled);
    }

    @Override
    public void applySettings(com.brivevik.threatdirector.data.ThreatSettings settings,
                              net.minecraft.server.level.ServerLevel level) {
        if (!loaded || level == null || settings == null) return;
        if (!settings.isMasterInControlSyncEnabled()) {
            return;
        }

        try {
            // Resolved by name on every call, so the bridge has no compile-time dependency on
            // InControl.
            Class<?> dsClass       = Class.forName("mcjty.incontrol.data.DataStorage");
            Method   getData       = dsClass.getMethod("getData", net.minecraft.world.level.LevelAccessor.class);
            // Invoked with a null receiver, so getData must be static; a null storage ends the
            // sync before anything is written.
            Object   storage       = getData.invoke(null, level);
            if (storage == null) return;

            Method   setPhase      = dsClass.getMethod("setPhase",  String.class, boolean.class);
            Method   setNumber     = dsClass.getMethod("setNumber", String.class, int.class);

            ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
            // Clamped to at least 1, so day 0 (where 0 % frequency == 0) cannot trigger a blood
            // moon unless the frequency is 1.
            int calDay           = Math.max(1, data.getCurrentWorldDay());
            int effDay           = data.getEffectiveThreatDay();
            ApocalypsePhase activePhase = ApocalypsePhase.fromEffectiveDay(effDay);

            // 1. Sync Phases
            for (ApocalypsePhase p : ApocalypsePhase.values()) {
                // Every phase is written, with true only for the active one, so a phase set by an
                // earlier sync is cleared once the effective day moves on.
                setPhase.invoke(storage, p.getInControlPhaseId(), p == activePhase);
            }

            // 2. Sync Blood Moon Event
            boolean isBloodMoon = settings.isMasterHordesEnabled() && settings.isHordeEnabled()
                    && settings.getHordeFrequencyDays() > 0
                    && calDay % settings.getHordeFrequencyDays() == 0;
            // The frequency > 0 check guards the modulo against division by zero; with frequency
            // 7, days 7 and 14 are blood moons and day 8 is not.
            setPhase.invoke(storage, "td_blood_moon", isBloodMoon);

            // 3. Sync Preset Phases
            String presetName = settings.getPreset().name();
            setPhase.invoke(storage, "td_peaceful", presetName.equals("PEACEFUL"));
            // PEACEFUL needs an exact match, while the other tiers match by prefix, so any preset
            // name beginning with EASY sets td_easy.
            setPhase.invoke(storage, "td_easy",     presetName.startsWith("EASY"));
            setPhase.invoke(storage, "td_normal",   presetName.startsWith("NORMAL"));
            setPhase.invoke(storage, "td_hard",     presetName.startsWith("HARD"));
            setPhase.invoke(storage, "td_apocalypse", presetName.startsWith("APOCALYPSE"));

            // 4. Sync Seasons
            String season = com.brivevik.threatdirector.bridge.SereneSeasonsBridge.getCurrentSeasonKey(level);
            // A null or unrecognised season key leaves all four season phases false.
            setPhase.invoke(storage, "td_spring",  "SPRING".equals(season));
            setPhase.invoke(storage, "td_summer",  "SUMMER".equals(season));
            setPhase.invoke(storage, "td_autumn",  "AUTUMN".equals(season));
            setPhase.invoke(storage, "td_winter",  "WINTER".equals(season));

            // 5. Sync Numbers
            setNumber.invoke(storage, "td_day",        calDay);
            setNumber.invoke(storage, "td_threat_day", effDay);
            setNumber.invoke(storage, "td_phase",      activePhase.getIndex());
            // The ordinal follows the enum's declaration order, so reordering the presets changes
            // the number InControl rules see.
            setNumber.invoke(storage, "td_preset_tier", settings.getPreset().ordinal());

            ThreatDirector.LOGGER.debug("[InControlBridge] Synced phases/numbers. Day: {}, ThreatDay: {}, Phase: {}",
                    calDay, effDay, activePhase.getIndex());
        } catch (Throwable t) {
            // Phases written before a failure are not rolled back.
            ThreatDirector.LOGGER.debug("[InControlBridge] Sync skipped: {}", t.getMessage());
        }
    }

    /**
     * Leaves InControl's storage untouched; the values from the last applySettings call are not
     * cleared.
     */
    @Override
    public void reset(ServerLevel level) {
    }
}
