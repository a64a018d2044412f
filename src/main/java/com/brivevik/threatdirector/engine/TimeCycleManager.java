/*
 * Stretches or shrinks the overworld day and night by overwriting dayTime each tick, with separate
 * static state for the server and the client. Each tick adds a per-tick rate from computeRate to
 * an accumulator, moves the last known time forward by its whole part (0 to 4 ticks), and writes
 * the result back. A stored time of −1 means no baseline; the next tick, or any tick whose time
 * has drifted too far from the stored one, only records a new baseline. reset clears both sides.
 */
package com.brivevik.threatdirector.engine;

import com.brivevik.threatdirector.data.ThreatSettings;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/**
 * Applies a custom day/night cycle by rewriting dayTime each tick.
 */
public final class TimeCycleManager {
    /**
     * The last dayTime this class wrote or adopted, and the fractional ticks not yet applied.
     */
    private static long serverLastDayTime = -1L;
    private static double serverAccumulator = 0.0D;

    private static long clientLastDayTime = -1L;
    private static double clientAccumulator = 0.0D;

    private TimeCycleManager() {
    }

    public static void reset() {
        serverLastDayTime = -1L;
        serverAccumulator = 0.0D;
        clientLastDayTime = -1L;
        clientAccumulator = 0.0D;
    }

    public static void onServerOverworldTick(ServerLevel level, ThreatSettings settings) {
        if (level == null || settings == null || level.dimension() != Level.OVERWORLD) {
            return;
        }

        // 20 minutes at 50% daylight works out to a rate of exactly 1 per tick, matching the
        // normal cycle, so no rewriting is done.
        if (!settings.isCustomDayCycleEnabled() || (settings.getDayLengthMinutes() == 20 && settings.getDaylightRatioPercent() == 50)) {
            serverLastDayTime = -1L;
            serverAccumulator = 0.0D;
            return;
        }

        if (!level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            serverLastDayTime = -1L;
            serverAccumulator = 0.0D;
            return;
        }

        // With no players the time is tracked but not changed, so the baseline stays fresh for
        // when players return.
        if (level.getServer() != null && level.getServer().getPlayerCount() == 0) {
            serverLastDayTime = level.getDayTime();
            return;
        }

        long currentDayTime = level.getDayTime();
        // Normal progress moves dayTime by about one tick per tick; a larger gap is adopted as the
        // new baseline instead of being overwritten.
        if (serverLastDayTime < 0L || Math.abs(currentDayTime - serverLastDayTime) > 15L) {
            serverLastDayTime = currentDayTime;
            serverAccumulator = 0.0D;
            return;
        }

        // The rate is chosen by whether the last known time is in the day or the night half.
        serverAccumulator += computeRate(serverLastDayTime, settings);
        int steps = (int) Math.floor(serverAccumulator);
        if (steps < 0) {
            steps = 0;
        }
        // At most 4 in-game ticks are applied per real tick; any larger whole part is kept in the
        // accumulator.
        if (steps > 4) {
            steps = 4;
        }
        serverAccumulator -= steps;

        long targetDayTime = serverLastDayTime + steps;
        if (targetDayTime != currentDayTime) {
            level.setDayTime(targetDayTime);
        }
        serverLastDayTime = targetDayTime;
    }

    public static void onClientTick(Level clientLevel, ThreatSettings settings) {
        if (clientLevel == null || settings == null || !clientLevel.isClientSide()) {
            return;
        }

        if (!settings.isCustomDayCycleEnabled() || (settings.getDayLengthMinutes() == 20 && settings.getDaylightRatioPercent() == 50)) {
            clientLastDayTime = -1L;
            clientAccumulator = 0.0D;
            return;
        }

        if (!clientLevel.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            clientLastDayTime = -1L;
            clientAccumulator = 0.0D;
            return;
        }

        long currentDayTime = clientLevel.getDayTime();
        // The client allows a smaller gap of 8 ticks before taking a new baseline.
        if (clientLastDayTime < 0L || Math.abs(currentDayTime - clientLastDayTime) > 8L) {
            clientLastDayTime = currentDayTime;
            clientAccumulator = 0.0D;
            return;
        }

        clientAccumulator += computeRate(clientLastDayTime, settings);
        int steps = (int) Math.floor(clientAccumulator);
        if (steps < 0) {
            steps = 0;
        }
        if (steps > 4) {
            steps = 4;
        }
        clientAccumulator -= steps;

        long targetDayTime = clientLastDayTime + steps;
        if (targetDayTime != currentDayTime && clientLevel instanceof ClientLevel cl) {
            cl.setDayTime(targetDayTime);
        }
        clientLastDayTime = targetDayTime;
    }

    private static double computeRate(long dayTime, ThreatSettings settings) {
        // Example: 40 minutes is 48000 real ticks; at 50% daylight the day rate is 12000 / 24000 =
        // 0.5, so dayTime advances every second tick. At 80% daylight the night rate is 12000 /
        // 9600 = 1.25.
        double totalRealTicks = Math.max(15, settings.getDayLengthMinutes()) * 1200.0D;
        double dayRatio = Math.max(0.50D, Math.min(0.80D, settings.getDaylightRatioPercent() / 100.0D));

        long timeOfDay = Math.floorMod(dayTime, 24000L);
        if (timeOfDay < 12000L) {
            return 12000.0D / (totalRealTicks * dayRatio);
        }
        return 12000.0D / (totalRealTicks * (1.0D - dayRatio));
    }
}
