package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.data.ThreatSettings;

/**
 * Base interface for each module-specific bridge.
 *
 * Each external mod integration implements this interface to allow for
 * enabling and disabling it at runtime.
 */
public interface IModuleBridge {

    /** Mod ID for this module */
    String getModId();

    /** Localized display name for UI */
    String getDisplayName();

    /** Category of this module */
    ModuleCategory getCategory();

    /** Whether the target mod is detected and loaded */
    boolean isLoaded();

    /** Master toggle status from ThreatSettings */
    boolean isMasterEnabled(ThreatSettings settings);

    /** Update master toggle in ThreatSettings */
    void setMasterEnabled(ThreatSettings settings, boolean enabled);

    /** Initialize any hooks or global configurations */
    default void init() {
    }

    /** Apply settings from ThreatSettings to the mod configs */
    void applySettings(ThreatSettings settings, net.minecraft.server.level.ServerLevel level);

    /** Reset mod state */
    void reset(net.minecraft.server.level.ServerLevel level);

    /** Handle player data sync on login */
    default void onPlayerLogin(net.minecraft.server.level.ServerPlayer player, ThreatSettings settings) {
    }

    /** Apply client-only settings */
    default void applyClientSettings(ThreatSettings settings) {
    }

    /** Handle per-tick logic for a specific player */
    default void onServerPlayerTick(net.minecraft.server.level.ServerPlayer player, ThreatSettings settings) {
    }

    /**
     * Textual summary of the current bridge state.
     * Default implementation returns a generic load status.
     */
    default String getStatusSummary(ThreatSettings settings) {
        // There are three outcomes: "Not Loaded" when the mod is absent, otherwise "Active" or
        // "Disabled" from the master toggle. The settings are read only when the mod is loaded, so
        // null settings reach isMasterEnabled only for loaded modules. Bridges that need more
        // detail override this method.
        return isLoaded() ? (isMasterEnabled(settings) ? "Active" : "Disabled") : "Not Loaded";
    }
}
