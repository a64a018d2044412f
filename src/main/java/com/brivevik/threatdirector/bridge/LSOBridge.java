/*
 * Ties the threat director's settings to the survival mod identified by MOD_ID, reaching it only
 * through reflection so that nothing here links against it directly. Each public entry point
 * returns early unless the mod was found at construction. applySettings and applyClientSettings
 * derive per-feature flags, each on only when the master switch is also on, and push them into the
 * mod's common, client and baked config through syncLSOConfigs. onServerPlayerTick then brings
 * each player's wetness, thirst, freezing and body-part state in line with those flags. The two
 * HIGHEST-priority event handlers cancel damage and block effects that belong to switched-off
 * features.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Bridge for Legendary Survival Overhaul.
 * Controls Temperature, Thirst, Wetness, and Body Damage.
 */
public class LSOBridge implements IModuleBridge {

    public static final String MOD_ID = "legendarysurvivaloverhaul";
    private final boolean loaded;
    /**
     * Spec default for hydration exhaustion, read by the first syncLSOConfigs call that finds
     * COMMON and reused afterwards, so each later sync scales the same base rather than a value an
     * earlier sync already multiplied.
     */
    private Double initialBaseHydrationExhaustion = null;

    public LSOBridge() {
        // The mod-list lookup happens once here; every later call relies on this cached flag.
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override public String getModId() { return MOD_ID; }
    @Override public String getDisplayName() { return ThreatDirectorLang.get("threatdirector.module.lso"); }
    @Override public ModuleCategory getCategory() { return ModuleCategory.PLAYER; }
    @Override public boolean isLoaded() { return this.loaded; }

    @Override public boolean isMasterEnabled(ThreatSettings settings) { return settings.isMasterLSOEnabled(); }
    @Override public void setMasterEnabled(ThreatSettings settings, boolean enabled) { settings.setMasterLSOEnabled(enabled); }

    @Override public void init() {
        if (!this.loaded) return;
        // The event handlers below are subscribed only when the mod is present.
        NeoForge.EVENT_BUS.register(this);
        ThreatDirector.LOGGER.info("[LSOBridge] Legendary Survival Overhaul bridge registered.");
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;

        boolean master = settings.isMasterLSOEnabled();
        boolean temp = master && settings.isTemperatureEnabled();
        boolean thirst = master && settings.isThirstEnabled();
        boolean body = master && settings.isBodyDamageEnabled();
        boolean wetness = master && settings.isWetnessEnabled();
        // Health handling stays on when hearts are lost on death even if the overhaul toggle is
        // off; for example, toggle false with heartsLostOnDeath 2 still gives true while master is
        // on.
        boolean health = master && (settings.isHealthOverhaulEnabled() || settings.getHeartsLostOnDeath() > 0);
        // Natural regeneration is not gated by the master switch and is passed through as set.
        boolean naturalRegen = settings.isNaturalRegeneration();

        syncLSOConfigs(settings, temp, thirst, wetness, body, health, naturalRegen);

        if (level != null) {
            try {
                GameRules.BooleanValue value =
                        level.getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION);
                // Keeps the vanilla game rule in step with the mod's naturalRegenerationEnabled
                // value; a failure here is swallowed so the player pass below still runs.
                value.set(naturalRegen, level.getServer());
            } catch (Throwable ignored) {}

            // Runs the same per-player alignment as a tick, so changes reach everyone already in
            // this level at once.
            for (ServerPlayer sp : level.players()) {
                onServerPlayerTick(sp, settings);
            }
        }
    }

