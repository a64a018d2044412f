// Stand-in for Serene Seasons' SeasonHelper: the season follows the world's day while doSeasonCycle is on, three
// sub-seasons of subSeasonDuration days each, from spring; while the rule is off the season stands still.
package sereneseasons.api.season;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import sereneseasons.api.SSGameRules;
import sereneseasons.init.ModConfig;

public final class SeasonHelper {
    private SeasonHelper() {}

    public static SeasonState getSeasonState(Level level) {
        long time = level.getDayTime();
        if (level instanceof ServerLevel server) {
            Cycle cycle = server.getServer().overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(Cycle::new, Cycle::load, null), "seasons");
            boolean turning = level.getGameRules().getBoolean(SSGameRules.RULE_DOSEASONCYCLE);
            if (turning && cycle.stoppedAt >= 0) {
                cycle.pausedTicks += time - cycle.stoppedAt;
                cycle.stoppedAt = -1;
                cycle.setDirty();
            } else if (!turning && cycle.stoppedAt < 0) {
                cycle.stoppedAt = time;
                cycle.setDirty();
            }
            time = (cycle.stoppedAt >= 0 ? cycle.stoppedAt : time) - cycle.pausedTicks;
        }
        long seasonTicks = 3L * Math.max(1, ModConfig.seasons.subSeasonDuration.get()) * 24000L;
        return new SeasonState(Season.values()[(int) Math.floorMod(time / seasonTicks, 4L)]);
    }

    public static class SeasonState {
        private final Season season;

        SeasonState(Season season) { this.season = season; }

        public Season getSeason() { return season; }
    }

    /** The world time at which the cycle stopped (-1 while it turns) and the ticks it stood still. */
    private static class Cycle extends SavedData {
        long stoppedAt = -1;
        long pausedTicks;

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            tag.putLong("stopped_at", stoppedAt);
            tag.putLong("paused_ticks", pausedTicks);
            return tag;
        }

        static Cycle load(CompoundTag tag, HolderLookup.Provider provider) {
            Cycle c = new Cycle();
            c.stoppedAt = tag.getLong("stopped_at");
            c.pausedTicks = tag.getLong("paused_ticks");
            return c;
        }
    }
}
