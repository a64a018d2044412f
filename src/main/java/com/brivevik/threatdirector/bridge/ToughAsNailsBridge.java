/*
 * Turns off the toughasnails mod's temperature and thirst systems whenever the master toggle, a
 * submodule toggle or a PEACEFUL preset makes them inactive. Active always means master on and
 * preset not PEACEFUL, and each submodule also needs its own flag. applySettings and
 * applyClientSettings write the mod's config objects through reflection, and applySettings then
 * runs the per-player reset for every player in the level, the same reset used by
 * onServerPlayerTick and neutralizeClientPlayer. Once init registers the instance on the NeoForge
 * event bus, two handlers cancel matching damage and block matching effects. Reflective failures
 * are swallowed, so a missing class or method only skips the steps of that block.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * ToughAsNailsBridge — Runtime survival neutralization for Tough As Nails.
 *
 * Neutralizes thirst, hydration decay, hyperthermia and temperature mechanics
 * when the master toggle or the matching submodule is turned off, or the preset is peaceful.
 * Writes TAN config flags and resets player data directly.
 */
public class ToughAsNailsBridge implements IModuleBridge {

    /**
     * Used both for the ModList lookup and as the substring and namespace matched in the damage
     * and effect handlers.
     */
    public static final String MOD_ID = "toughasnails";
    /**
     * Captured once at construction; every instance entry point returns early when it is false.
     */
    private final boolean loaded;
    /**
     * Guards init so a repeated call does not register the instance on the event bus a second
     * time, which would run each handler twice per event.
     */
    private boolean registered = false;

