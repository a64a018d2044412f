/*
 * Connects the threat director's settings to an external horde mod entirely through reflection and
 * event-bus listeners, so nothing here links directly against that mod's classes. The constructor
 * detects the mod once. init injects fallback spawn tables, registers this object's spawn filters
 * and adds by-name listeners that cancel start, wave and infection events while the matching
 * toggles are off. applySettings writes settings into the mod's static config fields and
 * reschedules each event's next horde day, while the public static helpers read, reschedule,
 * force-start or force-stop those per-player events; reflection failures are caught rather than
 * propagated.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class HordesBridge implements IModuleBridge {

    public static final String MOD_ID = "hordes";
    /**
     * Computed once in the constructor. init, applySettings, onPlayerLogin, reset and both spawn
     * handlers return early when it is false; the public static helpers do not consult it and
     * return their failure values when their lookups throw.
     */
    private final boolean loaded;

    public HordesBridge() {
        // The mod counts as loaded if either mod id is present.
        this.loaded = ModList.get().isLoaded(MOD_ID) || ModList.get().isLoaded("the_hordes");
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.hordes");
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
        return settings.isMasterHordesEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterHordesEnabled(enabled);
    }

    @Override
    public void init() {
        if (!loaded)
            return;

        // The same table check runs again from applySettings, onPlayerLogin,
        // scheduleNextHordeCalendarDay and forceStartHorde; because it uses putIfAbsent, repeating
        // it never replaces tables already present.
        ensureHordeFallbackTableSafety();

        // Registers this instance's annotated onFinalizeSpawn and onEntityJoin handlers.
        NeoForge.EVENT_BUS.register(this);

        // The mod's own event classes are bound by name afterwards, and any class that cannot be
        // found is skipped without error.
        registerDynamicHordeEvents();

        ThreatDirector.LOGGER.info("[HordesBridge] The Hordes bridge registered.");
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null)
            return;
        ensureHordeFallbackTableSafety();

        boolean masterActive = settings.isMasterHordesEnabled();
        // Both sub-toggles are gated by the master toggle, so turning the master off disables
        // horde and infection even while their own flags stay on.
        boolean hordeActive = masterActive && settings.isHordeEnabled();
        boolean infectionActive = masterActive && settings.isInfectionEnabled();

        // Without a level, the wave size is scaled as for day 1.
        int currentDay = level != null ? com.brivevik.threatdirector.data.ThreatDirectorSavedData.get(level)
                .getEffectiveThreatDay() : 1;
        int effectiveWaveSize = settings.calculateScaledWaveSize(currentDay);

        // The config sync runs even without a level, but the schedule update below needs a level
        // for its saved data and day time.
        syncHordeConfigs(settings, masterActive, hordeActive, infectionActive, effectiveWaveSize);

        if (level != null) {
            updateHordeSavedDataSchedule(level, settings.getHordeFrequencyDays());
        }
    }

    @Override
    public void onPlayerLogin(ServerPlayer player, ThreatSettings settings) {
        if (!loaded || player == null || settings == null)
            return;
        ensureHordeFallbackTableSafety();
        // Reschedules in the joining player's own level using the current frequency.
        updateHordeSavedDataSchedule(player.serverLevel(), settings.getHordeFrequencyDays());
    }

    @Override
    public void reset(ServerLevel level) {
        // Only logs; no horde state is cleared here.
        if (!loaded)
            return;

        ThreatDirector.LOGGER.info("[HordesBridge] Bridge reset.");
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded)
            return "NOT LOADED";
        // Active uses the same rule as the cancel listeners, master and horde both on, while the
        // Infect column shows the raw infection flag without the master gate.
        boolean active = settings.isMasterHordesEnabled() && settings.isHordeEnabled();
        return String.format(
                "Active=%s, Freq=%dd, BaseWave=%d, Start=%d, Dur=%d, Interval=%d, Infect=%s, ZombiePlayers=%s",
                active, settings.getHordeFrequencyDays(), settings.getHordeWaveSize(),
                settings.getHordeStartTimeTicks(), settings.getHordeDurationTicks(),
                settings.getHordeSpawnIntervalTicks(), settings.isInfectionEnabled(),
                settings.isHordeZombiePlayers());
    }

    /**
     * HordeTableLoader.INSTANCE.SPAWN_TABLES に "hordes:fallback" / "hordes:default" が
     * 存在しない場合、最低限のテーブルを注入する。
     */
    public static void ensureHordeFallbackTableSafety() {
        // Every lookup here is reflective, so a missing class, field or method, or a mismatched
        // signature, ends in the catch and leaves the tables untouched.
        try {
            Class<?> loaderClass = Class.forName("net.smileycorp.hordes.hordeevent.data.HordeTableLoader");
            java.lang.reflect.Field instField = loaderClass.getField("INSTANCE");
            Object loader = instField.get(null);
            if (loader == null) return;

            // setAccessible lets a non-public field be read, and the returned map is then modified
            // in place rather than replaced.
            java.lang.reflect.Field tablesField = loaderClass.getDeclaredField("SPAWN_TABLES");
            tablesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            java.util.Map<net.minecraft.resources.ResourceLocation, Object> tables =
                    (java.util.Map<net.minecraft.resources.ResourceLocation, Object>) tablesField.get(loader);
            if (tables == null) return;

            net.minecraft.resources.ResourceLocation fallbackLoc =
                    net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("hordes", "fallback");
            net.minecraft.resources.ResourceLocation defaultLoc =
                    net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("hordes", "default");

            // Injection happens when either key is missing, and the single table deserialized
            // under the fallback id is offered to both keys.
            if (!tables.containsKey(fallbackLoc) || !tables.containsKey(defaultLoc)) {
                Class<?> tableClass = Class.forName("net.smileycorp.hordes.hordeevent.HordeSpawnTable");
                java.lang.reflect.Method deserializeMethod = tableClass.getMethod("deserialize",
                        net.minecraft.resources.ResourceLocation.class,
                        com.google.gson.JsonElement.class);
                // 最低限のゾンビスポーンテーブル
                com.google.gson.JsonElement json = com.google.gson.JsonParser.parseString(
                        "[\"minecraft:zombie-30-0-0\"]");
                Object safeTable = deserializeMethod.invoke(null, fallbackLoc, json);
                if (safeTable != null) {
                    // putIfAbsent keeps existing entries, so if only default was missing, fallback
                    // keeps its original table and only default receives the new one.
                    tables.putIfAbsent(fallbackLoc, safeTable);
                    tables.putIfAbsent(defaultLoc, safeTable);
                }
            }
        } catch (Throwable ignored) {
            // The Hordes が未導入またはバージョンが非対応の場合は安全にスキップ
        }
    }

    /**
     * Returns the raw per-player events map from the mod's saved data for this level, or null on
     * any failure; every caller treats null and empty alike.
     */
    private static java.util.Map<?, ?> getHordeEventsMap(ServerLevel level) {
        try {
            Class<?> hsdClass = Class.forName("net.smileycorp.hordes.hordeevent.capability.HordeSavedData");
            Object data = hsdClass.getMethod("getData", ServerLevel.class).invoke(null, level);
            if (data == null)
                return null;
            // getEvent is invoked for each online player before the private events field is read;
            // failures in those calls are ignored and the field is still read.
            if (level.getServer() != null) {
                try {
                    java.lang.reflect.Method getEventMethod = hsdClass.getMethod("getEvent", ServerPlayer.class);
                    for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                        getEventMethod.invoke(data, player);
                    }
                } catch (Throwable ignored) {
                }
            }
            java.lang.reflect.Field eventsField = hsdClass.getDeclaredField("events");
            eventsField.setAccessible(true);
            return (java.util.Map<?, ?>) eventsField.get(data);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Marks the mod's saved data dirty so changed values are persisted on the next save; if the
     * object is not a SavedData, nothing happens.
     */
    private static void markHordeSavedDataDirty(ServerLevel level) {
        try {
            Class<?> hsdClass = Class.forName("net.smileycorp.hordes.hordeevent.capability.HordeSavedData");
            Object data = hsdClass.getMethod("getData", ServerLevel.class).invoke(null, level);
            if (data instanceof net.minecraft.world.level.saveddata.SavedData sd) {
                sd.setDirty();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the earliest next horde day across all events as a 1-based calendar day. For
     * example, events whose getNextDay returns 4 and 9 yield 5.
     */
    public static int getRealNextHordeCalendarDay(ServerLevel level) {
        if (level == null)
            return -1;
        java.util.Map<?, ?> events = getHordeEventsMap(level);
        if (events != null && !events.isEmpty()) {
            int earliest = Integer.MAX_VALUE;
            for (Object eventObj : events.values()) {
                if (eventObj == null)
                    continue;
                try {
                    int zeroBasedNext = (int) eventObj.getClass().getMethod("getNextDay").invoke(eventObj);
                    int calDay = zeroBasedNext + 1;
                    if (calDay < earliest)
                        earliest = calDay;
                } catch (Throwable ignored) {
                }
            }
            // -1 covers no events, every event null and every getNextDay call throwing.
            return earliest == Integer.MAX_VALUE ? -1 : earliest;
        }
        return -1;
    }

    /**
     * Returns true as soon as any event reports isActive; events that throw are skipped, and a
     * null or empty map gives false.
     */
    public static boolean isRealHordeActive(ServerLevel level) {
        if (level == null)
            return false;
        java.util.Map<?, ?> events = getHordeEventsMap(level);
        if (events != null && !events.isEmpty()) {
            for (Object eventObj : events.values()) {
                if (eventObj == null)
                    continue;
                try {
                    if ((boolean) eventObj.getClass().getMethod("isActive").invoke(eventObj))
                        return true;
                } catch (Throwable ignored) {
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Sets each readable event's next day to the target and returns whether at least one
     * setNextDay call succeeded, or false when no events exist.
     */
    public static boolean scheduleNextHordeCalendarDay(ServerLevel level, int targetCalDay) {
        if (level == null)
            return false;
        ensureHordeFallbackTableSafety();
        java.util.Map<?, ?> events = getHordeEventsMap(level);
        if (events != null && !events.isEmpty()) {
            // Calendar day 10 is stored as zero-based day 9; targets of 0 or below clamp to 0.
            int targetZeroDay = Math.max(0, targetCalDay - 1);
            boolean changed = false;
            for (Object eventObj : events.values()) {
                if (eventObj == null)
                    continue;
                try {
                    eventObj.getClass().getMethod("setNextDay", int.class).invoke(eventObj, targetZeroDay);
                    changed = true;
                } catch (Throwable ignored) {
                }
            }
            // Dirtied only when a write succeeded.
            if (changed)
                markHordeSavedDataDirty(level);
            return changed;
        }
        return false;
    }

    /**
     * Starts a horde for each online player whose event exists, with a duration of at least 200
     * ticks, so 50 becomes 200. An event that was already active also makes the result true, and
     * an exception part-way leaves earlier starts in place but skips the dirty mark.
     */
    public static boolean forceStartHorde(ServerLevel level, int durationTicks) {
        if (level == null || level.getServer() == null)
            return false;
        // The spawn tables are checked before any event is started.
        ensureHordeFallbackTableSafety();
        boolean startedAny = false;
        try {
            Class<?> hsdClass = Class.forName("net.smileycorp.hordes.hordeevent.capability.HordeSavedData");
            Object data = hsdClass.getMethod("getData", ServerLevel.class).invoke(null, level);
            if (data == null)
                return false;
            java.lang.reflect.Method getEventMethod = hsdClass.getMethod("getEvent", ServerPlayer.class);
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                Object eventObj = getEventMethod.invoke(data, player);
                if (eventObj != null) {
                    eventObj.getClass()
                            .getMethod("tryStartEvent", ServerPlayer.class, int.class, boolean.class)
                            .invoke(eventObj, player, Math.max(200, durationTicks), true);
                    startedAny |= (boolean) eventObj.getClass().getMethod("isActive").invoke(eventObj);
                }
            }
            if (startedAny)
                markHordeSavedDataDirty(level);
        } catch (Throwable ignored) {
        }
        return startedAny;
    }

    /**
     * Stops only events that report isActive, passing reward through to stopEvent, and returns
     * whether any was stopped; an exception part-way keeps earlier stops but skips the dirty mark.
     */
    public static boolean forceStopHorde(ServerLevel level, boolean reward) {
        if (level == null || level.getServer() == null)
            return false;
        boolean stoppedAny = false;
        try {
            Class<?> hsdClass = Class.forName("net.smileycorp.hordes.hordeevent.capability.HordeSavedData");
            Object data = hsdClass.getMethod("getData", ServerLevel.class).invoke(null, level);
            if (data == null)
                return false;
            java.lang.reflect.Method getEventMethod = hsdClass.getMethod("getEvent", ServerPlayer.class);
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                Object eventObj = getEventMethod.invoke(data, player);
                if (eventObj != null) {
                    boolean active = (boolean) eventObj.getClass().getMethod("isActive").invoke(eventObj);
                    if (active) {
                        eventObj.getClass()
                                .getMethod("stopEvent", ServerPlayer.class, boolean.class)
                                .invoke(eventObj, player, reward);
                        stoppedAny = true;
                    }
                }
            }
            if (stoppedAny)
                markHordeSavedDataDirty(level);
        } catch (Throwable ignored) {
        }
        return stoppedAny;
    }

    /**
     * Recomputes each inactive event's next horde day from the current day, the frequency and an
     * optional custom day held in this mod's saved data.
     */
    private void updateHordeSavedDataSchedule(ServerLevel level, int newFrequency) {
        // A frequency of zero or less leaves the schedule alone.
        if (newFrequency <= 0)
            return;
        java.util.Map<?, ?> events = getHordeEventsMap(level);
        if (events != null && !events.isEmpty()) {
            com.brivevik.threatdirector.data.ThreatDirectorSavedData savedData =
                    com.brivevik.threatdirector.data.ThreatDirectorSavedData.get(level);
            // A day is 24000 ticks, so a day time of 30000 gives zero-based day 1, calendar day 2
            // and time of day 6000.
            int currentZeroDay = (int) (level.getDayTime() / 24000L);
            int currentCalDay = currentZeroDay + 1;
            long timeOfDay = level.getDayTime() % 24000L;

            int customCalDay = savedData.getCustomNextHordeDay();
            // A custom day already in the past is cleared in saved data before the loop.
            if (customCalDay > 0 && customCalDay < currentCalDay) {
                savedData.setCustomNextHordeDay(0);
                customCalDay = 0;
            }

            for (Object eventObj : events.values()) {
                if (eventObj == null)
                    continue;
                try {
                    Class<?> eventClass = eventObj.getClass();
                    boolean isActive = (boolean) eventClass.getMethod("isActive").invoke(eventObj);
                    // Running hordes keep their current schedule.
                    if (isActive)
                        continue;

                    // The getDay value is treated as the zero-based day of that event's last horde
                    // and shifted to calendar form.
                    int lastHordeZeroDay = (int) eventClass.getMethod("getDay").invoke(eventObj);
                    int lastHordeCalDay = lastHordeZeroDay + 1;

                    int targetCalDay;
                    // カスタム予定日が未来でまだ発動していなければ優先し、発動済みならリセットする。
                    if (customCalDay >= currentCalDay && lastHordeCalDay < customCalDay) {
                        targetCalDay = customCalDay;
                    } else {
                        // This clears the stored custom day but not the local customCalDay, so
                        // later events in the same loop still compare against the old value.
                        if (customCalDay > 0 && lastHordeCalDay >= customCalDay) {
                            savedData.setCustomNextHordeDay(0);
                        }
                        // With frequency 1, on calendar day 2 at time 6000 and a last horde on day
                        // 1, the target is 2; at time 23500 it is 3.
                        if (newFrequency <= 1) {
                            // 本日未発動かつ 23000tick 前なら本日、それ以外は翌日
                            targetCalDay = (lastHordeCalDay < currentCalDay && timeOfDay < 23000L) ? currentCalDay
                                    : currentCalDay + 1;
                        } else {
                            // With frequency 3, calendar day 7 gives mod 1 and a target of 7 + 2 =
                            // 9. Day 6 gives mod 0 and a target of 6, unless a horde already ran
                            // on day 6 or later, in which case the target is 9.
                            int mod = currentCalDay % newFrequency;
                            if (mod == 0) {
                                // 周期日でも本日発動済みなら1周期後へ
                                targetCalDay = lastHordeCalDay >= currentCalDay ? currentCalDay + newFrequency
                                        : currentCalDay;
                            } else {
                                targetCalDay = currentCalDay + (newFrequency - mod);
                            }
                        }
                    }

                    // Written back zero-based, so calendar day 9 becomes 8.
                    int targetZeroDay = Math.max(0, targetCalDay - 1);
                    eventClass.getMethod("setNextDay", int.class).invoke(eventObj, targetZeroDay);
                } catch (Throwable ignored) {
                }
            }
            // Dirtied whenever the map was non-empty, even if every event was skipped.
            markHordeSavedDataDirty(level);
        }
    }

    /**
     * Writes the settings into the mod's static config fields by name. If a class lookup throws,
     * the remaining writes are skipped and a debug line is logged, except for the zombie players
     * class, which has its own catch.
     */
    private void syncHordeConfigs(ThreatSettings settings, boolean masterActive,
            boolean hordeActive, boolean infectionActive, int effectiveWaveSize) {
        try {
            Class<?> hordeEventConfigClass = Class.forName("net.smileycorp.hordes.config.HordeEventConfig");
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "enableHordeEvent",
                    hordeActive);
            // These fields are pinned to fixed values whatever the settings say.
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordesCommandOnly", false);
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeEventByPlayerTime", false);
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeSpawnDays",
                    settings.getHordeFrequencyDays());
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeSpawnAmount",
                    effectiveWaveSize);
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeSpawnMultiplier", 1.0);
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeSpawnVariation", 0);
            // The first-day spawn is enabled only when the frequency is exactly 1 day.
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "spawnFirstDay",
                    settings.getHordeFrequencyDays() == 1);
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeStartTime",
                    settings.getHordeStartTimeTicks());
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeSpawnDuration",
                    settings.getHordeDurationTicks());
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeSpawnInterval",
                    settings.getHordeSpawnIntervalTicks());
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "hordeEntitySpeed",
                    (double) settings.getHordeEntitySpeed());
            BridgeReflectionUtil.setStaticConfigField(hordeEventConfigClass, "canSleepDuringHorde",
                    settings.isCanSleepDuringHorde());

            Class<?> infectionConfigClass = Class.forName("net.smileycorp.hordes.config.InfectionConfig");
            BridgeReflectionUtil.setStaticConfigField(infectionConfigClass, "enableMobInfection",
                    infectionActive);
            BridgeReflectionUtil.setStaticConfigField(infectionConfigClass, "playerInfectionResistance",
                    (double) settings.getInfectionResistance());
            // Gated by the master toggle but not by the infection toggle.
            BridgeReflectionUtil.setStaticConfigField(infectionConfigClass, "infectionSpawnsZombiePlayers",
                    masterActive && settings.isHordeZombiePlayers());

            // Uses its own try so that a missing class here does not skip the sunlight setting
            // below.
            try {
                Class<?> zombiePlayersConfigClass = Class.forName("net.smileycorp.hordes.config.ZombiePlayersConfig");
                BridgeReflectionUtil.setStaticConfigField(zombiePlayersConfigClass, "zombieGraves",
                        masterActive && settings.isHordeZombiePlayers());
            } catch (Throwable ignored) {
            }

            Class<?> commonConfigClass = Class.forName("net.smileycorp.hordes.config.CommonConfigHandler");
            BridgeReflectionUtil.setStaticConfigField(commonConfigClass, "zombiesBurn",
                    settings.isZombiesBurnInSunlight());
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[HordesBridge] Config sync skipped: {}", t.getMessage());
        }
    }

    /**
     * Cancels The Hordes start, wave and infection events while the matching
     * setting is disabled.
     */
    private void registerDynamicHordeEvents() {
        // Start and SpawnWave use the horde test, while Infect checks the infection toggle
        // instead. Events that are not cancellable are ignored, and when no server level is
        // current the settings are null and nothing is canceled.
        registerCustomEventListener("net.smileycorp.hordes.hordeevent.HordeEvent$Start", event -> {
            if (event instanceof ICancellableEvent cancellable) {
                ThreatSettings settings = getActiveSettings();
                if (settings != null && (!settings.isMasterHordesEnabled() || !settings.isHordeEnabled())) {
                    cancellable.setCanceled(true);
                }
            }
        });

        registerCustomEventListener("net.smileycorp.hordes.hordeevent.HordeEvent$SpawnWave", event -> {
            if (event instanceof ICancellableEvent cancellable) {
                ThreatSettings settings = getActiveSettings();
                if (settings != null && (!settings.isMasterHordesEnabled() || !settings.isHordeEnabled())) {
                    cancellable.setCanceled(true);
                }
            }
        });

        registerCustomEventListener("net.smileycorp.hordes.infection.InfectionEvent$Infect", event -> {
            if (event instanceof ICancellableEvent cancellable) {
                ThreatSettings settings = getActiveSettings();
                if (settings != null && (!settings.isMasterHordesEnabled() || !settings.isInfectionEnabled())) {
                    cancellable.setCanceled(true);
                }
            }
        });
    }

    /**
     * Registers a listener for an event class looked up by name.
     */
    @SuppressWarnings("unchecked")
    private <T extends Event> void registerCustomEventListener(String className, Consumer<T> consumer) {
        try {
            Class<?> clazz = Class.forName(className);
            if (Event.class.isAssignableFrom(clazz)) {
                Class<T> eventClass = (Class<T>) clazz;
                // Added at highest priority without receiving already-canceled events; a class
                // that is missing or not an Event subclass gets no listener.
                NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, eventClass, consumer);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the settings of whichever level ThreatDirector reports as current, or returns null
     * when there is none.
     */
    private ThreatSettings getActiveSettings() {
        ServerLevel level = ThreatDirector.getCurrentServerLevel();
        return level != null ? com.brivevik.threatdirector.data.ThreatDirectorSavedData.get(level).getSettings()
                : null;
    }

    /**
     * While hordes are off, a mob recognized as a horde member is blocked from spawning and also
     * discarded.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!loaded)
            return;
        Mob mob = event.getEntity();
        if (!(mob.level() instanceof ServerLevel serverLevel))
            return;

        ThreatSettings settings = com.brivevik.threatdirector.data.ThreatDirectorSavedData.get(serverLevel)
                .getSettings();
        if (!settings.isMasterHordesEnabled() || !settings.isHordeEnabled()) {
            if (isHordeEntity(mob)) {
                event.setSpawnCancelled(true);
                mob.discard();
            }
        }
    }

    /**
     * Applies the same filter as onFinalizeSpawn to every entity joining a server level, not only
     * to mobs.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (!loaded || event.getLevel().isClientSide())
            return;
        Entity entity = event.getEntity();
        if (!(entity.level() instanceof ServerLevel serverLevel))
            return;

        ThreatSettings settings = com.brivevik.threatdirector.data.ThreatDirectorSavedData.get(serverLevel)
                .getSettings();
        if (!settings.isMasterHordesEnabled() || !settings.isHordeEnabled()) {
            if (isHordeEntity(entity)) {
                event.setCanceled(true);
                entity.discard();
            }
        }
    }

    /**
     * Matches any entity tag containing horde in any letter case, for example MyHordeUnit, or any
     * of three persistent-data keys.
     */
    private boolean isHordeEntity(Entity entity) {
        for (String tag : entity.getTags()) {
            if (tag.toLowerCase().contains("horde"))
                return true;
        }
        return entity.getPersistentData().contains("HordeMember")
                || entity.getPersistentData().contains("the_hordes:horde")
                || entity.getPersistentData().contains("hordes:horde");
    }
}
