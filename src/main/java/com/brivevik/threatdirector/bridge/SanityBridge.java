/*
 * Drives the sanity mechanics of the mods with ids sanitydim, sanity and sanity_renewed through
 * reflection, with no compile-time dependency on them. A setting counts as disabled when the
 * sanity master flag is off or the preset is PEACEFUL, and every path checks this same rule.
 * syncSanityConfig rewrites fields on whichever ConfigManager class is found first, and it records
 * the original drain values on its first run so that turning the module back on restores them.
 * onServerPlayerTick sets the player's sanity to zero while the module is disabled. After init
 * registers this object on the event bus, the handlers block entities, damage and effects that
 * come from the sanity namespaces.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Runtime bridge controlling the sanity mechanics of the Sanity Dim,
 * Sanity and Sanity Renewed mods.
 */
public class SanityBridge implements IModuleBridge {
    public static final String MOD_ID = "sanitydim";
    public static final String ALT_MOD_ID = "sanity";
    public static final String RENEWED_MOD_ID = "sanity_renewed";

    /**
     * True when any one of the three ids is loaded, and fixed at construction.
     */
    private final boolean loaded;
    /**
     * Ensures that repeated init calls register the event handlers only once.
     */
    private boolean registered = false;
    
    // Original defaults backups
    private Double origDarkness = null;
    /**
     * Set together on the first successful config sync and never cleared afterwards; each value is
     * restored whenever its drain source is turned back on.
     */
    private Double origMonster = null;
    private Double origRaining = null;
    private Double origHungry = null;
    private Double origHurtRatio = null;