    /**
     * Client-side counterpart that writes the overlay, sound and hydration display options into
     * the mod's CLIENT config and rebakes them, then also runs the common sync so the client's
     * copies of the shared flags match.
     */
    @Override
    public void applyClientSettings(ThreatSettings settings) {
        if (!loaded || settings == null) return;

        boolean master = settings.isMasterLSOEnabled();
        boolean temp = master && settings.isTemperatureEnabled();
        boolean thirst = master && settings.isThirstEnabled();
        boolean body = master && settings.isBodyDamageEnabled();
        boolean wetness = master && settings.isWetnessEnabled();
        boolean health = master && (settings.isHealthOverhaulEnabled() || settings.getHeartsLostOnDeath() > 0);

        try {
            Class<?> configClass = Class.forName("sfiomn.legendarysurvivaloverhaul.config.Config");
            Object clientConfig = BridgeReflectionUtil.getStaticField(configClass, "CLIENT");
            if (clientConfig != null) {
                setSpecValue(clientConfig, "heatTemperatureOverlay", temp);
                setSpecValue(clientConfig, "coldTemperatureOverlay", temp);
                setSpecValue(clientConfig, "breathingSoundEnabled", temp);
                setSpecValue(clientConfig, "showHydrationTooltip", thirst);
                setSpecValue(clientConfig, "showHydrationBar", thirst);
                setSpecValue(clientConfig, "lowHydrationEffect", thirst);
                // The vanilla bar animation overlay follows only the master switch, not any single
                // feature.
                setSpecValue(clientConfig, "showVanillaBarAnimationOverlay", master);
                setSpecValue(clientConfig, "appendBrokenShieldHeartsToHealthBar", health);
            }

            Class<?> bakedConfigClass = Class.forName("sfiomn.legendarysurvivaloverhaul.config.Config$Baked");
            try {
                Method bakeClientMethod = bakedConfigClass.getDeclaredMethod("bakeClient");
                bakeClientMethod.setAccessible(true);
                // Static call with a null target; a missing or failing bakeClient is ignored and
                // the remaining steps still run.
                bakeClientMethod.invoke(null);
            } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}

        // Runs even when the client block above failed, because each block has its own catch.
        syncLSOConfigs(settings, temp, thirst, wetness, body, health, settings.isNaturalRegeneration());
        try {
            Class<?> baked = Class.forName("sfiomn.legendarysurvivaloverhaul.config.Config$Baked");
            // Written straight into the baked class after the bake step, so these two values hold
            // whether or not bakeClient ran.
            BridgeReflectionUtil.setStaticConfigField(baked, "showVanillaBarAnimationOverlay", master);
            BridgeReflectionUtil.setStaticConfigField(baked, "appendBrokenShieldHeartsToHealthBar", health);
        } catch (Throwable ignored) {}
    }