    public ToughAsNailsBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override public String getModId() { return MOD_ID; }
    @Override public String getDisplayName() { return ThreatDirectorLang.get("threatdirector.module.toughasnails"); }
    @Override public ModuleCategory getCategory() { return ModuleCategory.PLAYER; }
    @Override public boolean isLoaded() { return loaded; }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterTANEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterTANEnabled(enabled);
    }

    @Override
    public void init() {
        if (!loaded || registered) return;
        NeoForge.EVENT_BUS.register(this);
        registered = true;
        ThreatDirector.LOGGER.info("[ToughAsNailsBridge] Initialized runtime survival bridge.");
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        // A null level is allowed: configs still sync, but no player is reset.
        if (!loaded || settings == null) return;

        // 1. Sync server-side configuration singletons immediately
        syncTanConfigs(settings);

        // 2. Neutralize active player data if master is off, peaceful, or submodules disabled
        if (level != null) {
            for (ServerPlayer player : level.players()) {
                // Reusing the per-player hook resets every current player at once when settings
                // change, with the same checks the hook applies.
                onServerPlayerTick(player, settings);
            }
        }
    }

    @Override
    public void applyClientSettings(ThreatSettings settings) {
        if (!loaded || settings == null) return;

        // Sync client-side configuration instances directly
        syncTanConfigs(settings);
    }

    @Override
    public void onServerPlayerTick(ServerPlayer player, ThreatSettings settings) {
        if (!loaded || player == null || settings == null) return;

        // Neutralize player data directly (hydration, temperature) if system is disabled
        neutralizePlayerIfDisabled(player, settings);
    }

    @Override
    public void reset(ServerLevel level) {
        // No persistent active state to reset
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded) return "NOT LOADED";
        // Temp and Thirst report false whenever Master does, while PreventSprint and HandDrink
        // show the raw flags; e.g. master on, preset PEACEFUL and thirst flag on gives
        // Master=false, Thirst=false.
        boolean active = settings.isMasterTANEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
        return String.format("Master=%s, Temp=%s, Thirst=%s (%.2fx), PreventSprint=%s, HandDrink=%s",
                active,
                active && settings.isTanTemperatureEnabled(),
                active && settings.isTanThirstEnabled(),
                settings.getTanThirstExhaustion(),
                settings.isTanPreventSprint(),
                settings.isTanHandDrinking());
    }

    // ── Client simulation neutralization ──────────────────────────────────────────

    /**
     * Neutralizes local prediction of temperature and thirst on the client
     * when they are disabled or peaceful.
     */
    public static void neutralizeClientPlayer(Player player, ThreatSettings settings) {
        // Static and outside any instance, so it asks ModList on each call instead of using the
        // loaded field.
        if (!ModList.get().isLoaded(MOD_ID) || player == null || settings == null) return;
        neutralizePlayerIfDisabled(player, settings);
    }

    private static void neutralizePlayerIfDisabled(Player player, ThreatSettings settings) {
        // Example: master on, preset not PEACEFUL, temperature flag off and thirst flag on gives
        // active=true, tempActive=false, thirstActive=true, so only the temperature block runs.
        boolean active = settings.isMasterTANEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
        boolean tempActive = active && settings.isTanTemperatureEnabled();
        boolean thirstActive = active && settings.isTanThirstEnabled();

        // 1. Neutralize Temperature and Hyperthermia
        if (!tempActive) {
            // Clear freezing ticks directly
            player.setTicksFrozen(0);

            // Failure to find the helper, getTemperatureData or setLevel ends the whole
            // temperature block through the outer catch; the later setters each have their own
            // catch, so one missing setter does not stop the others.
            try {
                // toughasnails.api.temperature.TemperatureHelper.getTemperatureData(player)
                Class<?> tempHelper = Class.forName("toughasnails.api.temperature.TemperatureHelper");
                // Invoked with a null receiver, so getTemperatureData must be static; a null
                // result skips the reset.
                Object tempData = tempHelper.getMethod("getTemperatureData", Player.class).invoke(null, player);
                if (tempData != null) {
                    // Set current level to NEUTRAL (with target level as well)
                    Class<?> tempLevelEnum = Class.forName("toughasnails.api.temperature.TemperatureLevel");
                    // Enum.valueOf throws if the enum has no NEUTRAL constant, which lands in the
                    // outer catch and leaves the data unchanged.
                    Object neutral = Enum.valueOf((Class<? extends Enum>) tempLevelEnum, "NEUTRAL");

                    // Set temperature level and target level
                    tempData.getClass().getMethod("setLevel", tempLevelEnum).invoke(tempData, neutral);
                    // Optional: without setTargetLevel, only the current level is set to NEUTRAL.
                    try {
                        tempData.getClass().getMethod("setTargetLevel", tempLevelEnum).invoke(tempData, neutral);
                    } catch (Throwable ignored) {}

                    // Clear status timers (hyperthermia / dry ticks)
                    try {
                        tempData.getClass().getMethod("setHyperthermiaTicks", int.class).invoke(tempData, 0);
                    } catch (Throwable ignored) {}
                    try {
                        tempData.getClass().getMethod("setDryTicks", int.class).invoke(tempData, 0);
                    } catch (Throwable ignored) {}
                }
            } catch (Throwable ignored) {
                // Reflection failed, TAN might not be loaded or version mismatch
            }
        }

        // 2. Neutralize Hydration / Thirst decay
        if (!thirstActive) {
            // One try covers all three setters in order, so if setThirst fails, hydration and
            // exhaustion are not written either.
            try {
                // toughasnails.api.thirst.ThirstHelper.getThirst(player)
                Class<?> thirstHelper = Class.forName("toughasnails.api.thirst.ThirstHelper");
                Object thirstData = thirstHelper.getMethod("getThirst", Player.class).invoke(null, player);
                if (thirstData != null) {
                    // Reset thirst level to 20 (full water bar), hydration to 5.0, and exhaustion to 0
                    thirstData.getClass().getMethod("setThirst", int.class).invoke(thirstData, 20);
                    thirstData.getClass().getMethod("setHydration", float.class).invoke(thirstData, 5.0f);
                    thirstData.getClass().getMethod("setExhaustion", float.class).invoke(thirstData, 0.0f);
                }
            } catch (Throwable ignored) {}
        }
    }

    // ── Configuration singletons synchronization ──────────────────────────────────

    private void syncTanConfigs(ThreatSettings settings) {
        // The same active, tempActive and thirstActive rule as the player reset, so config flags
        // and player data agree.
        boolean active = settings.isMasterTANEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
        boolean tempActive = active && settings.isTanTemperatureEnabled();
        boolean thirstActive = active && settings.isTanThirstEnabled();

        try {
            // Runs on both the server and the client path; a missing class throws here and skips
            // every write below.
            Class<?> modCfgClass = Class.forName("toughasnails.init.ModConfig");

            // 1. Temperature Config
            Object tempObj = BridgeReflectionUtil.getStaticField(modCfgClass, "temperature");
            if (tempObj != null) {
                // Writes false whenever temperature is inactive, not only when the master toggle
                // is off.
                BridgeReflectionUtil.setInstanceConfigField(tempObj, "enableTemperature", tempActive);
            }

            // 2. Thirst Config
            Object thirstObj = BridgeReflectionUtil.getStaticField(modCfgClass, "thirst");
            if (thirstObj != null) {
                // Clamp thirst exhaustion threshold to [1, 15]
                double targetThreshold = Math.max(1.0, Math.min(15.0, settings.getTanThirstExhaustion()));

                // The clamp turns 0.5 into 1.0 and 20 into 15.0 and leaves 4 as 4.0.
                BridgeReflectionUtil.setInstanceConfigField(thirstObj, "enableThirst", thirstActive);
                BridgeReflectionUtil.setInstanceConfigField(thirstObj, "thirstExhaustionThreshold", targetThreshold);
                // Sprint prevention is forced off whenever thirst is inactive, while hand drinking
                // below is written from its raw flag even when the module is inactive.
                BridgeReflectionUtil.setInstanceConfigField(thirstObj, "thirstPreventSprint", thirstActive && settings.isTanPreventSprint());
                BridgeReflectionUtil.setInstanceConfigField(thirstObj, "enableHandDrinking", settings.isTanHandDrinking());
            }
        } catch (Throwable t) {
            // Logged at debug level with only the message, so a failed sync is silent at normal
            // log levels.
            ThreatDirector.LOGGER.debug("[ToughAsNailsBridge] Direct config sync skipped: {}", t.getMessage());
        }
    }

    // ── Global interceptors: block TAN damage and effects when disabled ───────────

    @SubscribeEvent
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server players are affected; damage to any other entity passes through.
        if (!loaded || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        // Settings are read from the level's saved data on each event, so changes apply without
        // calling applySettings.
        ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
        boolean active = settings.isMasterTANEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
        // Matching works on lowercase substrings of the damage message id, not on exact ids.
        String msgId = event.getSource().getMsgId().toLowerCase();

        // Sources whose ids contain none of these words are never touched, whatever the settings.
        if (msgId.contains(MOD_ID) || msgId.contains("thirst") ||
            msgId.contains("hyperthermia") || msgId.contains("hypothermia")) {

            // An id containing "hypothermia" is canceled when the temperature flag is off even if
            // the module is active; an id matching only "toughasnails" is canceled only when the
            // module is inactive.
            if (!active ||
                    (!settings.isTanThirstEnabled() && msgId.contains("thirst")) ||
                    (!settings.isTanTemperatureEnabled() && (msgId.contains("hyperthermia") || msgId.contains("hypothermia")))) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!loaded || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        // Guards the getEffect call below against a missing effect instance.
        if (event.getEffectInstance() == null) return;

        ResourceLocation id = BuiltInRegistries.MOB_EFFECT
                .getKey(event.getEffectInstance().getEffect().value());
        // Only effects registered under the toughasnails namespace are considered; an unregistered
        // effect yields a null key and is skipped.
        if (id == null || !MOD_ID.equals(id.getNamespace())) return;

        ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
        boolean active = settings.isMasterTANEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
        String path = id.getPath().toLowerCase();

        // Example: with the module active and the temperature flag off, an effect path containing
        // "climate" is blocked, while a namespaced path matching no keyword is blocked only when
        // the module is inactive.
        if (!active ||
                (!settings.isTanThirstEnabled() && (path.contains("thirst") || path.contains("dehydration"))) ||
                (!settings.isTanTemperatureEnabled() && (path.contains("hyperthermia") || path.contains("hypothermia") || path.contains("climate")))) {

            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }
}
