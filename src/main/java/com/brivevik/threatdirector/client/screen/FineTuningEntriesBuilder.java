/*
 * Fills the settings screen's fine-tuning list with header, slider, checkbox and cycle-button rows
 * for one of four pages. Each row reads its current value from a ThreatSettings object and writes
 * edits straight back through that object's setters. populate is the entry point: it clears the
 * list, picks one page builder by category number, and defers any call that arrives mid-build to a
 * single follow-up build. Sections tied to other mods appear only when BridgeManager reports that
 * mod as loaded. A row's disabled state is computed once, at build time, which is why callbacks
 * that flip a gating toggle ask the list to repopulate.
 */
package com.brivevik.threatdirector.client.screen;

import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.client.hud.ClientWorldState;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Holds no instance state. The two static flags below are shared by every list this class fills,
 * so a build running for one list also defers requests aimed at any other list until it ends.
 */
public final class FineTuningEntriesBuilder {
    private FineTuningEntriesBuilder() {}

    /**
     * True only while populate is clearing the list and running a page builder. A call that
     * arrives while this is set records a request instead of clearing rows that the outer build is
     * still adding.
     */
    private static boolean populating;
    /**
     * Set by a nested populate call and consumed once the running build finishes. It is one flag,
     * not a count, so three nested requests during one build still lead to exactly one extra
     * build.
     */
    private static boolean repopulateAsked;

    /**
     * Clears the current rows, then fills the page for one category. Categories 0, 1 and 2 have
     * their own builders. Any other value, including negative ones, falls through to the "other"
     * page. A slider's constructor writes its value back, and a callback that asks for a rebuild
     * then gets it once this build ends, so each row is listed once.
     */
    public static void populate(ThreatDirectorScreen.FineTuningList list, ThreatSettings s, int category, Font font, boolean isLocked) {
        // A nested call returns at once and leaves the list alone. Its own arguments are dropped,
        // and the follow-up build reuses the outer call's arguments. For example, if a request for
        // category 3 arrives while category 0 is being built, the rebuild is of category 0.
        if (populating) {
            repopulateAsked = true;
            return;
        }
        populating = true;
        // The page is always rebuilt from an empty list; rows are never patched in place. This is
        // how a changed disabled state reaches rows that depend on a toggle.
        list.clearEntriesPublic();
        // Every slider on the first three pages gets this width and a height of 20. The x and y
        // arguments are 0, and nothing in this file moves the widgets afterwards.
        int sliderWidth = 175;
        int dummyX = 0;
        int dummyY = 0;
        // Only 0, 1 and 2 have dedicated builders. For example, 2 reaches the world page, while 3,
        // 7 and -1 all reach the other page.
        if (category == 0) {
            populateZombieCategory(list, s, font, isLocked, sliderWidth, dummyX, dummyY);
        } else if (category == 1) {
            populatePlayerCategory(list, s, font, isLocked, sliderWidth, dummyX, dummyY);
        } else if (category == 2) {
            populateWorldCategory(list, s, font, isLocked, sliderWidth, dummyX, dummyY);
        } else {
            populateOtherCategory(list, s, font, isLocked);
        }
        // Cleared before the follow-up check so that the recursive call below runs a real build
        // instead of being recorded as nested again.
        populating = false;
        if (repopulateAsked) {
            // Reset before recursing so the follow-up build starts with no pending request. If
            // that build records a new request, it triggers one more pass. Passes repeat until a
            // build finishes without anyone asking for another.
            repopulateAsked = false;
            populate(list, s, category, font, isLocked);
        }
    }