    /**
     * Restores the natural regeneration rule to true regardless of the current settings; the mod's
     * config values are left as last synced.
     */
    @Override
    public void reset(ServerLevel level) {
        if (!loaded) return;
        if (level == null) return;
        try {
            GameRules.BooleanValue value =
                    level.getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION);
            value.set(true, level.getServer());
        } catch (Throwable ignored) {}
    }

    @Override
    public void onPlayerLogin(ServerPlayer player, ThreatSettings settings) {
        if (!loaded || settings == null) return;
        // Login reuses the tick logic so a joining player is aligned at once rather than on their
        // next tick.
        onServerPlayerTick(player, settings);
    }

    /**
     * Can be repeated every tick, since activation is only requested when the mod reports a
     * feature inactive, and the disabled branches write fixed values.
     */
    @Override
    public void onServerPlayerTick(ServerPlayer player, ThreatSettings settings) {
        if (!loaded || player == null || settings == null) return;

        boolean master = settings.isMasterLSOEnabled();
        boolean temp = master && settings.isTemperatureEnabled();
        boolean thirst = master && settings.isThirstEnabled();
        boolean wetness = master && settings.isWetnessEnabled();
        boolean body = master && settings.isBodyDamageEnabled();

        if (!temp) {
            // With temperature off, accumulated freezing from any source is cleared on each call.
            player.setTicksFrozen(0);
        }

        try {
            Class<?> wetnessUtil = Class.forName("sfiomn.legendarysurvivaloverhaul.api.wetness.WetnessUtil");
            if (!wetness) {
                wetnessUtil.getMethod("deactivateWetness", Player.class).invoke(null, player);
                // Besides deactivating, the stored wetness level is written to 0 through the
                // capability.
                resetPlayerWetness(player);
            } else {
                boolean active = (boolean) wetnessUtil.getMethod("isWetnessActive", Player.class).invoke(null, player);
                if (!active) wetnessUtil.getMethod("activateWetness", Player.class).invoke(null, player);
            }
        } catch (Throwable e) {
            // If the wetness API cannot be reached, wetness is still zeroed through the capability
            // path, which has its own failure handling.
            if (!wetness) resetPlayerWetness(player);
        }

        try {
            Class<?> thirstUtil = Class.forName("sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil");
            if (!thirst) {
                thirstUtil.getMethod("deactivateThirst", Player.class).invoke(null, player);
            } else {
                boolean active = (boolean) thirstUtil.getMethod("isThirstActive", Player.class).invoke(null, player);
                // Activation is only requested when the mod reports thirst inactive, so it is not
                // repeated every tick.
                if (!active) thirstUtil.getMethod("activateThirst", Player.class).invoke(null, player);
            }
        } catch (Throwable ignored) {}

        if (!body) {
            // Heals every body part on each call while body damage is off, so localized injury
            // cannot build up.
            healAllBodyParts(player);
        }
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        // Features are reported as effective states (master and toggle combined), while the
        // multipliers are shown raw with two decimals, e.g. 1.5 as 1.50.
        if (!loaded) return "NOT LOADED";
        boolean master = settings.isMasterLSOEnabled();
        return String.format("Master=%s, Temp=%s, Thirst=%s (%.2fx), Wet=%s, Body=%s (%.2fx)",
                master, (master && settings.isTemperatureEnabled()),
                (master && settings.isThirstEnabled()), settings.getLsoThirstDrainMultiplier(),
                (master && settings.isWetnessEnabled()),
                (master && settings.isBodyDamageEnabled()), settings.getLsoBodyDamageMultiplier());
    }

    /**
     * Zeroes the player's wetness through the mod's capability helper; a null capability or any
     * reflection failure leaves the player unchanged.
     */
    private void resetPlayerWetness(ServerPlayer player) {
        try {
            Class<?> capUtilClass = Class.forName("sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil");
            Object wetCapInterface = capUtilClass.getMethod("getWetnessCapability", Player.class).invoke(null, player);
            if (wetCapInterface != null) {
                wetCapInterface.getClass().getMethod("setWetness", int.class).invoke(wetCapInterface, 0);
            }
        } catch (Throwable ignored) {}
    }

    private void healAllBodyParts(ServerPlayer player) {
        try {
            Class<?> partEnum = Class.forName("sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum");
            Class<?> bodyUtil = Class.forName("sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil");
            // Looked up by exact signature (Player, part enum, float); if no such method exists,
            // the catch ends the call and nothing is healed.
            Method healMethod = bodyUtil.getMethod("healBodyPart", Player.class, partEnum, float.class);
            Object[] parts = partEnum.getEnumConstants();
            if (parts != null) {
                // 100.0f is passed for each constant of the part enum in declaration order.
                for (Object p : parts) healMethod.invoke(null, player, p, 100.0f);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Pushes the flags and multipliers into the mod's COMMON spec values, rebakes them, then
     * overwrites the baked static fields directly. Any failure, such as the config class being
     * absent, aborts the remaining steps and is only logged at debug level.
     */
    private void syncLSOConfigs(ThreatSettings settings, boolean temp, boolean thirst, boolean wetness, boolean body, boolean health, boolean naturalRegen) {
        try {
            Class<?> configClass = Class.forName("sfiomn.legendarysurvivaloverhaul.config.Config");
            Field commonField = configClass.getDeclaredField("COMMON");
            commonField.setAccessible(true);
            Object commonConfig = commonField.get(null);
            if (commonConfig != null) {
                // Cached only once COMMON exists; if it is null nothing is cached and the next
                // call tries again.
                if (initialBaseHydrationExhaustion == null) {
                    initialBaseHydrationExhaustion = readSpecDefaultDouble(commonConfig, "baseHydrationExhaustion", 0.04);
                }
                // The multiplier is clamped to at least 0.1 before scaling: with the 0.04 fallback
                // base, a multiplier of 2.0 gives 0.08 and a multiplier of 0 gives 0.004.
                double hydrationExhaustion = (initialBaseHydrationExhaustion * Math.max(0.1, settings.getLsoThirstDrainMultiplier()));
                // Body damage off forces a multiplier of 0.0; when it is on, the same 0.1 floor
                // applies, so 0 becomes 0.1 and 1.5 stays 1.5.
                double bodyMult = body ? Math.max(0.1, settings.getLsoBodyDamageMultiplier()) : 0.0;

                setSpecValue(commonConfig, "temperatureEnabled", temp);
                setSpecValue(commonConfig, "thirstEnabled", thirst);
                setSpecValue(commonConfig, "wetnessEnabled", wetness);
                setSpecValue(commonConfig, "localizedBodyDamageEnabled", body);
                setSpecValue(commonConfig, "healthOverhaulEnabled", health);
                setSpecValue(commonConfig, "naturalRegenerationEnabled", naturalRegen);
                // Cast so the value passed through setSpecValue is boxed as a Double.
                setSpecValue(commonConfig, "headCriticalShotMultiplier", (double) settings.getHeadshotMultiplier());
                setSpecValue(commonConfig, "heartsLostOnDeath", settings.getHeartsLostOnDeath());
                setSpecValue(commonConfig, "bodyDamageMultiplier", bodyMult);
                setSpecValue(commonConfig, "baseHydrationExhaustion", hydrationExhaustion);

                // The temperature danger and display options reuse the temperature flag; the
                // display names are also written into CLIENT by applyClientSettings.
                setSpecValue(commonConfig, "dangerousHeatTemperature", temp);
                setSpecValue(commonConfig, "dangerousColdTemperature", temp);
                setSpecValue(commonConfig, "heatTemperatureOverlay", temp);
                setSpecValue(commonConfig, "coldTemperatureOverlay", temp);
                setSpecValue(commonConfig, "breathingSoundEnabled", temp);

                setSpecValue(commonConfig, "showHydrationTooltip", thirst);
                setSpecValue(commonConfig, "showHydrationBar", thirst);
                setSpecValue(commonConfig, "lowHydrationEffect", thirst);

                Class<?> bakedConfigClass = Class.forName("sfiomn.legendarysurvivaloverhaul.config.Config$Baked");
                try {
                    Method bakeCommonMethod = bakedConfigClass.getDeclaredMethod("bakeCommon");
                    bakeCommonMethod.setAccessible(true);
                    // Baking runs before the direct writes below so that it cannot overwrite them,
                    // and its failure does not stop them.
                    bakeCommonMethod.invoke(null);
                } catch (Throwable ignored) {}

                // Baked fields are also set directly so the values apply even when a spec entry
                // was absent or baking failed.
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "temperatureEnabled", temp);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "thirstEnabled", thirst);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "wetnessEnabled", wetness);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "localizedBodyDamageEnabled", body);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "healthOverhaulEnabled", health);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "naturalRegenerationEnabled", naturalRegen);

                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "dangerousHeatTemperature", temp);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "dangerousColdTemperature", temp);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "heatTemperatureOverlay", temp);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "coldTemperatureOverlay", temp);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "breathingSoundEnabled", temp);

                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "showHydrationTooltip", thirst);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "showHydrationBar", thirst);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "lowHydrationEffect", thirst);

                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "bodyDamageMultiplier", bodyMult);
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "headCriticalShotMultiplier", (double) settings.getHeadshotMultiplier());
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "heartsLostOnDeath", settings.getHeartsLostOnDeath());
                BridgeReflectionUtil.setStaticConfigField(bakedConfigClass, "baseHydrationExhaustion", hydrationExhaustion);
            }
        } catch (Throwable t) {
            // Only the message is logged, at debug level, so a skipped sync leaves no stack trace.
            ThreatDirector.LOGGER.debug("[LSOBridge] Config sync skipped: {}", t.getMessage());
        }
    }

    /**
     * Prefers the spec's declared default, then its current value, then the fallback; any
     * reflection error or non-numeric value also yields the fallback, e.g. 0.04 for the hydration
     * lookup.
     */
    private double readSpecDefaultDouble(Object configObj, String fieldName, double fallback) {
        try {
            Object specObj = BridgeReflectionUtil.getInstanceField(configObj, fieldName);
            if (specObj instanceof ModConfigSpec.ConfigValue<?> cfgValue) {
                Object def = cfgValue.getDefault();
                if (def instanceof Number n) return n.doubleValue();
                Object val = cfgValue.get();
                if (val instanceof Number n) return n.doubleValue();
            }
            return fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Thin wrapper so every spec write goes through BridgeReflectionUtil.setInstanceConfigField.
     */
    private void setSpecValue(Object configObj, String fieldName, Object value) {
        BridgeReflectionUtil.setInstanceConfigField(configObj, fieldName, value);
    }

    /**
     * HIGHEST priority lets the cancellation happen before listeners at lower priority see the
     * damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!loaded) return;
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player)) return;
        if (entity.level() instanceof ServerLevel serverLevel) {
            // Settings come from the level's saved data, so these checks follow the server's
            // current toggles.
            ThreatSettings settings = ThreatDirectorSavedData.get(serverLevel).getSettings();
            DamageSource source = event.getSource();
            // Matching works on lowercase substrings of the damage message id, so any source whose
            // id contains a listed word is treated as that category.
            String msgId = source.getMsgId().toLowerCase(Locale.ROOT);

            boolean tempActive = settings.isMasterLSOEnabled() && settings.isTemperatureEnabled();
            // Checked first; a cancelled temperature hit also clears freezing and fire so the
            // effect does not keep ticking.
            if (!tempActive && isTemperatureDamage(msgId)) {
                event.setCanceled(true);
                entity.setTicksFrozen(0);
                entity.clearFire();
                return;
            }

            boolean thirstActive = settings.isMasterLSOEnabled() && settings.isThirstEnabled();
            if (!thirstActive && isThirstDamage(msgId)) {
                event.setCanceled(true);
                return;
            }

            // With the master off, temperature and thirst ids were already handled above, so this
            // mainly catches ids that contain the mod id itself.
            if (!settings.isMasterLSOEnabled() && isAnyLSODamage(msgId)) {
                event.setCanceled(true);
                entity.setTicksFrozen(0);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (!loaded) return;
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player)) return;
        if (entity.level() instanceof ServerLevel serverLevel) {
            ThreatSettings settings = ThreatDirectorSavedData.get(serverLevel).getSettings();
            // The effect is resolved to its registry key; an effect with no key is let through.
            MobEffect effect = event.getEffectInstance().getEffect().value();
            ResourceLocation effectKey = BuiltInRegistries.MOB_EFFECT.getKey(effect);
            if (effectKey == null) return;

            String ns = effectKey.getNamespace();
            String path = effectKey.getPath().toLowerCase(Locale.ROOT);

            // With the master off, every effect in the mod's namespace is blocked before the
            // feature-specific checks.
            if (!settings.isMasterLSOEnabled() && ns.equals(MOD_ID)) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
                return;
            }

            boolean tempActive = settings.isMasterLSOEnabled() && settings.isTemperatureEnabled();
            if (!tempActive && isTemperatureEffect(ns, path)) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
                return;
            }

            boolean thirstActive = settings.isMasterLSOEnabled() && settings.isThirstEnabled();
            // Unlike the temperature check, thirst and body effects are matched by path alone, in
            // any namespace.
            if (!thirstActive && (path.contains("thirst") || path.contains("dehydration"))) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
                return;
            }

            boolean bodyActive = settings.isMasterLSOEnabled() && settings.isBodyDamageEnabled();
            if (!bodyActive && (path.contains("headache") || path.contains("hard_falling") || path.contains("vulnerability"))) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            }
        }
    }

    /**
     * Plain substring test on the lowercased id; for example, an id of "freeze" matches, and
     * "lso_temp" matches wherever it appears in the id.
     */
    private boolean isTemperatureDamage(String msgId) {
        return msgId.contains("hypothermia")
                || msgId.contains("hyperthermia")
                || msgId.contains("cold")
                || msgId.contains("freeze")
                || msgId.contains("temperature")
                || msgId.contains("heatstroke")
                || msgId.contains("frostbite")
                || msgId.contains("lso_temp");
    }

    /**
     * Same substring test as isTemperatureDamage; any id containing "dry" counts as thirst damage.
     */
    private boolean isThirstDamage(String msgId) {
        return msgId.contains("dehydration")
                || msgId.contains("thirst")
                || msgId.contains("dry");
    }

    private boolean isAnyLSODamage(String msgId) {
        return msgId.contains(MOD_ID)
                || isTemperatureDamage(msgId)
                || isThirstDamage(msgId);
    }

    /**
     * An effect qualifies only when its namespace is the mod's own or contains "temperature", and
     * its path holds one of the listed words; a path with "heat" from any other namespace is let
     * through.
     */
    private boolean isTemperatureEffect(String ns, String path) {
        if (!ns.equals(MOD_ID) && !ns.contains("temperature")) return false;
        return path.contains("hypothermia")
                || path.contains("hyperthermia")
                || path.contains("frostbite")
                || path.contains("heatstroke")
                || path.contains("cold")
                || path.contains("heat")
                || path.contains("freezing");
    }
}
