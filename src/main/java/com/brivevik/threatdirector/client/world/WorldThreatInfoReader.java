/*
 * Builds a per-world summary of Threat Director state for the client's world list by reading NBT
 * straight from each save folder, with no running server. getSummary turns a row's entry object
 * into a LevelSummary through a field found by reflection. getInfo then picks the mod's own data
 * file when it exists and falls back to vanilla level.dat otherwise. One of the two read methods
 * turns that file into an immutable WorldThreatInfo, and results are cached per level id while the
 * chosen file's modification time stays unchanged. getRowTop separately gives the pixel top of a
 * list row.
 */
package com.brivevik.threatdirector.client.world;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.storage.LevelSummary;

/**
 * GUI utility to read and cache Threat Director state from disk for any world
 * without requiring a running server. Also computes world list row positions.
 * <p>
 * <ul>
 *     <li>The LevelSummary object is reached via a {@link Field} that is looked up
 *         once by type and then reused.</li>
 *     <li>Per-level info is cached in a {@link ConcurrentHashMap} keyed by
 *         levelId; entries are invalidated when the underlying NBT file mtime
 *         changes.</li>
 * </ul>
 * </p>
 */
public class WorldThreatInfoReader {

    /**
     * Immutable snapshot of one world's threat state; hasThreatData is false when the values are
     * approximated from level.dat instead of read from the mod's file.
     */
    public static class WorldThreatInfo {
        public final String levelId;
        public final String levelName;
        public final boolean hasThreatData;
        public final ThreatPreset preset;
        public final String presetDisplayName;
        public final String colorCode;
        public final boolean isLocked;
        public final int worldDay;
        public final int effectiveThreatDay;
        public final int lastHordeDay;
        public final int hordeFrequencyDays;
        public final boolean hordeEnabled;
        public final int smashingPower;
        /**
         * Modification time of the file this snapshot was parsed from; getInfo compares it with
         * the file's current time to decide whether the cached entry can be reused.
         */
        public final long cachedFileTimestamp;

        public WorldThreatInfo(String levelId, String levelName, boolean hasThreatData, ThreatPreset preset,
                               String presetDisplayName, String colorCode, boolean isLocked, int worldDay,
                               int effectiveThreatDay, int lastHordeDay, int hordeFrequencyDays, boolean hordeEnabled,
                               int smashingPower, long cachedFileTimestamp) {
            this.levelId = levelId;
            this.levelName = levelName;
            this.hasThreatData = hasThreatData;
            this.preset = preset;
            this.presetDisplayName = presetDisplayName;
            this.colorCode = colorCode;
            this.isLocked = isLocked;
            this.worldDay = worldDay;
            this.effectiveThreatDay = effectiveThreatDay;
            this.lastHordeDay = lastHordeDay;
            this.hordeFrequencyDays = hordeFrequencyDays;
            this.hordeEnabled = hordeEnabled;
            this.smashingPower = smashingPower;
            this.cachedFileTimestamp = cachedFileTimestamp;
        }

        // Overload that uses worldDay as the effective threat day
        public WorldThreatInfo(String levelId, String levelName, boolean hasThreatData, ThreatPreset preset,
                               String presetDisplayName, String colorCode, boolean isLocked, int worldDay,
                               int lastHordeDay, int hordeFrequencyDays, boolean hordeEnabled, int smashingPower,
                               long cachedFileTimestamp) {
            // Passes worldDay twice, so the effective threat day equals the world day;
            // readVanillaLevelData relies on this because level.dat carries no threat offset.
            this(levelId, levelName, hasThreatData, preset, presetDisplayName, colorCode, isLocked, worldDay,
                    worldDay, lastHordeDay, hordeFrequencyDays, hordeEnabled, smashingPower, cachedFileTimestamp);
        }
    }

    /**
     * Holds only successful parses; a failed read returns null, is not stored, and is retried on
     * the next call.
     */
    private static final Map<String, WorldThreatInfo> CACHE = new ConcurrentHashMap<>();

    // Cached Field reference for the LevelSummary object inside a world list
    // entry. The field is discovered by type on the first call and reused
    // afterwards.
    private static Field SUMMARY_FIELD = null;
    /**
     * Set before the search runs, so the type scan happens at most once even if it finds nothing
     * or throws; after a failed scan every getSummary call returns null.
     */
    private static boolean FIELD_LOOKUP_ATTEMPTED = false;

