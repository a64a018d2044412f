/*
 * Per-world persistent state for the threat system, kept in one SavedData file in the overworld's
 * data storage and shared by all dimensions. It holds the ThreatSettings plus day counters, horde
 * progress and director event state. load clamps values read from NBT, save writes them back under
 * the same keys, and setters call setDirty so changes reach disk at the next save. The effective
 * threat day is never stored: it is the physical world day plus a signed offset that death
 * penalties and explicit targets adjust.
 */
package com.brivevik.threatdirector.data;

import com.brivevik.threatdirector.core.ThreatDirector;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ThreatDirectorSavedData extends SavedData {

    /**
     * Also the file name in the world's data folder, which the client world list reads directly.
     */
    public static final String FILE_ID = "threatdirector_world_data";

    /**
     * Replaced wholesale on load and by setSettings, and saved as a nested ThreatSettings
     * compound.
     */
    private ThreatSettings settings;

    // 7D2D tarzı klasik takip değişkenleri
    private int currentWorldDay = 1;
    private int threatDayOffset = 0; // Destansı Ölümlerde geçmişe dönüş ofseti burada tutulur (saniye değil, gün cinsinden zaman warp'u)
    private int lastHordeDay = 0;
    private int customNextHordeDay = 0; // Özel sonraki horde günü

    // Faz ve Durum Persistence Değişkenleri
    private int lastKnownPhase = 1;
    private int lastHordeVictoryDay = 0;
    private boolean activeHordeNight = false;
    private boolean playerDiedDuringHorde = false;
    private int hordeKillsTonight = 0;

    // Director Sistem Persistence Değişkenleri
    private String activeDirectorEventId = "";
    private int activeDirectorEventTicks = 0;
    private int lastDirectorEventDay = 0;
    private int lastHeatProbeDay = 0;
    private long totalTicksAlive = 0L;

    // Yeni dünya durumu
    private boolean isNewWorld = false;

    public ThreatDirectorSavedData() {
        this.settings = new ThreatSettings();
    }

    public ThreatDirectorSavedData(ThreatSettings settings) {
        this.settings = settings != null ? settings : new ThreatSettings();
    }

    /**
     * create builds a fresh instance when no file exists and load parses an existing one; the
     * third argument is the data-fix type, and passing null means no data fixing is applied.
     */
    public static Factory<ThreatDirectorSavedData> factory() {
        return new Factory<>(
                ThreatDirectorSavedData::create,
                ThreatDirectorSavedData::load,
                null
        );
    }

    public static ThreatDirectorSavedData create() {
        ThreatDirector.LOGGER.info("[SavedData] Creating ThreatDirectorSavedData for new world.");
        ThreatDirectorSavedData data = new ThreatDirectorSavedData();
        // Only create sets this flag, and save does not write it, so any world loaded from disk
        // reports false.
        data.isNewWorld = true;
        return data;
    }

    public static ThreatDirectorSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        ThreatDirectorSavedData data = new ThreatDirectorSavedData();
        data.isNewWorld = false;

        if (tag.contains("ThreatSettings")) {
            data.settings = ThreatSettings.load(tag.getCompound("ThreatSettings"));
        } else {
            data.settings = new ThreatSettings();
        }

        // Mevcut fiziksel gün ve destansı ölüm tavizleri
        data.currentWorldDay = Math.max(1, tag.getInt("CurrentWorldDay"));
        data.threatDayOffset = tag.getInt("ThreatDayOffset");
        data.lastHordeDay = tag.getInt("LastHordeDay");
        data.customNextHordeDay = Math.max(0, tag.getInt("CustomNextHordeDay"));

        // Faz ve horde durumu
        data.lastKnownPhase = tag.contains("LastKnownPhase") ? Math.max(1, tag.getInt("LastKnownPhase")) : 1;
        data.lastHordeVictoryDay = tag.getInt("LastHordeVictoryDay");
        data.activeHordeNight = tag.getBoolean("ActiveHordeNight");
        data.playerDiedDuringHorde = tag.getBoolean("PlayerDiedDuringHorde");
        data.hordeKillsTonight = Math.max(0, tag.getInt("HordeKillsTonight"));

        // Director durumu
        data.activeDirectorEventId = tag.getString("ActiveDirectorEventId");
        data.activeDirectorEventTicks = Math.max(0, tag.getInt("ActiveDirectorEventTicks"));
        data.lastDirectorEventDay = tag.getInt("LastDirectorEventDay");
        data.lastHeatProbeDay = tag.getInt("LastHeatProbeDay");
        data.totalTicksAlive = tag.getLong("TotalTicksAlive");

        ThreatDirector.LOGGER.info("[SavedData] Loaded ThreatDirectorSavedData. Day: {}, EffectiveThreatDay: {}, Preset: {}",
                data.currentWorldDay, data.getEffectiveThreatDay(), data.settings.getPreset().getDisplayName());

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag settingsTag = new CompoundTag();
        settings.save(settingsTag);
        tag.put("ThreatSettings", settingsTag);

        tag.putInt("CurrentWorldDay", currentWorldDay);
        tag.putInt("ThreatDayOffset", threatDayOffset);
        tag.putInt("LastHordeDay", lastHordeDay);
        tag.putInt("CustomNextHordeDay", customNextHordeDay);

        tag.putInt("LastKnownPhase", lastKnownPhase);
        tag.putInt("LastHordeVictoryDay", lastHordeVictoryDay);
        tag.putBoolean("ActiveHordeNight", activeHordeNight);
        tag.putBoolean("PlayerDiedDuringHorde", playerDiedDuringHorde);
        tag.putInt("HordeKillsTonight", hordeKillsTonight);

        // A null id is written as an empty string, and load reads it back the same way.
        tag.putString("ActiveDirectorEventId", activeDirectorEventId != null ? activeDirectorEventId : "");
        tag.putInt("ActiveDirectorEventTicks", activeDirectorEventTicks);
        tag.putInt("LastDirectorEventDay", lastDirectorEventDay);
        tag.putInt("LastHeatProbeDay", lastHeatProbeDay);
        tag.putLong("TotalTicksAlive", totalTicksAlive);

        return tag;
    }

    public static ThreatDirectorSavedData get(ServerLevel level) {
        // Always uses the overworld's storage, whatever level is passed, so every dimension shares
        // one instance; computeIfAbsent loads the file on first access or calls create when there
        // is none.
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(factory(), FILE_ID);
    }

    // ---------------------------------------------------------------------------------------------
    // 7DAYS TO DIE OFSET & WARP MANTIĞI (Destansı Ölüm Zaman Geri Sarma)
    // ---------------------------------------------------------------------------------------------

    /**
     * Oyuncunun efektif zorluk gününü hesaplar: currentWorldDay + threatDayOffset (en az 1).
     */
    public int getEffectiveThreatDay() {
        // The inner clamp guards a day below 1 and the outer clamp keeps the result at least 1:
        // day 10 with offset -4 gives 6, and offset -12 gives 1.
        return Math.max(1, Math.max(1, currentWorldDay) + threatDayOffset);
    }

    /**
     * Ölüm cezası devreye girdiğinde, belirtilen gün değerini efektif zorluktan çıkarır.
     * @param rollbackDays Kaç gün geriye sarılacağı (0 ise hiçbir ceza yoktur)
     * @return yeni efektif gün değeri
     */
    public int applyDeathPenaltyRollback(int rollbackDays) {
        // A zero or negative rollback changes nothing and does not mark the data dirty.
        if (rollbackDays <= 0) return getEffectiveThreatDay();

        int currentEffective = getEffectiveThreatDay();
        int newEffective = Math.max(1, currentEffective - rollbackDays);

        // Fiziksel zaman çizgisini değiştirmeden (Minecraft clock'unu bozmadan) offset değerini güncelle
        this.threatDayOffset = newEffective - Math.max(1, this.currentWorldDay);
        setDirty();
        return newEffective;
    }

    public void setTargetEffectiveThreatDay(int targetEffectiveDay) {
        int clamped = Math.max(1, targetEffectiveDay);
        // Chooses the offset so the effective day lands on the target: day 10 with target 15 gives
        // offset +5.
        this.threatDayOffset = clamped - Math.max(1, this.currentWorldDay);
        setDirty();
    }

    // ---------------------------------------------------------------------------------------------
    // ACCESSORS
    // ---------------------------------------------------------------------------------------------

    public ThreatSettings getSettings() { return settings; }
    public void setSettings(ThreatSettings settings) { this.settings = settings; setDirty(); }

    public boolean isLocked() { return settings != null && settings.isLocked(); }
    public void setLocked(boolean locked) {
        // Without settings the call is ignored and nothing is marked dirty.
        if (settings != null) {
            settings.setLocked(locked);
            setDirty();
        }
    }

    public int getCurrentWorldDay() { return currentWorldDay; }
    public void setCurrentWorldDay(int day) { this.currentWorldDay = Math.max(1, day); setDirty(); }

    public int getThreatDayOffset() { return threatDayOffset; }
    /**
     * Not clamped; getEffectiveThreatDay applies the lower bound of 1 when reading.
     */
    public void setThreatDayOffset(int offset) { this.threatDayOffset = offset; setDirty(); }

    public int getLastHordeDay() { return lastHordeDay; }
    public void setLastHordeDay(int day) { this.lastHordeDay = day; setDirty(); }

    public int getCustomNextHordeDay() { return customNextHordeDay; }
    /**
     * Clamped to 0 or more, as in load.
     */
    public void setCustomNextHordeDay(int day) { this.customNextHordeDay = Math.max(0, day); setDirty(); }

    public int getLastKnownPhase() { return lastKnownPhase; }
    public void setLastKnownPhase(int lastKnownPhase) { this.lastKnownPhase = lastKnownPhase; setDirty(); }

    public int getLastHordeVictoryDay() { return lastHordeVictoryDay; }
    public void setLastHordeVictoryDay(int day) { this.lastHordeVictoryDay = day; setDirty(); }

    public boolean isActiveHordeNight() { return activeHordeNight; }
    public void setActiveHordeNight(boolean active) { this.activeHordeNight = active; setDirty(); }

    public boolean isPlayerDiedDuringHorde() { return playerDiedDuringHorde; }
    public void setPlayerDiedDuringHorde(boolean died) { this.playerDiedDuringHorde = died; setDirty(); }

    public int getHordeKillsTonight() { return hordeKillsTonight; }
    public void setHordeKillsTonight(int kills) { this.hordeKillsTonight = Math.max(0, kills); setDirty(); }

    public String getActiveDirectorEventId() { return activeDirectorEventId != null ? activeDirectorEventId : ""; }
    /**
     * Null is stored as empty, so the getter never has to return null.
     */
    public void setActiveDirectorEventId(String id) { this.activeDirectorEventId = id != null ? id : ""; setDirty(); }

    public int getActiveDirectorEventTicks() { return activeDirectorEventTicks; }
    public void setActiveDirectorEventTicks(int ticks) { this.activeDirectorEventTicks = Math.max(0, ticks); setDirty(); }

    public int getLastDirectorEventDay() { return lastDirectorEventDay; }
    public void setLastDirectorEventDay(int day) { this.lastDirectorEventDay = day; setDirty(); }

    public int getLastHeatProbeDay() { return lastHeatProbeDay; }
    public void setLastHeatProbeDay(int day) { this.lastHeatProbeDay = day; setDirty(); }

    public long getTotalTicksAlive() { return totalTicksAlive; }
    public void setTotalTicksAlive(long ticks) { this.totalTicksAlive = ticks; setDirty(); }

    public boolean isNewWorld() { return isNewWorld; }
    /**
     * Does not call setDirty because this flag is never saved.
     */
    public void setNewWorld(boolean isNewWorld) { this.isNewWorld = isNewWorld; }
}
