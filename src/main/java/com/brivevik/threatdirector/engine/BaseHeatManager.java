/*
 * Tracks a heat value for each 64×64 block column region in one static map. The map's key holds no
 * dimension, so all levels share it. addHeat scales the added amount by the sensitivity and caps
 * each region at 100. Reaching 100 triggers, at most once per day, a scout squad and a warning to
 * players within 96 blocks, and resets that region to 35. tickServer decays every region and
 * clears the map while the feature is disabled.
 */
package com.brivevik.threatdirector.engine;

import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Oyuncu aktivitesine göre bölgesel heat birikimi (basitleştirilmiş Base Heat).
 * Heat %100'e ulaşınca günde en fazla bir kez izci ekibi çağırır ve yakındaki oyuncuları uyarır.
 */
public final class BaseHeatManager {

    /**
     * The key encodes only the X and Z region, so Y and dimension share one entry.
     */
    private static final ConcurrentHashMap<Long, Float> REGION_HEAT = new ConcurrentHashMap<>();

    private BaseHeatManager() {}

    // 64x64 blokluk bölge anahtarı: üst 32 bit X, alt 32 bit Z
    private static long regionKey(BlockPos pos) {
        // An arithmetic shift floors negative coordinates: x = -1 gives region -1, and x = 130
        // gives region 2.
        int rx = pos.getX() >> 6;
        int rz = pos.getZ() >> 6;
        // rz is masked so that its sign extension cannot overwrite the X bits. For example, rx = 2
        // and rz = -1 give 0x00000002FFFFFFFF.
        return (long) rx << 32 | (rz & 0xFFFFFFFFL);
    }

    public static void addHeat(ServerLevel level, BlockPos pos, float baseAmount, ThreatSettings settings) {
        if (level == null || pos == null || settings == null || !settings.isBaseHeatEnabled()) {
            return;
        }
        long key = regionKey(pos);
        // Sensitivity is a percentage: a base amount of 10 at sensitivity 50 adds 5.
        float delta = baseAmount * (settings.getBaseHeatSensitivity() / 100f);
        // merge adds to the existing value, caps the sum at 100 and returns the stored result.
        float updated = REGION_HEAT.merge(key, delta, (a, b) -> Math.min(100f, a + b));

        if (updated >= 100f) {
            ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
            // The day number is 1-based: day times 0 to 23999 give day 1, and 24000 gives day 2.
            int curDay = (int) (level.getDayTime() / 24000L) + 1;
            // The once-per-day limit is shared by all regions of this level's saved data. A region
            // skipped here stays at 100.
            if (curDay <= data.getLastHeatProbeDay()) {
                return;
            }
            data.setLastHeatProbeDay(curDay);
            // Resetting to 35 means the region needs 65 more heat before it can trigger again.
            REGION_HEAT.put(key, 35f);
            DirectorEventManager.spawnScoutSquad(level, data.getEffectiveThreatDay(), true);
            for (ServerPlayer player : level.players()) {
                // The squared distance is compared with 9216, which is 96 squared, so only players
                // within 96 blocks are warned.
                if (player.blockPosition().distSqr(pos) <= 96d * 96d) {
                    player.sendSystemMessage(Component.literal("§c[Director] §fBase Heat reached 100%! A §cScreamer Scout §fheard you!"));
                    player.playNotifySound(SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 0.7f, 1.35f);
                }
            }
        }
    }

    public static void tickServer(ServerLevel level, ThreatDirectorSavedData data) {
        if (level == null || data == null) {
            return;
        }
        // Disabling the feature wipes every region, so heat does not carry over when it is turned
        // back on.
        if (!data.getSettings().isBaseHeatEnabled()) {
            REGION_HEAT.clear();
            return;
        }
        var it = REGION_HEAT.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            // Each call lowers every region by 0.35.
            float decayed = entry.getValue() - 0.35f;
            // A region at 0.1 or below after decay is removed. For example, 0.4 decays to 0.05 and
            // is dropped.
            if (decayed <= 0.1f) {
                it.remove();
            } else {
                entry.setValue(decayed);
            }
        }
    }

    /**
     * Returns 0 for a null player or a region with no entry.
     */
    public static int getHeatPercent(ServerPlayer player) {
        if (player == null) {
            return 0;
        }
        Float raw = REGION_HEAT.get(regionKey(player.blockPosition()));
        // The heat is rounded to the nearest integer and capped at 100, so 99.6 reads as 100.
        return raw == null ? 0 : Math.min(100, Math.round(raw));
    }

    /**
     * Every region in every level is emptied at once.
     */
    public static void clear() {
        REGION_HEAT.clear();
    }
}