    /**
     * Builds page 0 in a fixed order. It adds base and per-day zombie multipliers, then director
     * systems each paired with the slider it gates, then spawning options, then one section per
     * supported mod that is loaded.
     */
    private static void populateZombieCategory(ThreatDirectorScreen.FineTuningList list, ThreatSettings s, Font font,
                                               boolean isLocked, int sliderWidth, int dummyX, int dummyY) {
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.zombie_attributes"));
        // Multiplier slider from 0.2 to 20.0 in steps of 0.05, shown with two decimals and an x
        // suffix. The float cast narrows the slider's double before storing it. The supplier
        // passed to SliderEntry calls s.getPreset() each time it runs, so it follows whichever
        // preset s holds at that moment.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.base_health", "x", "%.2f", 0.2, 20.0, s.getZombieHealthMultiplier(), 0.05, v -> s.setZombieHealthMultiplier((float)v))
                        .withTooltip("threatdirector.setting.base_health.tip"), () -> (double)s.getPreset().getBaseHealthMultiplier(), isLocked));
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.base_damage", "x", "%.2f", 0.2, 20.0, s.getZombieDamageMultiplier(), 0.05, v -> s.setZombieDamageMultiplier((float)v))
                        .withTooltip("threatdirector.setting.base_damage.tip"), () -> (double)s.getPreset().getBaseDamageMultiplier(), isLocked));
        // Same shape as the health and damage rows, but capped at 3.0 instead of 20.0.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.base_speed", "x", "%.2f", 0.2, 3.0, s.getZombieSpeedMultiplier(), 0.05, v -> s.setZombieSpeedMultiplier((float)v))
                        .withTooltip("threatdirector.setting.base_speed.tip"), () -> (double)s.getPreset().getBaseSpeedMultiplier(), isLocked));
        // Stored as a fraction, shown as a percent. A stored 0.05 appears as 5.0, and a slider
        // value of 7.3 is written back as 0.073. The range is 0 to 50 percent in steps of 0.1. The
        // preset value is scaled by 100 the same way so both sides use one unit.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.daily_health", "%", "%.1f", 0.0, 50.0, s.getDailyHealthScaling() * 100.0, 0.1, v -> s.setDailyHealthScaling((float)(v / 100.0)))
                        .withTooltip("threatdirector.setting.daily_health.tip"), () -> (double)(s.getPreset().getDailyHealthScaling() * 100.0f), isLocked));
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.daily_damage", "%", "%.1f", 0.0, 50.0, s.getDailyDamageScaling() * 100.0, 0.1, v -> s.setDailyDamageScaling((float)(v / 100.0)))
                        .withTooltip("threatdirector.setting.daily_damage.tip"), () -> (double)(s.getPreset().getDailyDamageScaling() * 100.0f), isLocked));
        // Same percent-to-fraction conversion as the two rows above, but capped at 20 percent;
        // 12.5 on the slider is stored as 0.125.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.daily_speed", "%", "%.1f", 0.0, 20.0, s.getDailySpeedScaling() * 100.0, 0.1, v -> s.setDailySpeedScaling((float)(v / 100.0)))
                        .withTooltip("threatdirector.setting.daily_speed.tip"), () -> (double)(s.getPreset().getDailySpeedScaling() * 100.0f), isLocked));

        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.director_ai"));
        // This toggle rebuilds page 0 because the phase-announcement row below reads
        // isApocalypsePhasesEnabled only while it is being built. Without the rebuild, that row
        // would keep the disabled state it had before the change.
        addCheck(list, font, "threatdirector.setting.apocalypse_phases", s.isApocalypsePhasesEnabled(), val -> {
            s.setApocalypsePhasesEnabled(val);
            list.repopulate(s, 0, font, isLocked);
        }, "threatdirector.setting.apocalypse_phases.tip", isLocked);
        // Greyed out when the page is locked or phases are off. Its own callback is a plain setter
        // with no rebuild, because no row here reads this value.
        addCheck(list, font, "threatdirector.setting.phase_announcements", s.isPhaseAnnouncementsEnabled(), s::setPhaseAnnouncementsEnabled, "threatdirector.setting.phase_announcements.tip", isLocked || !s.isApocalypsePhasesEnabled());

        // Rebuilds the page because the weight slider just below reads isGearScalingEnabled when
        // deciding whether it is disabled.
        addCheck(list, font, "threatdirector.setting.gear_scaling", s.isGearScalingEnabled(), val -> {
            s.setGearScalingEnabled(val);
            list.repopulate(s, 0, font, isLocked);
        }, "threatdirector.setting.gear_scaling.tip", isLocked);
        // Whole-number percent from 0 to 100 in steps of 5. The int cast drops any fraction toward
        // zero, so a value of 37.6 would be stored as 37.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.gear_scaling_weight", "%", "%.0f", 0.0, 100.0, s.getGearScalingWeight(), 5.0, v -> s.setGearScalingWeight((int)v))
                        .withTooltip("threatdirector.setting.gear_scaling_weight.tip"), () -> (double)s.getPreset().getDefaultGearScalingWeight(), isLocked || !s.isGearScalingEnabled()));

        // Rebuilds so that the interval slider below picks up the new enabled state.
        addCheck(list, font, "threatdirector.setting.director_events", s.isDirectorEventsEnabled(), val -> {
            s.setDirectorEventsEnabled(val);
            list.repopulate(s, 0, font, isLocked);
        }, "threatdirector.setting.director_events.tip", isLocked);

        // A day count from 1 to 14 in whole steps. It is disabled when the page is locked or
        // director events are off, as read at build time.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.director_event_interval", "threatdirector.setting.day_suffix", "%.0f", 1.0, 14.0, s.getDirectorEventIntervalDays(), 1.0, v -> s.setDirectorEventIntervalDays((int)v))
                        .withTooltip("threatdirector.setting.director_event_interval.tip"), () -> (double)s.getPreset().getDefaultDirectorEventIntervalDays(), isLocked || !s.isDirectorEventsEnabled()));

        // Rebuilds so that the sensitivity slider below is re-evaluated against the new toggle
        // state.
        addCheck(list, font, "threatdirector.setting.base_heat", s.isBaseHeatEnabled(), val -> {
            s.setBaseHeatEnabled(val);
            list.repopulate(s, 0, font, isLocked);
        }, "threatdirector.setting.base_heat.tip", isLocked);
        // Sensitivity runs from 20 to 200 percent in steps of 5. Its lower bound is above zero,
        // unlike most percent rows here.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.base_heat_sensitivity", "%", "%.0f", 20.0, 200.0, s.getBaseHeatSensitivity(), 5.0, v -> s.setBaseHeatSensitivity((int)v))
                        .withTooltip("threatdirector.setting.base_heat_sensitivity.tip"), () -> (double)s.getPreset().getDefaultBaseHeatSensitivity(), isLocked || !s.isBaseHeatEnabled()));

        // Rebuilds so that the elite spawn-chance slider below picks up the new toggle state.
        addCheck(list, font, "threatdirector.setting.elite_zombies", s.isEliteZombiesEnabled(), val -> {
            s.setEliteZombiesEnabled(val);
            list.repopulate(s, 0, font, isLocked);
        }, "threatdirector.setting.elite_zombies.tip", isLocked);
        // Whole percent from 0 to 50 in steps of 1, disabled while elites are off or the page is
        // locked.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.elite_spawn_chance", "%", "%.0f", 0.0, 50.0, s.getEliteSpawnChancePercent(), 1.0, v -> s.setEliteSpawnChancePercent((int)v))
                        .withTooltip("threatdirector.setting.elite_spawn_chance.tip"), () -> (double)s.getPreset().getDefaultEliteSpawnChance(), isLocked || !s.isEliteZombiesEnabled()));

        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.spawning_env"));
        // A plain method reference with no rebuild, because no row's disabled state depends on
        // sunlight burning.
        addCheck(list, font, "threatdirector.option.zombies_burn", s.isZombiesBurnInSunlight(), s::setZombiesBurnInSunlight, "threatdirector.option.zombies_burn.tip", isLocked);
        // The reference value is a fixed 24 instead of a preset getter, so it stays the same under
        // every preset. The range is 8 to 64 in steps of 2.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.spawn_distance", "threatdirector.setting.spawn_distance.suffix", "%.0f", 8.0, 64.0, s.getSpawnDistanceRadius(), 2.0, v -> s.setSpawnDistanceRadius((int)v))
                        .withTooltip("threatdirector.setting.spawn_distance.tip"), () -> 24.0, isLocked));
        // Density runs from 20 to 500 percent in steps of 10. Its reference is a fixed 100, not a
        // preset value.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.spawn_density", "%", "%.0f", 20.0, 500.0, s.getSpawnDensity(), 10.0, v -> s.setSpawnDensity((int)v))
                        .withTooltip("threatdirector.setting.spawn_density.tip"), () -> 100.0, isLocked));

        // Shown if either mod id is loaded. Rows inside are gated by modDep. For example, master
        // on and page unlocked gives modDep true, so !modDep leaves the rows enabled. Turning the
        // master off or locking the page makes !modDep true and greys them all out.
        if (BridgeManager.isModLoaded("hordes") || BridgeManager.isModLoaded("the_hordes")) {
            // Computed once from the state at build time. A change to the master toggle takes
            // effect on the other rows only through the rebuild its callback requests.
            boolean modDep = s.isMasterHordesEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.hordes"));
            // The master itself is gated by isLocked alone, not by modDep, so it stays clickable
            // while off and can be switched back on.
            addCheck(list, font, "threatdirector.setting.hordes_master", s.isMasterHordesEnabled(), val -> {
                s.setMasterHordesEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.setting.hordes_master.tip", isLocked);

            // Rebuilds because the start time, duration, spawn interval, mob cap and
            // victory-reward rows below are also disabled when this toggle is off.
            addCheck(list, font, "threatdirector.option.horde_enabled", s.isHordeEnabled(), val -> {
                s.setHordeEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.option.horde_enabled.tip", !modDep);

            // Days between hordes, 1 to 50. The reference comes from the preset's own horde
            // frequency.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.option.horde_frequency", "threatdirector.option.horde_frequency.suffix", "%.0f", 1.0, 50.0, s.getHordeFrequencyDays(), 1.0, v -> s.setHordeFrequencyDays((int)v))
                            .withTooltip("threatdirector.option.horde_frequency.tip"), () -> (double)s.getPreset().getHordeFrequencyDays(), !modDep));
            // Wave size runs from 4 to 128 in whole steps. Its suffix key is shared with the mob
            // cap and bandit group-size rows.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.wave_size", "threatdirector.setting.wave_size.suffix", "%.0f", 4.0, 128.0, s.getHordeWaveSize(), 1.0, v -> s.setHordeWaveSize((int)v))
                            .withTooltip("threatdirector.setting.wave_size.tip"), () -> (double)s.getPreset().getHordeWaveSize(), !modDep));
            // Growth is stored as a fraction and shown as a percent, from 0 to 10 in steps of 0.5.
            // For example, 2.5 on the slider is stored as 0.025.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.wave_growth", "%", "%.1f", 0.0, 10.0, s.getHordeWaveGrowth() * 100.0, 0.5, v -> s.setHordeWaveGrowth((float)(v / 100.0)))
                            .withTooltip("threatdirector.setting.wave_growth.tip"), () -> (double)(s.getPreset().getHordeWaveGrowth() * 100.0f), !modDep));

            // Tick values from 12000 to 22000 in steps of 500. This row is enabled only when the
            // master and the horde toggle are both on and the page is unlocked.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.horde_start_time", "t", "%.0f", 12000.0, 22000.0, s.getHordeStartTimeTicks(), 500.0, v -> s.setHordeStartTimeTicks((int)v))
                            .withTooltip("threatdirector.setting.horde_start_time.tip"), () -> (double)s.getPreset().getDefaultHordeStartTimeTicks(), !modDep || !s.isHordeEnabled()));

            // Duration runs from 1200 to 12000 ticks in steps of 200, under the same double gate
            // as the start time.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.horde_duration", "t", "%.0f", 1200.0, 12000.0, s.getHordeDurationTicks(), 200.0, v -> s.setHordeDurationTicks((int)v))
                            .withTooltip("threatdirector.setting.horde_duration.tip"), () -> (double)s.getPreset().getDefaultHordeDurationTicks(), !modDep || !s.isHordeEnabled()));

            // The spawn interval runs from 400 to 2400 ticks in steps of 50, under the same double
            // gate.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.horde_spawn_interval", "t", "%.0f", 400.0, 2400.0, s.getHordeSpawnIntervalTicks(), 50.0, v -> s.setHordeSpawnIntervalTicks((int)v))
                            .withTooltip("threatdirector.setting.horde_spawn_interval.tip"), () -> (double)s.getPreset().getDefaultHordeSpawnIntervalTicks(), !modDep || !s.isHordeEnabled()));

            // Mob cap runs from 20 to 300 in steps of 10. It reuses the wave-size suffix key and
            // has the same double gate as the timing rows.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.horde_mob_cap", "threatdirector.setting.wave_size.suffix", "%.0f", 20.0, 300.0, s.getHordeMobCap(), 10.0, v -> s.setHordeMobCap((int)v))
                            .withTooltip("threatdirector.setting.horde_mob_cap.tip"), () -> (double)s.getPreset().getDefaultHordeMobCap(), !modDep || !s.isHordeEnabled()));

            // This checkbox is gated by both the master and the horde toggle, like the timing
            // sliders above it.
            addCheck(list, font, "threatdirector.setting.horde_victory_reward", s.isHordeVictoryRewardEnabled(), s::setHordeVictoryRewardEnabled, "threatdirector.setting.horde_victory_reward.tip", !modDep || !s.isHordeEnabled());

            // Aggro radius runs from 16 to 256 in steps of 8, with a fixed reference of 64. It
            // depends only on modDep, not on the horde toggle.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.aggro_radius", "threatdirector.setting.aggro_radius.suffix", "%.0f", 16.0, 256.0, s.getHordeAggroRadius(), 8.0, v -> s.setHordeAggroRadius((int)v))
                            .withTooltip("threatdirector.setting.aggro_radius.tip"), () -> 64.0, !modDep));

            // Speed multiplier from 0.5 to 2.5 in steps of 0.05, with a fixed reference of 1.0. It
            // is gated only by modDep.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.horde_speed", "x", "%.2f", 0.5, 2.5, s.getHordeEntitySpeed(), 0.05, v -> s.setHordeEntitySpeed((float)v))
                            .withTooltip("threatdirector.setting.horde_speed.tip"), () -> 1.0, !modDep));

            addCheck(list, font, "threatdirector.setting.sleep_allowed", s.isCanSleepDuringHorde(), s::setCanSleepDuringHorde, "threatdirector.setting.sleep_allowed.tip", !modDep);

            // This header sits inside the hordes block, so infection rows appear only when a
            // hordes mod is loaded and they follow the hordes master.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.infection"));
            addCheck(list, font, "threatdirector.option.infection_enabled", s.isInfectionEnabled(), s::setInfectionEnabled, "threatdirector.option.infection_enabled.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.horde_zombie_players", s.isHordeZombiePlayers(), s::setHordeZombiePlayers, "threatdirector.setting.horde_zombie_players.tip", !modDep);

            // Resistance is stored as a fraction and shown as a percent from 0 to 100 in steps of
            // 5. For example, 35 on the slider is stored as 0.35.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.infection_resistance", "%", "%.0f", 0.0, 100.0, s.getInfectionResistance() * 100.0, 5.0, v -> s.setInfectionResistance((float)(v / 100.0)))
                            .withTooltip("threatdirector.setting.infection_resistance.tip"), () -> (double)(s.getPreset().getInfectionResistance() * 100.0f), !modDep));
        }

        // This section has no master toggle, so each of its rows is gated only by the page lock.
        if (BridgeManager.isModLoaded("enhanced_hordes")) {
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.enhanced_hordes"));
            addCheck(list, font, "threatdirector.setting.stacking", s.isHordeStacking(), s::setHordeStacking, "threatdirector.setting.stacking.tip", isLocked);
            addCheck(list, font, "threatdirector.setting.multiplying", s.isHordeMultiplying(), s::setHordeMultiplying, "threatdirector.setting.multiplying.tip", isLocked);

            // The suffix is empty because the custom formatter below builds the whole displayed
            // text from translations.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.smashing", "", "%.0f", 0.0, 20.0, s.getHordeSmashingPower(), 1.0, v -> s.setHordeSmashingPower((int)v))
                            .withCustomFormatter(v -> {
                                // Math.round is used, not truncation, so a slider at 2.6 reads as
                                // 3 and falls in the small bucket.
                                int val = (int) Math.round(v.doubleValue());
                                // Buckets are 0 or less, then exactly 1, then 2 to 3, 4 to 6 and 7
                                // to 10. The last three pass the number to the translation.
                                if (val <= 0) return ThreatDirectorLang.get("threatdirector.setting.smashing.0");
                                if (val == 1) return ThreatDirectorLang.get("threatdirector.setting.smashing.1");
                                if (val <= 3) return ThreatDirectorLang.get("threatdirector.setting.smashing.small", val);
                                if (val <= 6) return ThreatDirectorLang.get("threatdirector.setting.smashing.balanced", val);
                                if (val <= 10) return ThreatDirectorLang.get("threatdirector.setting.smashing.large", val);
                                // Covers 11 up to the slider maximum of 20.
                                return ThreatDirectorLang.get("threatdirector.setting.smashing.massive", val);
                            }).withTooltip("threatdirector.setting.smashing.tip"), () -> (double)s.getPreset().getHordeSmashingPower(), isLocked));
        }

        if (BridgeManager.isModLoaded("eggszombies")) {
            // Same master-and-unlocked rule as the hordes section. Only the master's callback
            // rebuilds, since no row here reads the scaling toggle.
            boolean modDep = s.isMasterEggsZombiesEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.eggs_zombies"));
            addCheck(list, font, "threatdirector.setting.eggs_master", s.isMasterEggsZombiesEnabled(), val -> {
                s.setMasterEggsZombiesEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.setting.eggs_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.eggs_scaling", s.isEggsScalingEnabled(), s::setEggsScalingEnabled, "threatdirector.setting.eggs_scaling.tip", !modDep);
            // Stored as a multiplier and shown as a percent from 50 to 300 in steps of 10. For
            // example, 150 is stored as 1.5. The reference is a fixed 100, meaning a multiplier of
            // 1.0.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.eggs_hp_multiplier", "%", "%.0f", 50.0, 300.0, s.getEggsHpMultiplier() * 100.0, 10.0, v -> s.setEggsHpMultiplier((float)(v / 100.0)))
                            .withTooltip("threatdirector.setting.eggs_hp_multiplier.tip"), () -> 100.0, !modDep));
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.eggs_damage_multiplier", "%", "%.0f", 50.0, 300.0, s.getEggsDamageMultiplier() * 100.0, 10.0, v -> s.setEggsDamageMultiplier((float)(v / 100.0)))
                            .withTooltip("threatdirector.setting.eggs_damage_multiplier.tip"), () -> 100.0, !modDep));
        }

        if (BridgeManager.isModLoaded("zombieawareness")) {
            // Named differently from the other sections but computed the same way: true only when
            // the master is on and the page is unlocked.
            boolean zaDep = s.isMasterZombieAwarenessEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.zombieawareness"));
            addCheck(list, font, "threatdirector.setting.za_master", s.isMasterZombieAwarenessEnabled(), val -> {
                s.setMasterZombieAwarenessEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.setting.za_master.tip", isLocked);

            // Each of the five sense toggles uses a plain setter with no rebuild. Only the
            // master's state gates the rows in this section.
            addCheck(list, font, "threatdirector.setting.za_sound", s.isZaSoundSense(), s::setZaSoundSense, "threatdirector.setting.za_sound.tip", !zaDep);
            addCheck(list, font, "threatdirector.setting.za_scent", s.isZaScentSense(), s::setZaScentSense, "threatdirector.setting.za_scent.tip", !zaDep);
            addCheck(list, font, "threatdirector.setting.za_light", s.isZaLightSense(), s::setZaLightSense, "threatdirector.setting.za_light.tip", !zaDep);
            addCheck(list, font, "threatdirector.setting.za_wandering", s.isZaWanderingHordes(), s::setZaWanderingHordes, "threatdirector.setting.za_wandering.tip", !zaDep);
            addCheck(list, font, "threatdirector.setting.za_pistons", s.isZaNoisyPistons(), s::setZaNoisyPistons, "threatdirector.setting.za_pistons.tip", !zaDep);

            // Sense range runs from 16 to 128 in steps of 4. It reuses the spawn-distance suffix
            // key, as the sight-range row below does.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.za_range", "threatdirector.setting.spawn_distance.suffix", "%.0f", 16.0, 128.0, s.getZaSenseRange(), 4.0, v -> s.setZaSenseRange((int)v))
                            .withTooltip("threatdirector.setting.za_range.tip"), () -> (double)s.getPreset().getDefaultZaSenseRange(), !zaDep));
            // Sight range runs from 8 to 64 in steps of 2.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.za_sight_range", "threatdirector.setting.spawn_distance.suffix", "%.0f", 8.0, 64.0, s.getZaSightRange(), 2.0, v -> s.setZaSightRange((int)v))
                            .withTooltip("threatdirector.setting.za_sight_range.tip"), () -> (double)s.getPreset().getDefaultZaSightRange(), !zaDep));
            // Strength is a whole percent from 10 to 100 in steps of 5.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.za_strength", "%", "%.0f", 10.0, 100.0, s.getZaSenseStrength(), 5.0, v -> s.setZaSenseStrength((int)v))
                            .withTooltip("threatdirector.setting.za_strength.tip"), () -> (double)s.getPreset().getDefaultZaSenseStrength(), !zaDep));
            // An additive boost from 0.0 to 0.5 in steps of 0.05, shown with an x suffix. Zero is
            // allowed here, unlike the other x rows on this page.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.za_speed_boost", "x", "%.2f", 0.0, 0.5, s.getZaSpeedBoost(), 0.05, v -> s.setZaSpeedBoost((float)v))
                            .withTooltip("threatdirector.setting.za_speed_boost.tip"), () -> (double)s.getPreset().getDefaultZaSpeedBoost(), !zaDep));
        }

        if (BridgeManager.isModLoaded("chaoszprojectbandits")) {
            // Same gating rule as the other mod sections. The bandit scaling toggle at the end of
            // this block does not trigger a rebuild.
            boolean modDep = s.isMasterBanditsEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.bandits"));
            addCheck(list, font, "threatdirector.setting.bandits_master", s.isMasterBanditsEnabled(), val -> {
                s.setMasterBanditsEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.setting.bandits_master.tip", isLocked);

            // The start day runs from 1 to 30.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.bandit_start_day", "threatdirector.setting.day_suffix", "%.0f", 1.0, 30.0, s.getBanditStartDay(), 1.0, v -> s.setBanditStartDay((int)v))
                            .withTooltip("threatdirector.setting.bandit_start_day.tip"), () -> (double)s.getPreset().getDefaultBanditStartDay(), !modDep));
            // Frequency runs from 2 to 30 days. It reuses the horde-frequency suffix key.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.bandit_frequency", "threatdirector.option.horde_frequency.suffix", "%.0f", 2.0, 30.0, s.getBanditFrequencyDays(), 1.0, v -> s.setBanditFrequencyDays((int)v))
                            .withTooltip("threatdirector.setting.bandit_frequency.tip"), () -> (double)s.getPreset().getDefaultBanditFrequency(), !modDep));
            // The maximum group size runs from 1 to 12. It reuses the wave-size suffix key.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.bandit_group_size", "threatdirector.setting.wave_size.suffix", "%.0f", 1.0, 12.0, s.getBanditMaxGroupSize(), 1.0, v -> s.setBanditMaxGroupSize((int)v))
                            .withTooltip("threatdirector.setting.bandit_group_size.tip"), () -> (double)s.getPreset().getDefaultBanditMaxGroup(), !modDep));
            addCheck(list, font, "threatdirector.setting.bandit_scaling", s.isBanditScalingEnabled(), s::setBanditScalingEnabled, "threatdirector.setting.bandit_scaling.tip", !modDep);
        }

        if (BridgeManager.isModLoaded("ezvcsurvival")) {
            // Only the master's callback rebuilds. The four attraction and speed toggles and the
            // sneak slider below depend on nothing but modDep.
            boolean modDep = s.isMasterVoicelessEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.voiceless"));
            addCheck(list, font, "threatdirector.setting.voiceless_master", s.isMasterVoicelessEnabled(), val -> {
                s.setMasterVoicelessEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.setting.voiceless_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.voiceless_gunfire", s.isVoicelessGunfireAttraction(), s::setVoicelessGunfireAttraction, "threatdirector.setting.voiceless_gunfire.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.voiceless_general", s.isVoicelessGeneralSounds(), s::setVoicelessGeneralSounds, "threatdirector.setting.voiceless_general.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.voiceless_voice", s.isVoicelessVoiceAttraction(), s::setVoicelessVoiceAttraction, "threatdirector.setting.voiceless_voice.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.voiceless_speed", s.isVoicelessMobSpeedBoost(), s::setVoicelessMobSpeedBoost, "threatdirector.setting.voiceless_speed.tip", !modDep);

            // Sneak multiplier from 0.1 to 1.5 in steps of 0.05.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.voiceless_sneak_mult", "x", "%.2f", 0.1, 1.5, s.getVoicelessSneakMultiplier(), 0.05, v -> s.setVoicelessSneakMultiplier((float)v))
                            .withTooltip("threatdirector.setting.voiceless_sneak_mult.tip"), () -> (double)s.getPreset().getDefaultVoicelessSneakMult(), !modDep));
        }

        if (BridgeManager.isModLoaded("enhancedai")) {
            // Same gating rule as the other sections. The two chance sliders share a range of 0 to
            // 75 percent in steps of 5.
            boolean modDep = s.isMasterEnhancedAIEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.enhancedai"));
            addCheck(list, font, "threatdirector.setting.enhancedai_master", s.isMasterEnhancedAIEnabled(), val -> {
                s.setMasterEnhancedAIEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.setting.enhancedai_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.enhancedai_phase_dig", s.isEnhancedAIPhaseGatedDigging(), s::setEnhancedAIPhaseGatedDigging, "threatdirector.setting.enhancedai_phase_dig.tip", !modDep);
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.eai_miner_chance", "%", "%.0f", 0.0, 75.0, s.getEaiMinerChance(), 5.0, v -> s.setEaiMinerChance((int)v))
                            .withTooltip("threatdirector.setting.eai_miner_chance.tip"), () -> (double)s.getPreset().getDefaultEaiMinerChance(), !modDep));
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.eai_breach_chance", "%", "%.0f", 0.0, 75.0, s.getEaiCreeperBreachChance(), 5.0, v -> s.setEaiCreeperBreachChance((int)v))
                            .withTooltip("threatdirector.setting.eai_breach_chance.tip"), () -> (double)s.getPreset().getDefaultEaiCreeperBreachChance(), !modDep));
            addCheck(list, font, "threatdirector.setting.eai_creeper_launch", s.isEaiCreeperLaunchEnabled(), s::setEaiCreeperLaunchEnabled, "threatdirector.setting.eai_creeper_launch.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.eai_pick_throw", s.isEaiPickUpAndThrowEnabled(), s::setEaiPickUpAndThrowEnabled, "threatdirector.setting.eai_pick_throw.tip", !modDep);
        }

        // Shown if either mod id is loaded. The start day runs from 1 to 60, and the scaling
        // checkbox has no rebuild.
        if (BridgeManager.isModLoaded("spore") || BridgeManager.isModLoaded("sculkhorde")) {
            boolean modDep = s.isMasterEndgameInvasionEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.endgame_invasion"));
            addCheck(list, font, "threatdirector.setting.endgame_master", s.isMasterEndgameInvasionEnabled(), val -> {
                s.setMasterEndgameInvasionEnabled(val);
                list.repopulate(s, 0, font, isLocked);
            }, "threatdirector.setting.endgame_master.tip", isLocked);

            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.endgame_start_day", "threatdirector.setting.day_suffix", "%.0f", 1.0, 60.0, s.getEndgameInvasionStartDay(), 1.0, v -> s.setEndgameInvasionStartDay((int)v))
                            .withTooltip("threatdirector.setting.endgame_start_day.tip"), () -> (double)s.getPreset().getDefaultEndgameStartDay(), !modDep));
            addCheck(list, font, "threatdirector.setting.endgame_scaling", s.isEndgameInvasionScaling(), s::setEndgameInvasionScaling, "threatdirector.setting.endgame_scaling.tip", !modDep);
        }
    }

    /**
     * Builds page 1 in a fixed order. It adds survival-mod sections when their mods are loaded,
     * then a death-penalty section that is always present.
     */
    private static void populatePlayerCategory(ThreatDirectorScreen.FineTuningList list, ThreatSettings s, Font font,
                                               boolean isLocked, int sliderWidth, int dummyX, int dummyY) {
        // Computed once and read again at the end, where it decides whether the
        // natural-regeneration row goes under the death-penalty header.
        boolean isLSO = BridgeManager.isModLoaded("legendarysurvivaloverhaul");

        if (isLSO) {
            boolean modDep = s.isMasterLSOEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.lso"));
            // Rebuilds page 1, not page 0, so the list stays on the player page after the master
            // changes.
            addCheck(list, font, "threatdirector.setting.lso_master", s.isMasterLSOEnabled(), val -> {
                s.setMasterLSOEnabled(val);
                list.repopulate(s, 1, font, isLocked);
            }, "threatdirector.setting.lso_master.tip", isLocked);

            // These four toggles use plain setters. The thirst drain slider below reads
            // isThirstEnabled only at build time.
            addCheck(list, font, "threatdirector.setting.temperature_box", s.isTemperatureEnabled(), s::setTemperatureEnabled, "threatdirector.setting.temperature_box.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.dangerous_heat_cold", s.isDangerousHeatCold(), s::setDangerousHeatCold, "threatdirector.setting.dangerous_heat_cold.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.wetness", s.isWetnessEnabled(), s::setWetnessEnabled, "threatdirector.setting.wetness.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.thirst_box", s.isThirstEnabled(), s::setThirstEnabled, "threatdirector.setting.thirst_box.tip", !modDep);
            // Drain multiplier from 0.2 to 3.0 in steps of 0.1, shown with one decimal. It is
            // disabled when the master is off, the page is locked or thirst was off at build time.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.lso_thirst_drain", "x", "%.1f", 0.2, 3.0, s.getLsoThirstDrainMultiplier(), 0.1, v -> s.setLsoThirstDrainMultiplier((float)v))
                            .withTooltip("threatdirector.setting.lso_thirst_drain.tip"), () -> (double)s.getPreset().getDefaultLsoThirstDrainMult(), !modDep || !s.isThirstEnabled()));

            addCheck(list, font, "threatdirector.setting.body_damage", s.isBodyDamageEnabled(), s::setBodyDamageEnabled, "threatdirector.setting.body_damage.tip", !modDep);
            // Same range and step as the thirst drain row. It is also gated by isBodyDamageEnabled
            // as read at build time.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.lso_body_damage_mult", "x", "%.1f", 0.2, 3.0, s.getLsoBodyDamageMultiplier(), 0.1, v -> s.setLsoBodyDamageMultiplier((float)v))
                            .withTooltip("threatdirector.setting.lso_body_damage_mult.tip"), () -> (double)s.getPreset().getDefaultLsoBodyDamageMult(), !modDep || !s.isBodyDamageEnabled()));

            // Headshot multiplier from 1.0 to 5.0. Its lower bound of 1.0 keeps it from going
            // below plain damage.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.headshot", "x", "%.1f", 1.0, 5.0, s.getHeadshotMultiplier(), 0.1, v -> s.setHeadshotMultiplier((float)v))
                            .withTooltip("threatdirector.setting.headshot.tip"), () -> (double)s.getPreset().getHeadshotMultiplier(), !modDep));

            addCheck(list, font, "threatdirector.setting.health_overhaul", s.isHealthOverhaulEnabled(), s::setHealthOverhaulEnabled, "threatdirector.setting.health_overhaul.tip", !modDep);
            // Hearts lost per death run from 0 to 10 in whole steps.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.hearts_lost", "threatdirector.setting.hearts_lost.suffix", "%.0f", 0.0, 10.0, s.getHeartsLostOnDeath(), 1.0, v -> {
                        // The int cast truncates, so a value of 2.9 would be stored as 2 before
                        // the check below.
                        int hearts = (int)v;
                        s.setHeartsLostOnDeath(hearts);
                        // A positive heart loss while the overhaul is off turns the overhaul on
                        // and rebuilds page 1, so its checkbox shows the new state. For example,
                        // with the overhaul off, moving the slider to 2 stores 2, sets the
                        // overhaul true and rebuilds. Moving back to 0 leaves the overhaul on.
                        if (hearts > 0 && !s.isHealthOverhaulEnabled()) {
                            s.setHealthOverhaulEnabled(true);
                            list.repopulate(s, 1, font, isLocked);
                        }
                    }).withTooltip("threatdirector.setting.hearts_lost.tip"), () -> (double)s.getPreset().getHeartsLostOnDeath(), !modDep));

            // Gated only by the page lock, not by the LSO master. This row appears here only when
            // LSO is loaded.
            addCheck(list, font, "threatdirector.setting.natural_regen", s.isNaturalRegeneration(), s::setNaturalRegeneration, "threatdirector.setting.natural_regen.tip", isLocked);
        }

        if (BridgeManager.isModLoaded("diet")) {
            // Only the master rebuilds. The loss slider is a whole percent from 0 to 100 in steps
            // of 10.
            boolean modDep = s.isMasterDietEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.diet"));
            addCheck(list, font, "threatdirector.setting.diet_master", s.isMasterDietEnabled(), val -> {
                s.setMasterDietEnabled(val);
                list.repopulate(s, 1, font, isLocked);
            }, "threatdirector.setting.diet_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.nutrition_box", s.isNutritionEnabled(), s::setNutritionEnabled, "threatdirector.setting.nutrition_box.tip", !modDep);
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.death_penalty_loss", "%", "%.0f", 0.0, 100.0, s.getDeathPenaltyLoss(), 10.0, v -> s.setDeathPenaltyLoss((int)v))
                            .withTooltip("threatdirector.setting.death_penalty_loss.tip"), () -> (double)s.getPreset().getDeathPenaltyLoss(), !modDep));
            addCheck(list, font, "threatdirector.setting.diet_debuffs", s.isDietDebuffsEnabled(), s::setDietDebuffsEnabled, "threatdirector.setting.diet_debuffs.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.diet_buffs", s.isDietBuffsEnabled(), s::setDietBuffsEnabled, "threatdirector.setting.diet_buffs.tip", !modDep);
        }

        if (BridgeManager.isModLoaded("toughasnails")) {
            // Only the master rebuilds. The exhaustion slider below also reads isTanThirstEnabled
            // at build time.
            boolean modDep = s.isMasterTANEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.toughasnails"));
            addCheck(list, font, "threatdirector.setting.tan_master", s.isMasterTANEnabled(), val -> {
                s.setMasterTANEnabled(val);
                list.repopulate(s, 1, font, isLocked);
            }, "threatdirector.setting.tan_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.tan_temperature", s.isTanTemperatureEnabled(), s::setTanTemperatureEnabled, "threatdirector.setting.tan_temperature.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.tan_thirst", s.isTanThirstEnabled(), s::setTanThirstEnabled, "threatdirector.setting.tan_thirst.tip", !modDep);
            // Exhaustion runs from 1 to 12 in steps of 0.5. It has no suffix, so only the number
            // is shown.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.tan_thirst_exhaustion", "", "%.1f", 1.0, 12.0, s.getTanThirstExhaustion(), 0.5, v -> s.setTanThirstExhaustion((float)v))
                            .withTooltip("threatdirector.setting.tan_thirst_exhaustion.tip"), () -> (double)s.getPreset().getDefaultTanThirstExhaustion(), !modDep || !s.isTanThirstEnabled()));
            addCheck(list, font, "threatdirector.setting.tan_prevent_sprint", s.isTanPreventSprint(), s::setTanPreventSprint, "threatdirector.setting.tan_prevent_sprint.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.tan_hand_drinking", s.isTanHandDrinking(), s::setTanHandDrinking, "threatdirector.setting.tan_hand_drinking.tip", !modDep);
        }

        if (BridgeManager.isModLoaded("cold_sweat")) {
            // Only the master rebuilds. None of the three checkboxes at the end of this block gate
            // another row.
            boolean modDep = s.isMasterColdSweatEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.cold_sweat"));
            addCheck(list, font, "threatdirector.setting.coldsweat_master", s.isMasterColdSweatEnabled(), val -> {
                s.setMasterColdSweatEnabled(val);
                list.repopulate(s, 1, font, isLocked);
            }, "threatdirector.setting.coldsweat_master.tip", isLocked);

            // Temperature rate runs from 0.1 to 3.0.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.coldsweat_temp_rate", "x", "%.1f", 0.1, 3.0, s.getColdSweatTempRate(), 0.1, v -> s.setColdSweatTempRate((float)v))
                            .withTooltip("threatdirector.setting.coldsweat_temp_rate.tip"), () -> (double)s.getPreset().getDefaultColdSweatTempRate(), !modDep));
            // Damage scale starts at 0.0, unlike the rate row above.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.coldsweat_damage_scale", "x", "%.1f", 0.0, 3.0, s.getColdSweatDamageScale(), 0.1, v -> s.setColdSweatDamageScale((float)v))
                            .withTooltip("threatdirector.setting.coldsweat_damage_scale.tip"), () -> (double)s.getPreset().getDefaultColdSweatDamageScale(), !modDep));
            addCheck(list, font, "threatdirector.setting.coldsweat_require_thermo", s.isColdSweatRequireThermometer(), s::setColdSweatRequireThermometer, "threatdirector.setting.coldsweat_require_thermo.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.coldsweat_grace", s.isColdSweatGraceEnabled(), s::setColdSweatGraceEnabled, "threatdirector.setting.coldsweat_grace.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.coldsweat_water_fx", s.isColdSweatWaterEffects(), s::setColdSweatWaterEffects, "threatdirector.setting.coldsweat_water_fx.tip", !modDep);
        }

        // Shown if either mod id is loaded. The drain and recovery sliders both run from 0.2 to
        // 3.0 in steps of 0.1.
        if (BridgeManager.isModLoaded("sanitydim") || BridgeManager.isModLoaded("sanity")) {
            boolean modDep = s.isMasterSanityEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.sanity"));
            addCheck(list, font, "threatdirector.setting.sanity_master", s.isMasterSanityEnabled(), val -> {
                s.setMasterSanityEnabled(val);
                list.repopulate(s, 1, font, isLocked);
            }, "threatdirector.setting.sanity_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.sanity_horde_drain", s.isSanityHordeDrainBoost(), s::setSanityHordeDrainBoost, "threatdirector.setting.sanity_horde_drain.tip", !modDep);
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.sanity_drain_mult", "x", "%.1f", 0.2, 3.0, s.getSanityDrainMultiplier(), 0.1, v -> s.setSanityDrainMultiplier((float)v))
                            .withTooltip("threatdirector.setting.sanity_drain_mult.tip"), () -> (double)s.getPreset().getDefaultSanityDrainMult(), !modDep));
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.sanity_recovery_mult", "x", "%.1f", 0.2, 3.0, s.getSanityRecoveryMultiplier(), 0.1, v -> s.setSanityRecoveryMultiplier((float)v))
                            .withTooltip("threatdirector.setting.sanity_recovery_mult.tip"), () -> (double)s.getPreset().getDefaultSanityRecoveryMult(), !modDep));
            addCheck(list, font, "threatdirector.setting.sanity_darkness", s.isSanityDarknessEnabled(), s::setSanityDarknessEnabled, "threatdirector.setting.sanity_darkness.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.sanity_monster", s.isSanityMonsterDrainEnabled(), s::setSanityMonsterDrainEnabled, "threatdirector.setting.sanity_monster.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.sanity_inner_entities", s.isSanityInnerEntitiesEnabled(), s::setSanityInnerEntitiesEnabled, "threatdirector.setting.sanity_inner_entities.tip", !modDep);
        }

        // This section has no master toggle. Its one checkbox is gated only by the page lock.
        if (BridgeManager.isModLoaded("puffish_skills")) {
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.puffish_skills"));
            addCheck(list, font, "threatdirector.setting.puffish_gear_sync", s.isPuffishSkillsGearSyncEnabled(), s::setPuffishSkillsGearSyncEnabled, "threatdirector.setting.puffish_gear_sync.tip", isLocked);
        }

        // Added regardless of which mods are loaded, so page 1 always has at least this section.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.death_penalty"));
        // Complements the row in the LSO section: exactly one natural-regeneration checkbox
        // appears on this page, whichever way isLSO comes out.
        if (!isLSO) {
            addCheck(list, font, "threatdirector.setting.natural_regen", s.isNaturalRegeneration(), s::setNaturalRegeneration, "threatdirector.setting.natural_regen.tip", isLocked);
        }
        // A plain setter with no rebuild. The rollback slider below is not gated by this toggle.
        addCheck(list, font, "threatdirector.setting.death_penalty", s.isDeathPenaltyEnabled(), s::setDeathPenaltyEnabled, "threatdirector.setting.death_penalty.tip", isLocked);

        // Days rolled back run from 0 to 10. The slider is disabled only by the page lock.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.day_rollback", "threatdirector.setting.day_rollback.suffix", "%.0f", 0.0, 10.0, s.getDeathPenaltyDays(), 1.0, v -> s.setDeathPenaltyDays((int)v))
                        .withTooltip("threatdirector.setting.day_rollback.tip"), () -> (double)s.getPreset().getDeathPenaltyDays(), isLocked));
    }

    /**
     * Builds page 2 in a fixed order. It adds a day-cycle section that is always present, then
     * sections for seasons, turrets and airdrops when those mods are loaded.
     */
    private static void populateWorldCategory(ThreatDirectorScreen.FineTuningList list, ThreatSettings s, Font font,
                                              boolean isLocked, int sliderWidth, int dummyX, int dummyY) {
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.world"));

        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.time_cycle"));
        // Rebuilds page 2 so that both cycle sliders below are re-evaluated against cycleDep.
        addCheck(list, font, "threatdirector.setting.custom_day_cycle", s.isCustomDayCycleEnabled(), val -> {
            s.setCustomDayCycleEnabled(val);
            list.repopulate(s, 2, font, isLocked);
        }, "threatdirector.setting.custom_day_cycle.tip", isLocked);

        // Read from settings, not from the row just added, so its position after the checkbox does
        // not matter. It is true only when the custom cycle is on and the page is unlocked.
        boolean cycleDep = s.isCustomDayCycleEnabled() && !isLocked;
        // Day length runs from 15 to 60 minutes in whole steps.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.day_length", "threatdirector.setting.day_length.suffix", "%.0f", 15.0, 60.0, s.getDayLengthMinutes(), 1.0, v -> s.setDayLengthMinutes((int)v))
                        .withTooltip("threatdirector.setting.day_length.tip"), () -> (double)s.getPreset().getDefaultDayLengthMinutes(), !cycleDep));
        // The daylight share runs from 50 to 80 percent.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.daylight_ratio", "%", "%.0f", 50.0, 80.0, s.getDaylightRatioPercent(), 1.0, v -> s.setDaylightRatioPercent((int)v))
                        .withTooltip("threatdirector.setting.daylight_ratio.tip"), () -> (double)s.getPreset().getDefaultDaylightRatioPercent(), !cycleDep));

        if (BridgeManager.isModLoaded("sereneseasons")) {
            // Same master-and-unlocked rule. Of the rows below, only the master and the winter
            // toggle rebuild.
            boolean modDep = s.isMasterSereneSeasonsEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.sereneseasons"));
            addCheck(list, font, "threatdirector.setting.seasons_master", s.isMasterSereneSeasonsEnabled(), val -> {
                s.setMasterSereneSeasonsEnabled(val);
                list.repopulate(s, 2, font, isLocked);
            }, "threatdirector.setting.seasons_master.tip", isLocked);

            // Sub-season length runs from 2 to 30 days.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.subseason_days", "threatdirector.setting.day_suffix", "%.0f", 2.0, 30.0, s.getSeasonSubSeasonDays(), 1.0, v -> s.setSeasonSubSeasonDays((int)v))
                            .withTooltip("threatdirector.setting.subseason_days.tip"), () -> (double)s.getPreset().getDefaultSubSeasonDays(), !modDep));
            addCheck(list, font, "threatdirector.setting.seasonal_crops", s.isSeasonalCropsEnabled(), s::setSeasonalCropsEnabled, "threatdirector.setting.seasonal_crops.tip", !modDep);

            // Disabled when modDep is false, but its callback still rebuilds, because the armor
            // slider below also reads isWinterThreatModifiersEnabled.
            addCheck(list, font, "threatdirector.setting.winter_modifiers", s.isWinterThreatModifiersEnabled(), val -> {
                s.setWinterThreatModifiersEnabled(val);
                list.repopulate(s, 2, font, isLocked);
            }, "threatdirector.setting.winter_modifiers.tip", !modDep);
            // Armor bonus runs from 0 to 10 with no suffix.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.winter_armor", "", "%.0f", 0.0, 10.0, s.getWinterZombieArmorBonus(), 1.0, v -> s.setWinterZombieArmorBonus((int)v))
                            .withTooltip("threatdirector.setting.winter_armor.tip"), () -> (double)s.getPreset().getDefaultWinterZombieArmor(), !modDep || !s.isWinterThreatModifiersEnabled()));
        }

        if (BridgeManager.isModLoaded("tacz_turrets")) {
            // Only the master rebuilds. The damage slider runs from 0.2 to 3.0, and the per-player
            // cap runs from 1 to 32 in whole steps.
            boolean modDep = s.isMasterTaczTurretsEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.tacz_turrets"));
            addCheck(list, font, "threatdirector.setting.turrets_master", s.isMasterTaczTurretsEnabled(), val -> {
                s.setMasterTaczTurretsEnabled(val);
                list.repopulate(s, 2, font, isLocked);
            }, "threatdirector.setting.turrets_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.turrets_ammo", s.isTurretsConsumeAmmo(), s::setTurretsConsumeAmmo, "threatdirector.setting.turrets_ammo.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.turrets_damage", s.isTurretsTakeDamage(), s::setTurretsTakeDamage, "threatdirector.setting.turrets_damage.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.turrets_targeting", s.isTurretBetterTargeting(), s::setTurretBetterTargeting, "threatdirector.setting.turrets_targeting.tip", !modDep);
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.turret_damage_mult", "x", "%.1f", 0.2, 3.0, s.getTurretDamageMultiplier(), 0.1, v -> s.setTurretDamageMultiplier((float)v))
                            .withTooltip("threatdirector.setting.turret_damage_mult.tip"), () -> (double)s.getPreset().getDefaultTurretDamageMult(), !modDep));
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.turret_max_per_player", "", "%.0f", 1.0, 32.0, s.getTurretMaxPerPlayer(), 1.0, v -> s.setTurretMaxPerPlayer((int)v))
                            .withTooltip("threatdirector.setting.turret_max_per_player.tip"), () -> (double)s.getPreset().getDefaultTurretMaxPerPlayer(), !modDep));
            addCheck(list, font, "threatdirector.setting.turret_passive_heal", s.isTurretPassiveHealing(), s::setTurretPassiveHealing, "threatdirector.setting.turret_passive_heal.tip", !modDep);
            addCheck(list, font, "threatdirector.setting.turret_explosion_immune", s.isTurretExplosionImmune(), s::setTurretExplosionImmune, "threatdirector.setting.turret_explosion_immune.tip", !modDep);
        }

        if (BridgeManager.isModLoaded("dyairdrop")) {
            // Only the master rebuilds. Frequency runs from 1 to 30 days.
            boolean modDep = s.isMasterAirdropEnabled() && !isLocked;
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.airdrop"));
            addCheck(list, font, "threatdirector.setting.airdrop_master", s.isMasterAirdropEnabled(), val -> {
                s.setMasterAirdropEnabled(val);
                list.repopulate(s, 2, font, isLocked);
            }, "threatdirector.setting.airdrop_master.tip", isLocked);

            addCheck(list, font, "threatdirector.setting.airdrop_enabled", s.isAirdropEnabled(), s::setAirdropEnabled, "threatdirector.setting.airdrop_enabled.tip", !modDep);
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.airdrop_frequency", "threatdirector.setting.airdrop_frequency.suffix", "%.0f", 1.0, 30.0, s.getAirdropFrequencyDays(), 1.0, v -> s.setAirdropFrequencyDays((int)v))
                            .withTooltip("threatdirector.setting.airdrop_frequency.tip"), () -> (double)s.getPreset().getDefaultAirdropFrequency(), !modDep));
            addCheck(list, font, "threatdirector.setting.airdrop_locked", s.isAirdropLocked(), s::setAirdropLocked, "threatdirector.setting.airdrop_locked.tip", !modDep);
            // Distance runs from 32 to 256 in steps of 8. Its reference is a fixed 100, not a
            // preset value.
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.SliderEntry(font,
                    new ThreatDirectorScreen.AdvancedThreatSlider(dummyX, dummyY, sliderWidth, 20, "threatdirector.setting.airdrop_distance", "threatdirector.setting.airdrop_distance.suffix", "%.0f", 32.0, 256.0, s.getAirdropDistance(), 8.0, v -> s.setAirdropDistance((int)v))
                            .withTooltip("threatdirector.setting.airdrop_distance.tip"), () -> 100.0, !modDep));
        }
    }

    /**
     * Builds the page reached by any category other than 0, 1 or 2. HUD preferences come first and
     * are saved locally. An InControl section follows when that mod is loaded.
     */
    private static void populateOtherCategory(ThreatDirectorScreen.FineTuningList list, ThreatSettings s, Font font, boolean isLocked) {
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.other"));
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.hud"));

        // Passes false as the disabled flag, so this row stays editable even on a locked page. The
        // callback stores the change, saves the HUD override, then rebuilds page 3. The rebuild
        // lands on this same page even if it was first reached with another number such as 7.
        addCheck(list, font, "threatdirector.setting.hud_enabled", s.isHudEnabled(), val -> {
            s.setHudEnabled(val);
            saveLocalHud(s);
            list.repopulate(s, 3, font, isLocked);
        }, "threatdirector.setting.hud_enabled.tip", false);

        // The label joins two translations with a colon and a formatting code before the value. On
        // click, it advances the position to the enum's next value, saves, and rewrites only its
        // own label. No page rebuild is needed, because no row depends on the position.
        Button posBtn = Button.builder(Component.literal(ThreatDirectorLang.get("threatdirector.setting.hud_position") + ": §e" + ThreatDirectorLang.get(s.getHudPosition().getTranslationKey())), btn -> {
            s.setHudPosition(s.getHudPosition().next());
            saveLocalHud(s);
            // Built the same way as the initial label, so the text after a click matches what a
            // fresh build would show.
            btn.setMessage(Component.literal(ThreatDirectorLang.get("threatdirector.setting.hud_position") + ": §e" + ThreatDirectorLang.get(s.getHudPosition().getTranslationKey())));
        }).tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.setting.hud_position.tip")))
         .bounds(0, 0, 220, 20).build();
        // Never disabled, like the HUD toggle above.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.CycleButtonEntry(posBtn, false));

        // Behaves the same way as the position button, but for the HUD style.
        Button styleBtn = Button.builder(Component.literal(ThreatDirectorLang.get("threatdirector.setting.hud_style") + ": §e" + ThreatDirectorLang.get(s.getHudStyle().getTranslationKey())), btn -> {
            s.setHudStyle(s.getHudStyle().next());
            saveLocalHud(s);
            btn.setMessage(Component.literal(ThreatDirectorLang.get("threatdirector.setting.hud_style") + ": §e" + ThreatDirectorLang.get(s.getHudStyle().getTranslationKey())));
        }).tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.setting.hud_style.tip")))
         .bounds(0, 0, 220, 20).build();
        // Disabled when the HUD was off at build time. The HUD toggle's rebuild is what refreshes
        // this state.
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.CycleButtonEntry(styleBtn, !s.isHudEnabled()));

        // Saved locally like the other HUD rows. No rebuild is needed, because nothing reads this
        // value during a build.
        addCheck(list, font, "threatdirector.setting.new_day_banner", s.isNewDayBannerEnabled(), val -> {
            s.setNewDayBannerEnabled(val);
            saveLocalHud(s);
        }, "threatdirector.setting.new_day_banner.tip", false);

        // Unlike the HUD rows, this sync toggle is gated by the page lock.
        if (BridgeManager.isModLoaded("incontrol")) {
            list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.HeaderEntry("threatdirector.header.incontrol"));
            addCheck(list, font, "threatdirector.setting.incontrol_sync", s.isMasterInControlSyncEnabled(), s::setMasterInControlSyncEnabled, "threatdirector.setting.incontrol_sync.tip", isLocked);
        }
    }

    /**
     * Translates the label key here but passes the tip key through as given, so callers supply
     * both as keys. The callback receives each new checked state. The disabled flag goes to the
     * row entry, not to the checkbox itself.
     */
    private static void addCheck(ThreatDirectorScreen.FineTuningList list, Font font, String key,
                                 boolean initial, Consumer<Boolean> update, String tip, boolean disabled) {
        Checkbox box = ThreatDirectorScreen.FineTuningList.makeCheckbox(font, ThreatDirectorLang.comp(key), initial, update, tip);
        list.addEntryPublic(new ThreatDirectorScreen.FineTuningList.CheckboxEntry(box, disabled));
    }

    private static void saveLocalHud(ThreatSettings s) {
        // Sends all four HUD fields together, so a save after one change also rewrites the other
        // three with their current values. Each HUD callback sets the new value on s first, so the
        // save includes it.
        ClientWorldState.saveLocalHudOverride(s.isHudEnabled(), s.getHudPosition(), s.getHudStyle(), s.isNewDayBannerEnabled());
    }
}
