package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;

/**
 * Bridge module for endgame invasion mods (Spore and SculkHorde).
 * Exposes the master toggle while providing static utilities 
 * to check invasion entity spawn permissions.
 */
public class EndgameInvasionBridge implements IModuleBridge {

    public static final String SPORE_MOD_ID = "spore";
    public static final String SCULK_MOD_ID = "sculkhorde";

    private final boolean sporeLoaded;
    private final boolean sculkLoaded;

    public EndgameInvasionBridge() {
        this.sporeLoaded = ModList.get().isLoaded(SPORE_MOD_ID);
        this.sculkLoaded = ModList.get().isLoaded(SCULK_MOD_ID);
    }

    @Override
    public String getModId() {
        // Reports spore when both mods are loaded, and sculkhorde when neither is.
        return sporeLoaded ? SPORE_MOD_ID : SCULK_MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.endgame_invasion");
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.ZOMBIE;
    }

    @Override
    public boolean isLoaded() {
        // Either mod on its own enables this module.
        return sporeLoaded || sculkLoaded;
    }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterEndgameInvasionEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterEndgameInvasionEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
    }

    @Override
    public void reset(ServerLevel level) {
    }

    // -------------------- Static spawner query --------------------

    /**
     * Checks if the given entity belongs to invasion mods (Spore, SculkHorde).
     */
    public static boolean isEndgameInvasionEntity(Entity entity) {
        // A null entity never counts as an invasion entity.
        if (entity == null) return false;
        String ns = BridgeReflectionUtil.getEntityNamespace(entity);
        // Only the entity's registry namespace is compared, so every entity from either mod
        // matches.
        return SPORE_MOD_ID.equals(ns) || SCULK_MOD_ID.equals(ns);
    }

    /**
     * Validates if the invasion mob can spawn based on the current threat day and preset.
     * Allows spawning when settings or level are unavailable.
     */
    public static boolean canSpawnInvasionMob(ThreatSettings settings, ServerLevel level) {
        // Fails open: with no settings or level, spawning is allowed.
        if (settings == null || level == null) return true;
        // A disabled master toggle or the PEACEFUL preset blocks spawns whatever the day.
        if (!settings.isMasterEndgameInvasionEnabled() || settings.getPreset() == ThreatPreset.PEACEFUL) return false;
        int effDay = ThreatDirectorSavedData.get(level).getEffectiveThreatDay();
        // Inclusive test: with a start day of 10, spawns are allowed from effective day 10 onward.
        return effDay >= settings.getEndgameInvasionStartDay();
    }
}
