/*
 * Turns the nutrition mod on or off per player, reaching its classes by name through reflection.
 * The feature is active only when both the master Diet toggle and the nutrition toggle are on.
 * applySettings and onPlayerLogin push that flag into each player's tracker through
 * syncPlayerDiet. init attaches two highest-priority listeners that cancel effect application and
 * nutrient decay while the feature is off, reading settings from the current server level each
 * time an event fires.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Bridge module for the Diet mod.
 * Dynamically syncs nutrition states, intercepts Diet effect application and nutrient decay,
 * and modifies the internal nutrition tracker setActive status to disable them when nutrition is turned off,
 * using zero compile-time API dependencies.
 */
public class DietBridge implements IModuleBridge {

    public static final String MOD_ID = "diet";

    private final boolean loaded;

    public DietBridge() {
        // Either mod id counts as loaded, and both are handled through the same class names.
        this.loaded = ModList.get().isLoaded(MOD_ID) || ModList.get().isLoaded("dietplus");
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.diet");
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.PLAYER;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterDietEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterDietEnabled(enabled);
    }

    @Override
    public void init() {
        // Listeners are attached only when one of the mods is present; nothing else is set up
        // here.
        if (!loaded) return;
        
        // Registers the listeners for Diet events that are resolved by name.
        registerDynamicDietEvents();
        
        ThreatDirector.LOGGER.info("[DietBridge] Diet modu köprüsü başarıyla kaydedildi.");
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;
        // Both toggles are required; for example, master on with nutrition off gives false.
        boolean active = settings.isMasterDietEnabled() && settings.isNutritionEnabled();
        
        ThreatDirector.LOGGER.info("[DietBridge] Diet ayarları uygulanıyor. Aktif: {}", active);
        
        // Sync active status of Diet nutrition tracker for online players
        for (ServerPlayer player : level.players()) {
            syncPlayerDiet(player, active);
        }
    }

    @Override
    public void reset(ServerLevel level) {
        if (!loaded) return;
        // Only logs: the bridge keeps no per-level state to clear.
        ThreatDirector.LOGGER.info("[DietBridge] Diet köprüsü sıfırlandı.");
    }

    @Override
    public void onPlayerLogin(ServerPlayer player, ThreatSettings settings) {
        if (!loaded || settings == null) return;
        boolean active = settings.isMasterDietEnabled() && settings.isNutritionEnabled();
        // Players who join after applySettings still receive the current flag here.
        syncPlayerDiet(player, active);
    }

    @SuppressWarnings("unchecked")
    private void syncPlayerDiet(Player player, boolean active) {
        try {
            Class<?> dietCapClass = Class.forName("com.illusivesoulworks.diet.common.capability.DietCapability");
            Method getMethod = dietCapClass.getMethod("get", Player.class);
            Object lazyOpt = getMethod.invoke(null, player);
            // A null result means there is nothing to update for this player.
            if (lazyOpt != null) {
                try {
                    Method ifPresentMethod = lazyOpt.getClass().getMethod("ifPresent", Consumer.class);
                    ifPresentMethod.invoke(lazyOpt, (Consumer<Object>) tracker -> {
                        try {
                            Method setActiveMethod = tracker.getClass().getMethod("setActive", boolean.class);
                            setActiveMethod.invoke(tracker, active);
                            // sync runs only after setActive succeeds; if setActive throws, the
                            // catch below skips sync.
                            Method syncMethod = tracker.getClass().getMethod("sync");
                            syncMethod.invoke(tracker);
                            ThreatDirector.LOGGER.debug("[DietBridge] Oyuncu ({}) için DietTracker setActive({}) uygulandı.", player.getName().getString(), active);
                        } catch (Throwable t) {
                            ThreatDirector.LOGGER.debug("[DietBridge] DietTracker setActive çağrılamadı: {}", t.getMessage());
                        }
                    });
                } catch (NoSuchMethodException e) {
                    try {
                        // Fallback when there is no ifPresent: setActive is called on the returned
                        // object, sync is not called, and a failure is logged at debug.
                        Method setActiveMethod = lazyOpt.getClass().getMethod("setActive", boolean.class);
                        setActiveMethod.invoke(lazyOpt, active);
                    } catch (Throwable t) {
                        ThreatDirector.LOGGER.debug("[DietBridge] DietTracker setActive çağrılamadı: {}", t.getMessage());
                    }
                }
            }
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[DietBridge] DietCapability erişim hatası: {}", t.getMessage());
        }
    }

    private void registerDynamicDietEvents() {
        // Intercept effect application
        registerCustomEventListener("com.illusivesoulworks.diet.api.DietEvent$ApplyEffect", event -> {
            // Only cancellable instances are acted on; any other event passes through.
            if (event instanceof ICancellableEvent cancellable) {
                ThreatSettings settings = getActiveSettings();
                // A null settings value, meaning no current server level, lets the event through;
                // otherwise it is cancelled when either toggle is off.
                if (settings != null && (!settings.isMasterDietEnabled() || !settings.isNutritionEnabled())) {
                    cancellable.setCanceled(true);
                    ThreatDirector.LOGGER.debug("[DietBridge] Diet ApplyEffect engellendi (Beslenme kapalı).");
                }
            }
        });

        // Intercept nutrient decay
        registerCustomEventListener("com.illusivesoulworks.diet.api.DietEvent$ApplyDecay", event -> {
            if (event instanceof ICancellableEvent cancellable) {
                ThreatSettings settings = getActiveSettings();
                if (settings != null && (!settings.isMasterDietEnabled() || !settings.isNutritionEnabled())) {
                    cancellable.setCanceled(true);
                    ThreatDirector.LOGGER.debug("[DietBridge] Diet ApplyDecay engellendi (Beslenme kapalı).");
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void registerCustomEventListener(String className, Consumer<T> consumer) {
        try {
            Class<?> clazz = Class.forName(className);
            if (Event.class.isAssignableFrom(clazz)) {
                Class<T> eventClass = (Class<T>) clazz;
                // HIGHEST priority makes the consumer run before most other listeners; false means
                // it is not called for events that are already cancelled.
                NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, eventClass, consumer);
                ThreatDirector.LOGGER.debug("[DietBridge] Dinamik Diet event dinleyici bağlandı: {}", className);
            }
        } catch (ClassNotFoundException ignored) {
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[DietBridge] Diet event kaydedilemedi: {} ({})", className, t.getMessage());
        }
    }

    private ThreatSettings getActiveSettings() {
        // Returns null when there is no current server level, which the listeners treat as "do not
        // cancel".
        ServerLevel level = ThreatDirector.getCurrentServerLevel();
        if (level != null) {
            return ThreatDirectorSavedData.get(level).getSettings();
        }
        return null;
    }
}
