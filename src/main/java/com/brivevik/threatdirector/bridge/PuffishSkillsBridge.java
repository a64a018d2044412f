/*
 * Reports whether the mod with id puffish_skills is present and turns the players' unlocked skill
 * categories into a small score. The interface methods only read or write the gear-sync flag in
 * ThreatSettings, and applySettings and reset do nothing. getNormalizedSkillScore is static and
 * works without an instance: it reaches the mod's API by reflection, sums the category levels and
 * scales the sum to the range 0.0 to 0.2.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

public class PuffishSkillsBridge implements IModuleBridge {
    public static final String MOD_ID = "puffish_skills";

    /**
     * Checked once in the constructor, so it reflects the mod list as it stood when this bridge
     * was built.
     */
    private final boolean loaded;

    public PuffishSkillsBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getDisplayName() {
        return ThreatDirectorLang.get("threatdirector.module.puffish_skills");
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
        return settings.isPuffishSkillsGearSyncEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setPuffishSkillsGearSyncEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
    }

    @Override
    public void reset(ServerLevel level) {
        // No state reset needed
    }

    /**
     * Returns 0.0 when there is no player, when the mod is absent, or when any lookup outside the
     * per-level step throws.
     */
    public static double getNormalizedSkillScore(ServerPlayer player) {
        if (player == null || !ModList.get().isLoaded(MOD_ID)) {
            return 0.0;
        }
        try {
            Class<?> apiClass = Class.forName("net.puffish.skillsmod.api.SkillsAPI");
            Method streamUnlocked = apiClass.getMethod("streamUnlockedCategories", ServerPlayer.class);
            Object resultObj = streamUnlocked.invoke(null, player);
            // The API result must be a Stream; anything else, including null, counts as no skills.
            if (!(resultObj instanceof Stream<?> categories)) {
                return 0.0;
            }
            int totalLevel = 0;
            // toList drains the stream once, so the categories can be walked with reflection per
            // element.
            for (Object category : categories.toList()) {
                if (category == null) continue;
                Method getExperienceMethod = category.getClass().getMethod("getExperience");
                Object expResult = getExperienceMethod.invoke(category);
                if (expResult instanceof Optional<?> expOpt && expOpt.isPresent()) {
                    Object exp = expOpt.get();
                    // A failure while reading one category's level is swallowed here, so that
                    // category adds nothing and the sum of the others is kept.
                    try {
                        Method getLevel = exp.getClass().getMethod("getLevel", ServerPlayer.class);
                        Object levelObj = getLevel.invoke(exp, player);
                        if (levelObj instanceof Number numLevel) {
                            // Negative levels are clamped to 0 so they cannot lower the total; for
                            // example, levels 10, 10 and 0 give 20, which yields (20 / 40) * 0.2 =
                            // 0.1, while 60 levels would give 0.3 and be capped to 0.2.
                            totalLevel += Math.max(0, numLevel.intValue());
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Normalize the summed levels to 0.0 -> 0.2, reaching the cap at 40 levels in total
            return Math.min(0.2, (totalLevel / 40.0) * 0.2);
        } catch (Throwable t) {
            return 0.0;
        }
    }
}
