/*
 * Switches the cold_sweat mod's temperature mechanics on or off from ThreatSettings, reaching its
 * classes by name through reflection instead of compiling against them. isTempActive is the single
 * gate: the master toggle must be on and the preset must not be PEACEFUL. syncServerConfig writes
 * the server config statics, and applyClientSettings runs it and then writes the client visual
 * statics. While the gate is closed, each player tick zeroes frozen ticks and core and body
 * temperature, and two event handlers cancel the mod's damage and block its effects. Those
 * handlers fire only after init has registered this object on the event bus.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Bridge module for Cold Sweat.
 * Implements a tiered control panel with:
 *  - Tier 1 (Custom Engine): Temperature Rate, Damage, Peaceful Mode, Thermometer Requirement,
 *                            Grace Period, Mining Impairment, Movement Slowdown, Freeze Percent.
 *  - Tier 2 (Client Visuals): Shivering Intensity, Blur Effect, Gauge Icon, Droplet Opacity, Border Opacity.
 */
public class ColdSweatBridge implements IModuleBridge {
    public static final String MOD_ID = "cold_sweat";

    /**
     * Fixed at construction; each hook returns early when it is false, so no reflection into
     * classes that are not present is attempted.
     */
    private final boolean loaded;
    /**
     * Keeps init idempotent, so a second call does not register this object on the bus again and
     * make every handler run twice per event.
     */
    private boolean registered = false;