    public SanityBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID) || 
                      ModList.get().isLoaded(ALT_MOD_ID) || 
                      ModList.get().isLoaded(RENEWED_MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.sanity");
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
        return settings.isMasterSanityEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterSanityEnabled(enabled);
    }

    /**
     * Without this call none of the SubscribeEvent handlers below run; the call does nothing if no
     * sanity mod is loaded.
     */
    @Override
    public void init() {
        if (loaded && !registered) {
            NeoForge.EVENT_BUS.register(this);
            registered = true;
            ThreatDirector.LOGGER.info("[SanityBridge] Initialized runtime sanity bridge.");
        }
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded || settings == null) return;

        // The horde boost needs a level, an active horde night and the boost toggle; for example,
        // a drain multiplier of 1.2 becomes 1.2 * 1.35 = 1.62 during that night.
        boolean isBloodMoon = level != null && ThreatDirectorSavedData.get(level).isActiveHordeNight() && settings.isSanityHordeDrainBoost();
        syncSanityConfig(settings, isBloodMoon);

        // Apply immediate state transitions to the players in the level
        if (level != null) {
            for (ServerPlayer player : level.players()) {
                // onServerPlayerTick only acts when the module is disabled, so this loop zeroes
                // every player's sanity at once instead of waiting for the next tick.
                onServerPlayerTick(player, settings);
            }
        }
    }

    @Override
    public void applyClientSettings(ThreatSettings settings) {
        if (!loaded || settings == null) return;
        // With no level on the client there is no horde-night state, so the boost is never applied
        // here.
        syncSanityConfig(settings, false);
    }

    @Override
    public void onServerPlayerTick(ServerPlayer player, ThreatSettings settings) {
        if (!loaded || player == null || settings == null) return;

        boolean disabled = !settings.isMasterSanityEnabled() || settings.getPreset() == ThreatPreset.PEACEFUL;
        // When the module is enabled the player's sanity is left to the sanity mod.
        if (!disabled) {
            return;
        }

        // While the module is disabled, set the player's sanity value to 0
        try {
            // The sanity_renewed holder is tried first; if it yields an object, sanity is set and
            // the method returns before the capability path below is tried.
            Class<?> holderClass = Class.forName("guivnf.sanity_renewed.capability.SanityHolder");
            Object sanityObj = holderClass.getMethod("get", Player.class).invoke(null, player);
            if (sanityObj != null) {
                sanityObj.getClass().getMethod("setSanity", float.class).invoke(sanityObj, 0.0f);
                return;
            }
        } catch (Throwable ignored) {}

        try {
            Class<?> providerClass = Class.forName("croissantnova.sanitydim.capability.SanityProvider");
            // This path reads the static CAP field and calls the player's getCapability, then sets
            // sanity only if the value returned by ifPresent holds a capability.
            Object capObj = BridgeReflectionUtil.getStaticField(providerClass, "CAP");
            if (capObj != null) {
                Object opt = player.getClass().getMethod("getCapability", capObj.getClass()).invoke(player, capObj);
                if (opt != null) {
                    Consumer<Object> consumer = sanity -> {
                        try {
                            sanity.getClass().getMethod("setSanity", float.class).invoke(sanity, 0.0f);
                        } catch (Throwable ignored) {}
                    };
                    opt.getClass().getMethod("ifPresent", Consumer.class).invoke(opt, consumer);
                }
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void reset(ServerLevel level) {
        // Config values are intentionally not restored on reset.
    }

    @Override
    public String getStatusSummary(ThreatSettings settings) {
        if (!loaded) return "NOT LOADED";
        boolean disabled = !settings.isMasterSanityEnabled() || settings.getPreset() == ThreatPreset.PEACEFUL;
        return String.format(
                "Active=%s, Drain=%.2fx, Recov=%.2fx, Dark=%s, Monster=%s, InnerMobs=%s",
                !disabled, settings.getSanityDrainMultiplier(), settings.getSanityRecoveryMultiplier(),
                settings.isSanityDarknessEnabled(), settings.isSanityMonsterDrainEnabled(), settings.isSanityInnerEntitiesEnabled()
        );
    }

    private void syncSanityConfig(ThreatSettings settings, boolean isBloodMoon) {
        // Uses the same disabled rule as the tick and event handlers, so the config values and the
        // runtime blocking always agree.
        boolean disabled = !settings.isMasterSanityEnabled() || settings.getPreset() == ThreatPreset.PEACEFUL;

        Class<?> cfgMgr = null;
        // Order matters: the first class that resolves is used, so the sanity_renewed
        // ConfigManager takes precedence over the sanitydim one.
        String[] classNames = {
            "guivnf.sanity_renewed.config.ConfigManager",
            "croissantnova.sanitydim.config.ConfigManager"
        };
        for (String name : classNames) {
            try {
                cfgMgr = Class.forName(name);
                break;
            } catch (ClassNotFoundException ignored) {}
        }
        if (cfgMgr == null) return;

        try {
            Object cfg = cfgMgr.getMethod("getDefault").invoke(null);
            if (cfg == null) return;

            // Backups are taken only while origDarkness is still null, so later syncs, which
            // overwrite these fields, never replace the captured originals.
            if (origDarkness == null) {
                origDarkness = readDoubleDefault(cfg, "m_darkness", -0.2);
                origMonster = readDoubleDefault(cfg, "m_monster", -0.4);
                origRaining = readDoubleDefault(cfg, "m_raining", -0.15);
                origHungry = readDoubleDefault(cfg, "m_hungry", -0.2);
                origHurtRatio = readDoubleDefault(cfg, "m_hurtRatio", 1.0);
            }

            // Disabled means drain 0, recovery 10 and passive 1.0; otherwise the drain and
            // recovery come from the settings, and the drain includes the horde boost.
            double drainMult = disabled ? 0.0 : settings.getSanityDrainMultiplier() * (isBloodMoon ? 1.35 : 1.0);
            double recovMult = disabled ? 10.0 : settings.getSanityRecoveryMultiplier();

            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_negMul", drainMult);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_posMul", recovMult);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_passive", disabled ? 1.0 : 0.0);

            // Darkness and monster drain also follow their own toggles, while raining, hunger and
            // hurt ratio depend only on the disabled rule.
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_darkness", (!disabled && settings.isSanityDarknessEnabled()) ? origDarkness : 0.0);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_monster", (!disabled && settings.isSanityMonsterDrainEnabled()) ? origMonster : 0.0);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_raining", disabled ? 0.0 : origRaining);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_hungry", disabled ? 0.0 : origHungry);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_hurtRatio", disabled ? 0.0 : origHurtRatio);

            // The sanity HUD, the overlays and the sounds are all turned off together whenever the
            // module is disabled.
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_renderIndicator", !disabled);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_renderHint", !disabled);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_renderBloodTendrilsOverlay", !disabled);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_renderBtPassive", !disabled);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_renderPost", !disabled);
            BridgeReflectionUtil.setInstanceConfigField(cfg, "m_playSounds", !disabled);

            try {
                // Called after the fields are written so that the mod can re-read its config; if
                // the call fails, the written values stay but the mod is not told.
                cfgMgr.getMethod("onConfigLoading").invoke(null);
            } catch (Throwable ignored) {}
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[SanityBridge] ConfigManager sync skipped: {}", t.getMessage());
        }
    }

    /**
     * Prefers the spec default to the current value, uses the current value only when the default
     * is not a Number, and uses the fallback when the field is not a ConfigValue or reading it
     * throws.
     */
    private double readDoubleDefault(Object target, String fieldName, double fallback) {
        try {
            Object val = BridgeReflectionUtil.getInstanceField(target, fieldName);
            if (val instanceof ModConfigSpec.ConfigValue<?> cv) {
                Object def = cv.getDefault();
                if (def instanceof Number n) return n.doubleValue();
                Object cur = cv.get();
                if (cur instanceof Number n) return n.doubleValue();
            }
        } catch (Throwable ignored) {}
        return fallback;
    }

    private boolean isSanityNamespace(String ns) {
        return MOD_ID.equals(ns) || ALT_MOD_ID.equals(ns) || RENEWED_MOD_ID.equals(ns);
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Only joins on the server are filtered; entities on a client level are never cancelled
        // here.
        if (!loaded || !(event.getLevel() instanceof ServerLevel level)) return;

        String ns = BridgeReflectionUtil.getEntityNamespace(event.getEntity());
        if (!isSanityNamespace(ns)) return;

        ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
        boolean disabled = !settings.isMasterSanityEnabled() || settings.getPreset() == ThreatPreset.PEACEFUL;
        // Entities from a sanity namespace are blocked both while the module is disabled and, when
        // it is enabled, whenever the inner-entities toggle is off.
        if (disabled || !settings.isSanityInnerEntitiesEnabled()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!loaded || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
        boolean disabled = !settings.isMasterSanityEnabled() || settings.getPreset() == ThreatPreset.PEACEFUL;
        if (!disabled) return;

        // When the module is disabled, any damage whose message id contains "sanity" in any letter
        // case is cancelled.
        String msgId = event.getSource().getMsgId().toLowerCase();
        if (msgId.contains("sanity") || msgId.contains("insanity")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!loaded || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        if (event.getEffectInstance() == null) return;

        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(event.getEffectInstance().getEffect().value());
        // The effect's registry key decides the matter, so only effects registered under one of
        // the three sanity ids are blocked.
        if (id == null || !isSanityNamespace(id.getNamespace())) return;

        ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
        boolean disabled = !settings.isMasterSanityEnabled() || settings.getPreset() == ThreatPreset.PEACEFUL;
        if (disabled) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }
}