    public static int getRowTop(AbstractSelectionList<?> list, int index) {
        // Assumes 4 pixels of top padding and a fixed row height of 36 pixels: with the list at
        // y=32 and scrolled by 50, row 3 starts at 32+4-50+108=94.
        return list.getY() + 4 - (int) list.getScrollAmount() + index * 36;
    }

    public static LevelSummary getSummary(Object entry) {
        if (!FIELD_LOOKUP_ATTEMPTED) {
            FIELD_LOOKUP_ATTEMPTED = true;
            try {
                // Takes the first declared field of the first entry's class whose type is
                // LevelSummary or a subtype, and reuses it for every later entry, so all entries
                // are expected to share that field.
                for (Field f : entry.getClass().getDeclaredFields()) {
                    if (LevelSummary.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        SUMMARY_FIELD = f;
                        break;
                    }
                }
            } catch (Throwable t) {
                ThreatDirector.LOGGER.warn(
                        "[WorldThreatInfoReader] LevelSummary field lookup failed: {}", t.getMessage());
            }
        }
        if (SUMMARY_FIELD != null) {
            try {
                // Any access failure, such as an entry of a different class, yields null instead
                // of propagating.
                return (LevelSummary) SUMMARY_FIELD.get(entry);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads and returns Threat Director configurations of a given LevelSummary from saves/level_id/data.
     * Safe to call per row per frame; results are cached and invalidated on mtime change.
     */
    public static WorldThreatInfo getInfo(LevelSummary summary) {
        if (summary == null) return null;
        String levelId = summary.getLevelId();
        // The level id names the save folder, so without it there is no path to resolve.
        if (levelId == null || levelId.isEmpty()) return null;

        try {
            Path baseDir = Minecraft.getInstance().getLevelSource().getBaseDir();
            Path worldDir = baseDir.resolve(levelId);
            Path threatFile = worldDir.resolve("data").resolve("threatdirector_world_data.dat");
            Path levelDatFile = worldDir.resolve("level.dat");

            File targetFile = null;
            // The mod's own file takes priority and level.dat is only the fallback; when neither
            // exists there is no info at all.
            if (Files.exists(threatFile)) {
                targetFile = threatFile.toFile();
            } else if (Files.exists(levelDatFile)) {
                targetFile = levelDatFile.toFile();
            }

            if (targetFile == null) {
                return null;
            }

            long lastMod = targetFile.lastModified();
            WorldThreatInfo cached = CACHE.get(levelId);
            // Counts as a hit only when the timestamp is unchanged, so per-frame calls skip
            // re-reading NBT but still pick up saves made since the last read.
            if (cached != null && cached.cachedFileTimestamp == lastMod) {
                return cached;
            }

            WorldThreatInfo parsed;
            // The same existence check as above decides which parser matches targetFile.
            if (Files.exists(threatFile)) {
                parsed = readThreatDirectorData(levelId, summary.getLevelName(), targetFile, lastMod);
            } else {
                parsed = readVanillaLevelData(levelId, summary.getLevelName(), targetFile, lastMod);
            }

            if (parsed != null) {
                CACHE.put(levelId, parsed);
            }
            return parsed;
        } catch (Throwable t) {
            // Any failure, including a missing level source, ends as null, with only a debug-level
            // log line.
            ThreatDirector.LOGGER.debug("[WorldThreatInfoReader] Error reading world info for {}: {}", levelId, t.getMessage());
            return null;
        }
    }

    private static WorldThreatInfo readThreatDirectorData(String levelId, String levelName, File file, long lastMod) {
        try {
            CompoundTag root = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
            // Vanilla saved-data files wrap their payload in a "data" compound; falling back to
            // the root also accepts a file written without that wrapper.
            CompoundTag data = root.contains("data", Tag.TAG_COMPOUND) ? root.getCompound("data") : root;

            // Missing or invalid day values default to 1
            int currentWorldDay = data.getInt("CurrentWorldDay");
            if (currentWorldDay <= 0) {
                currentWorldDay = 1;
            }

            int threatDayOffset = data.getInt("ThreatDayOffset");
            // Clamped to at least 1, the same formula as
            // ThreatDirectorSavedData.getEffectiveThreatDay: day 10 with offset -4 gives 6, and
            // offset -15 gives max(1, -5) = 1.
            int effectiveThreatDay = Math.max(1, currentWorldDay + threatDayOffset);

            int lastHordeDay = data.getInt("LastHordeDay");

            // Settings are normally nested under ThreatSettings; a flat layout is read from the
            // data compound itself.
            CompoundTag settingsTag = data.contains("ThreatSettings", Tag.TAG_COMPOUND) ? data.getCompound("ThreatSettings") : data;

            ThreatPreset preset = null;
            String presetName = settingsTag.getString("Preset");
            // An empty or unknown preset name leaves preset null, which is shown as the custom
            // preset below.
            if (!presetName.isEmpty()) {
                try {
                    preset = ThreatPreset.valueOf(presetName);
                } catch (IllegalArgumentException ignored) {}
            }

            // Counts as locked if either the nested IsLocked flag or a top-level SettingsLocked
            // flag is set.
            boolean isLocked = settingsTag.getBoolean("IsLocked") || data.getBoolean("SettingsLocked");
            // When these keys are absent the defaults are 7 days, horde enabled and power 5, the
            // same values used for vanilla worlds below.
            int hordeFreq = settingsTag.contains("HordeFrequencyDays") ? settingsTag.getInt("HordeFrequencyDays") : 7;
            boolean hordeEnabled = !settingsTag.contains("HordeEnabled") || settingsTag.getBoolean("HordeEnabled");
            int smashingPower = settingsTag.contains("HordeSmashingPower") ? settingsTag.getInt("HordeSmashingPower") : 5;

            String displayName;
            String colorCode;
            if (preset != null) {
                displayName = preset.getDisplayName();
                colorCode = preset.getColorCode();
            } else {
                displayName = ThreatDirectorLang.get("threatdirector.gui.custom_preset");
                // Formatting code for the custom preset, used in place of a preset's own colour
                // code.
                colorCode = "§6";
            }

            return new WorldThreatInfo(levelId, levelName, true, preset, displayName, colorCode,
                    isLocked, currentWorldDay, effectiveThreatDay, lastHordeDay, hordeFreq, hordeEnabled, smashingPower, lastMod);
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[WorldThreatInfoReader] Failed reading threat file: {}", t.getMessage());
            return null;
        }
    }

    private static WorldThreatInfo readVanillaLevelData(String levelId, String levelName, File file, long lastMod) {
        try {
            CompoundTag root = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
            // level.dat keeps world properties under a Data compound; if it is missing, an empty
            // compound is returned, so the world reads as day 1 with difficulty 0.
            CompoundTag data = root.getCompound("Data");

            long dayTime = data.getLong("DayTime");
            // A day lasts 24000 ticks and days are counted from 1: DayTime 50000 gives 50000/24000
            // = 2, plus 1, which is day 3.
            int worldDay = (int) (dayTime / 24000L) + 1;

            boolean isLocked = data.getBoolean("DifficultyLocked");
            byte diff = data.getByte("Difficulty");

            ThreatPreset approxPreset;
            String diffName;
            String colorCode;

            // Maps vanilla difficulty to the nearest preset; any byte outside 0 to 2 falls through
            // to HARD.
            switch (diff) {
                case 0: approxPreset = ThreatPreset.PEACEFUL; diffName = approxPreset.getDisplayName(); colorCode = approxPreset.getColorCode(); break;
                case 1: approxPreset = ThreatPreset.EASY; diffName = approxPreset.getDisplayName(); colorCode = approxPreset.getColorCode(); break;
                case 2: approxPreset = ThreatPreset.NORMAL; diffName = approxPreset.getDisplayName(); colorCode = approxPreset.getColorCode(); break;
                case 3: default: approxPreset = ThreatPreset.HARD; diffName = approxPreset.getDisplayName(); colorCode = approxPreset.getColorCode(); break;
            }

            // Uses the 13-argument constructor: no threat data, last horde day 0, frequency 7,
            // horde enabled, power 5, and the effective day equal to worldDay.
            return new WorldThreatInfo(levelId, levelName, false, approxPreset, diffName, colorCode,
                    isLocked, worldDay, 0, 7, true, 5, lastMod);
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[WorldThreatInfoReader] Failed reading level.dat: {}", t.getMessage());
            return null;
        }
    }
}
