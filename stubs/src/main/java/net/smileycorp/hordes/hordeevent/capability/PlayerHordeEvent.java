// Stand-in for The Hordes' per-player horde event (the values of HordeSavedData's events map): the zero-based days
// of the last and next horde, whether one is running, and the waves it spawns around the player while it runs.
package net.smileycorp.hordes.hordeevent.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.smileycorp.hordes.config.HordeEventConfig;
import net.smileycorp.hordes.hordeevent.HordeEvent;
import net.smileycorp.hordes.hordeevent.HordeSpawnTable;
import net.smileycorp.hordes.hordeevent.data.HordeTableLoader;

/**
 * A running horde counts its wave and duration timers down on each update and stops when the
 * duration timer reaches zero. Since nextWave starts at 0, the first update spawns a wave at once:
 * table-picked mobs placed 32 blocks from the player in a random direction and targeting the
 * player. While idle, a horde starts once the day reaches nextDay and the day's time passes the
 * start hour; starting pushes nextDay at least one day past today.
 */
public class PlayerHordeEvent {
    private int day = -1;
    private int nextDay = HordeEventConfig.spawnFirstDay.get() ? 0 : HordeEventConfig.hordeSpawnDays.get();
    private boolean active;
    private int timer;
    private int nextWave;

    public int getDay() { return day; }
    public int getNextDay() { return nextDay; }
    public void setNextDay(int day) { this.nextDay = day; }
    public boolean isActive() { return active; }

    /** Starts a horde night of the given length unless one is running or HordeEvent.Start is cancelled. */
    public void tryStartEvent(ServerPlayer player, int duration, boolean isCommand) {
        if (active || NeoForge.EVENT_BUS.post(new HordeEvent.Start()).isCanceled()) return;
        int today = (int) (player.level().getDayTime() / 24000L);
        active = true;
        timer = duration;
        nextWave = 0;
        day = today;
        if (nextDay <= today) nextDay = today + Math.max(1, HordeEventConfig.hordeSpawnDays.get());
    }

    /** Ends the running horde; the flag tells whether it ran its full time. */
    public void stopEvent(ServerPlayer player, boolean ranFullTime) {
        active = false;
        timer = 0;
    }

    /** One tick for the player: a wave every spawn interval while active, else the start when its night comes. */
    public void update(ServerPlayer player) {
        long time = player.level().getDayTime();
        int today = (int) (time / 24000L);
        if (active) {
            if (--nextWave <= 0) {
                spawnWave(player);
                nextWave = Math.max(1, HordeEventConfig.hordeSpawnInterval.get());
            }
            if (--timer <= 0) stopEvent(player, true);
        } else if (HordeEventConfig.enableHordeEvent.get() && !HordeEventConfig.hordesCommandOnly.get() && today >= nextDay
                && (today > 0 || HordeEventConfig.spawnFirstDay.get()) && time % 24000L >= HordeEventConfig.hordeStartTime.get()) {
            tryStartEvent(player, HordeEventConfig.hordeSpawnDuration.get(), false);
        }
    }

    private void spawnWave(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        int count = (int) Math.round(HordeEventConfig.hordeSpawnAmount.get() * HordeEventConfig.hordeSpawnMultiplier.get());
        if (HordeEventConfig.hordeSpawnVariation.get() > 0) count += level.getRandom().nextInt(HordeEventConfig.hordeSpawnVariation.get() + 1);
        HordeSpawnTable table = HordeTableLoader.INSTANCE.getDefaultTable();
        if (table == null || NeoForge.EVENT_BUS.post(new HordeEvent.SpawnWave()).isCanceled()) return;
        for (int i = 0; i < count; i++) {
            EntityType<?> type = table.pick(level.getRandom(), day);
            if (type == null) return;
            Entity mob = type.create(level);
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            mob.moveTo(player.getX() + Math.cos(angle) * 32, player.getY(), player.getZ() + Math.sin(angle) * 32, 0, 0);
            mob.getPersistentData().putBoolean("hordes:horde", true);
            if (mob instanceof Mob m) {
                m.setTarget(player);
                if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(m)).isSpawnCancelled()) continue;
            }
            level.addFreshEntity(mob);
        }
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("day", day);
        tag.putInt("next_day", nextDay);
        tag.putBoolean("active", active);
        tag.putInt("timer", timer);
        tag.putInt("next_wave", nextWave);
        return tag;
    }

    static PlayerHordeEvent load(CompoundTag tag) {
        PlayerHordeEvent e = new PlayerHordeEvent();
        e.day = tag.getInt("day");
        e.nextDay = tag.getInt("next_day");
        e.active = tag.getBoolean("active");
        e.timer = tag.getInt("timer");
        e.nextWave = tag.getInt("next_wave");
        return e;
    }
}