    public ColdSweatBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.cold_sweat");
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
        return settings.isMasterColdSweatEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterColdSweatEnabled(enabled);
    }

    @Override
    public void init() {
        if (!loaded || registered) return;
        NeoForge.EVENT_BUS.register(this);
        registered = true;
        ThreatDirector.LOGGER.info("[ColdSweatBridge] Initialized runtime temperature bridge.");
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        // A null level is allowed: the config statics are still synced, but the per-player reset
        // is skipped.
        if (!loaded || settings == null) return;
        syncServerConfig(settings);
        if (level != null) {
            for (ServerPlayer player : level.players()) {
                // Reuses the tick handler so online players have their temperature zeroed at once
                // rather than on their next tick; it does nothing while temperature is active.
                onServerPlayerTick(player, settings);
            }
        }
    }

    @Override
    public void applyClientSettings(ThreatSettings settings) {
        if (!loaded || settings == null) return;
        // Writes the same ConfigSettings statics as applySettings before the client-only fields
        // below.
        syncServerConfig(settings);

        boolean tempActive = isTempActive(settings);
        // Water effects need both the gate and their own toggle; for example, master on, preset
        // not PEACEFUL and water effects off gives mode 0 and droplet opacity 0.0.
        boolean waterFx = tempActive && settings.isColdSweatWaterEffects();

        try {
            Class<?> clientCfg = Class.forName("com.momosoftworks.coldsweat.config.spec.ClientSettingsConfig");

            // Tier 2: Client Visuals (UI, Screen Overlays)
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "SHOW_BODY_TEMP_ICON", tempActive);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "SHOW_BODY_TEMP_READOUT", tempActive);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "SHOW_WORLD_TEMP_GAUGE", tempActive);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "SHOW_FOOD_EFFECTS", tempActive);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "SHOW_SCREEN_DISTORTIONS", tempActive);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "SHOW_FROZEN_HEALTH", tempActive);

            BridgeReflectionUtil.setStaticConfigField(clientCfg, "WATER_EFFECT_SETTING", waterFx ? 2 : 0);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "WATER_DROPLET_OPACITY", waterFx ? 1.0 : 0.0);

            // Each visual strength is all or nothing, 1.0 when active and 0.0 otherwise; no
            // setting feeds an in-between value.
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "FREEZING_OVERLAY_OPACITY", tempActive ? 1.0 : 0.0);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "SHIVER_INTENSITY", tempActive ? 1.0 : 0.0);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "HEATSTROKE_BORDER_OPACITY", tempActive ? 1.0 : 0.0);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "HEATSTROKE_BLUR", tempActive);
            BridgeReflectionUtil.setStaticConfigField(clientCfg, "HEATSTROKE_SWAY_AMOUNT", tempActive ? 1.0 : 0.0);
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void onServerPlayerTick(ServerPlayer player, ThreatSettings settings) {
        if (!loaded || player == null || settings == null) return;
        // Everything below runs on every tick, but only while temperature is disabled.
        if (isTempActive(settings)) return;

        // Reset frozen ticks to prevent regular ice damage/mobility slowdown
        player.setTicksFrozen(0);

        try {
            Class<?> tempClass = Class.forName("com.momosoftworks.coldsweat.api.util.Temperature");
            Class<?> traitEnum = Class.forName("com.momosoftworks.coldsweat.api.util.Temperature$Trait");
            // Looks up the static set(LivingEntity, Trait, double) and resolves the CORE and BODY
            // constants of the nested Trait enum by name.
            Method setMethod = tempClass.getMethod("set", LivingEntity.class, traitEnum, double.class);

            @SuppressWarnings({"unchecked", "rawtypes"})
            Object coreTrait = Enum.valueOf((Class<Enum>) traitEnum, "CORE");
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object bodyTrait = Enum.valueOf((Class<Enum>) traitEnum, "BODY");

            // The receiver is null because set is static; both traits are forced to 0.0 on every
            // inactive tick.
            setMethod.invoke(null, player, coreTrait, 0.0);
            setMethod.invoke(null, player, bodyTrait, 0.0);
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Holds no per-level state: its only fields are the load and registration flags.
     */
    @Override
    public void reset(ServerLevel level) {
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded) return "NOT LOADED";
        boolean active = isTempActive(settings);
        // Settings values are formatted to two decimals; for example, a rate of 1.5 appears as
        // "Rate=1.50x".
        return String.format("Active=%s, Rate=%.2fx, Dmg=%.2fx, ReqThermo=%s, Grace=%s, WaterFX=%s",
            active,
            settings.getColdSweatTempRate(),
            settings.getColdSweatDamageScale(),
            settings.isColdSweatRequireThermometer(),
            settings.isColdSweatGraceEnabled(),
            settings.isColdSweatWaterEffects());
    }

    private boolean isTempActive(ThreatSettings settings) {
        return settings.isMasterColdSweatEnabled() && settings.getPreset() != ThreatPreset.PEACEFUL;
    }

    /**
     * When the gate is closed, every field gets its off value: rate and damage 0.0, peaceful mode
     * true, thermometer requirement false and grace true.
     */
    private void syncServerConfig(ThreatSettings settings) {
        boolean tempActive = isTempActive(settings);

        try {
            Class<?> cfgClass = Class.forName("com.momosoftworks.coldsweat.config.ConfigSettings");

            // Tier 1: Custom Engine (Server Sync)
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "TEMP_RATE", tempActive ? settings.getColdSweatTempRate() : 0.0);
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "TEMP_DAMAGE", tempActive ? settings.getColdSweatDamageScale() : 0.0);
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "USE_PEACEFUL_MODE", !tempActive);
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "REQUIRE_THERMOMETER", tempActive && settings.isColdSweatRequireThermometer());

            // Grace is forced on while inactive and follows the setting only while active; for
            // example, active with grace off gives false.
            boolean graceEnabled = !tempActive || settings.isColdSweatGraceEnabled();
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "GRACE_ENABLED", graceEnabled);

            // Mechanical Impairments
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "COLD_MINING_IMPAIRMENT", tempActive ? 0.5 : 0.0);
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "COLD_MOVEMENT_SLOWDOWN", tempActive ? 0.5 : 0.0);
            BridgeReflectionUtil.setStaticConfigField(cfgClass, "HEARTS_FREEZING_PERCENTAGE", tempActive ? 0.25 : 0.0);
        } catch (Throwable t) {
            // Failure is logged only at debug level, so an absent class or field never stops the
            // caller.
            ThreatDirector.LOGGER.debug("[ColdSweatBridge] ConfigSettings sync skipped: {}", t.getMessage());
        }
    }

    @SubscribeEvent
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!loaded || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        // Settings are read fresh from the level's saved data for each event, so toggles take
        // effect without re-registering.
        ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
        if (isTempActive(settings)) return;

        // Case-insensitive: an id under cold_sweat, or whose last part (after a dot or colon) is one
        // of these words, is cancelled while temperature is inactive.
        String msgId = event.getSource().getMsgId().toLowerCase();
        // matches needs the whole id, so "hypothermia" and "x:cold" are cancelled, but "coldsnap"
        // is not; "cold_sweat.freeze" is cancelled by the contains test.
        if (msgId.contains(MOD_ID) || msgId.matches("(.*[.:])?(cold|hot|hyperthermia|hypothermia)")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!loaded || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        // An event without an effect instance is left untouched.
        if (event.getEffectInstance() == null) return;
        
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(
            event.getEffectInstance().getEffect().value()
        );
        // getKey returns null for an unregistered effect; only effects in the cold_sweat namespace
        // go further.
        if (id == null || !MOD_ID.equals(id.getNamespace())) return;

        ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
        if (!isTempActive(settings)) {
            // While active, the result is left as the event had it.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }
}
