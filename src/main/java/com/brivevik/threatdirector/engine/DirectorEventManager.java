/*
 * Runs at most one timed director event at a time, with all state kept in ThreatDirectorSavedData
 * as an active id, a remaining tick count and the day of the last event. onNewDay decides whether
 * a new event may start and picks one, then triggerEvent records it, announces it to every player
 * and applies its immediate effects. tickServer counts the stored ticks down by 20 per call, fires
 * the periodic helicopter and blood mist effects, and clears the id at zero, which is what lets
 * onNewDay start the next event. The crate and squad helpers are public and also used outside
 * events.
 */
package com.brivevik.threatdirector.engine;

import com.brivevik.threatdirector.bridge.HordesBridge;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * Shared director live-event registry.
 */
public final class DirectorEventManager {

    /**
     * Event ids as stored in saved data; triggerEvent upper-cases its input, so these must stay
     * uppercase to match.
     */
    public static final String EVENT_HELICOPTER = "HELICOPTER_FLYBY";
    public static final String EVENT_BLOOD_MIST = "BLOOD_MIST";
    public static final String EVENT_SCOUT_RAID = "SCOUT_RAID";
    public static final String EVENT_EMERGENCY_DROP = "EMERGENCY_DROP";
    public static final String EVENT_CALM_BEFORE_STORM = "CALM_BEFORE_STORM";

    /**
     * Pool for the random pick in onNewDay, where each entry is equally likely, so adding an event
     * here makes it eligible for daily selection.
     */
    public static final String[] ALL_EVENTS = {
        EVENT_HELICOPTER, EVENT_BLOOD_MIST, EVENT_SCOUT_RAID, EVENT_EMERGENCY_DROP, EVENT_CALM_BEFORE_STORM
    };

    private DirectorEventManager() {
    }

    /**
     * Called once per new calendar day; may start a random director event.
     */
    public static void onNewDay(ServerLevel level, int calDay, ThreatDirectorSavedData data) {
        if (level == null || data == null) {
            return;
        }
        ThreatSettings settings = data.getSettings();
        if (!settings.isDirectorEventsEnabled()) {
            return;
        }

        // Never trigger on Day 1.
        if (calDay <= 1) {
            return;
        }

        // Only trigger if there is no currently active event.
        if (!data.getActiveDirectorEventId().isEmpty()) {
            return;
        }

        // Interval cooldown
        int interval = Math.max(1, settings.getDirectorEventIntervalDays());
        // Cooldown counts calendar days since the last trigger; with an interval of 3 and a last
        // event on day 5, day 7 gives 2 and returns, while day 8 gives 3 and continues.
        if (calDay - data.getLastDirectorEventDay() < interval) {
            return;
        }

        // Roll probability (72% chance to fire if cooldown elapsed)
        if (level.getRandom().nextFloat() > 0.72f) {
            return;
        }

        // Select event
        String chosen;
        // A value of zero or below is treated as no known horde day, so the pacing preference is
        // skipped.
        int nextHorde = HordesBridge.getRealNextHordeCalendarDay(level);
        // Pacing preference: if an official horde is exactly 1 day away, 50% favor calm_before_storm
        if (nextHorde > 0 && nextHorde - calDay == 1 && level.getRandom().nextBoolean()) {
            chosen = EVENT_CALM_BEFORE_STORM;
        } else {
            chosen = ALL_EVENTS[level.getRandom().nextInt(ALL_EVENTS.length)];
        }
        // The boolean result is ignored here; triggerEvent derives its own day from level time
        // rather than using calDay.
        triggerEvent(level, chosen);
    }

    /**
     * Activate a director event and bind its server-side side effects.
     */
    public static boolean triggerEvent(ServerLevel level, String eventId) {
        if (level == null || eventId == null) {
            return false;
        }
        // Upper-casing lets callers pass ids in any case, such as typed command arguments.
        String id = eventId.toUpperCase(Locale.ROOT);
        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
        // 24000 ticks per day with day 1 starting at time 0; a day time of 50000 gives 50000 /
        // 24000 = 2, plus 1, day 3.
        int calDay = (int) (level.getDayTime() / 24000L) + 1;
        int effDay = data.getEffectiveThreatDay();

        // An unknown id maps to -1 and is rejected before any saved data changes.
        int durationTicks =
            switch (id) {
                case EVENT_HELICOPTER -> 2400; // 2 minutes
                case EVENT_BLOOD_MIST -> 2400; // 2 minutes
                case EVENT_SCOUT_RAID -> 1800; // 90s
                case EVENT_EMERGENCY_DROP -> 1200; // 60s
                case EVENT_CALM_BEFORE_STORM -> 1800; // 90s
                default -> -1;
            };
        if (durationTicks < 0) {
            return false;
        }

        // Set active data
        data.setActiveDirectorEventId(id);
        data.setActiveDirectorEventTicks(durationTicks);
        data.setLastDirectorEventDay(calDay);

        // Broadcast announcement
        final Component banner = Component.literal("§6[Director] §e" + getEventDisplayName(id));
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(banner);
            player.playNotifySound(
                SoundEvents.RAID_HORN.value(),
                net.minecraft.sounds.SoundSource.AMBIENT,
                0.7f,
                id.equals(EVENT_CALM_BEFORE_STORM) ? 1.2f : 0.85f
            );
        }

        // Bind events immediate effects
        switch (id) {
            // Regular raid squad, sized 3 + 2 × phase index.
            case EVENT_SCOUT_RAID -> spawnScoutSquad(level, effDay, false);
            case EVENT_EMERGENCY_DROP -> {
                if (!level.players().isEmpty()) {
                    // Guarded by the emptiness check so a bound of zero is never passed to
                    // nextInt.
                    ServerPlayer target = level.players().get(level.getRandom().nextInt(level.players().size()));
                    dropSupplyCrate(level, target, effDay);
                }
            }
            case EVENT_CALM_BEFORE_STORM -> {
                for (ServerPlayer player : level.players()) {
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0));
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
                }
            }
            case EVENT_BLOOD_MIST -> {
                // First application; tickServer refreshes it every 100 ticks while the mist lasts.
                buffNearbyZombiesForMist(level);
            }
            default -> {
            }
        }

        ThreatDirector.LOGGER.info("[DirectorEventManager] Triggered event {} on Day {}.", id, calDay);
        return true;
    }

    /**
     * Advances the active event timer by one second and applies mid-event effects.
     */
    public static void tickServer(ServerLevel level, ThreatDirectorSavedData data) {
        if (level == null || data == null) {
            return;
        }
        String activeId = data.getActiveDirectorEventId();
        int ticks = data.getActiveDirectorEventTicks();
        // Nothing runs without both an active id and remaining ticks.
        if (activeId == null || activeId.isEmpty() || ticks <= 0) {
            return;
        }

        // Each call removes 20 ticks, so stated durations hold only if this runs once every 20
        // game ticks; a 2400-tick event ends on the 120th call.
        int nextTicks = Math.max(0, ticks - 20); // decrement by 20 ticks (1 second cycle sync)
        data.setActiveDirectorEventTicks(nextTicks);

        // Event-specific mid-event triggers
        if (activeId.equals(EVENT_HELICOPTER)) {
            // Periodic overhead rotor sound
            if (nextTicks % 200 == 0) { // every 10 seconds
                for (ServerPlayer p : level.players()) {
                    level.playSound(
                        null, p.blockPosition(), SoundEvents.BEEHIVE_WORK, net.minecraft.sounds.SoundSource.AMBIENT, 1.0f, 0.55f
                    );
                }
            }
            // Scouts spawn halfway through
            if (nextTicks == 1200) { // 50% elapsed
                spawnScoutSquad(level, data.getEffectiveThreatDay(), false);
            }
        } else if (activeId.equals(EVENT_BLOOD_MIST)) {
            // Keep buffs updated for newly spawned zombies approaching
            if (nextTicks % 100 == 0) { // every 5 seconds
                buffNearbyZombiesForMist(level);
            }
        }

        // Reached expiration!
        if (nextTicks == 0) {
            // Clearing the id ends the event and frees onNewDay to start another once the cooldown
            // allows.
            data.setActiveDirectorEventId("");
        }
    }

    // =========================================================================================
    // SHARED COORDINATION COMMANDS & ACTUATORS
    // =========================================================================================

    /**
     * Anchor a supply drop containing day-scaled loot at a distance of 16-29 blocks.
     */
    public static BlockPos dropSupplyCrate(ServerLevel level, ServerPlayer target, int effDay) {
        // Angle is uniform over a full circle and distance 16 to 29 blocks; offsets are truncated
        // toward zero, so angle 0 with distance 20 lands 20 blocks east at the same z.
        net.minecraft.util.RandomSource rand = level.getRandom();
        double angle = rand.nextDouble() * Math.PI * 2.0D;
        int dist = 16 + rand.nextInt(14);
        int x = target.blockPosition().getX() + (int) (Math.cos(angle) * dist);
        int z = target.blockPosition().getZ() + (int) (Math.sin(angle) * dist);
        // Heightmap gives the first free y above ground, ignoring leaves; the result is clamped to
        // at least one above the world's minimum build height.
        int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos pos = new BlockPos(x, Math.max(level.getMinBuildHeight() + 1, y), z);

        // Place chest container
        level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof ChestBlockEntity chest) {
            // Phase 1 gives 8 beef, 1 apple, 12 iron, 24 arrows, 7 gunpowder and 4 bottles. Phase 3
            // gives 12, 3, 20, 40, 13 and 8, plus 3 diamonds.
            int phase = ApocalypsePhase.fromEffectiveDay(effDay).getIndex();
            // Generate day-scaled loot
            chest.setItem(0, new ItemStack(Items.COOKED_BEEF, 6 + (phase * 2)));
            // At phase 0 the chest holds 6 beef, 1 apple (raised from 0 by the max), 8 iron, 16
            // arrows, 4 gunpowder, 16 torches and 2 bottles.
            chest.setItem(1, new ItemStack(Items.GOLDEN_APPLE, Math.max(1, phase)));
            chest.setItem(2, new ItemStack(Items.IRON_INGOT, 8 + (phase * 4)));
            chest.setItem(3, new ItemStack(Items.ARROW, 16 + (phase * 8)));
            chest.setItem(4, new ItemStack(Items.GUNPOWDER, 4 + (phase * 3)));
            chest.setItem(5, new ItemStack(Items.TORCH, 16));
            chest.setItem(6, new ItemStack(Items.EXPERIENCE_BOTTLE, 2 + (phase * 2)));
            if (phase >= 3) {
                chest.setItem(7, new ItemStack(Items.DIAMOND, phase));
            }
            // Marks the block entity dirty so the filled inventory is saved.
            chest.setChanged();
        }

        // Smoke particles
        level.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 25, 0.3, 2.5, 0.3, 0.03);

        // Only the targeted player is told the coordinates.
        target.sendSystemMessage(Component.literal(String.format(
            "§b[Director] §fSupply Drop landed at §e%d, %d, %d", pos.getX(), pos.getY(), pos.getZ()
        )));
        return pos;
    }

    /**
     * Spawn a zombie squad around a random player; for a heat probe the first zombie is a "Screamer Scout".
     */
    public static void spawnScoutSquad(ServerLevel level, int effDay, boolean isHeatProbe) {
        java.util.List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;
        ServerPlayer target = players.get(level.getRandom().nextInt(players.size()));

        ApocalypsePhase phase = ApocalypsePhase.fromEffectiveDay(effDay);
        // Phase index 2 gives 5 zombies for a heat probe and 7 for a normal squad.
        int count = isHeatProbe ? (3 + phase.getIndex()) : (3 + (phase.getIndex() * 2));
        net.minecraft.util.RandomSource rand = level.getRandom();

        for (int i = 0; i < count; i++) {
            net.minecraft.world.entity.monster.Zombie zombie = net.minecraft.world.entity.EntityType.ZOMBIE.create(level);
            // A failed creation is skipped, so fewer than count zombies can spawn.
            if (zombie == null) continue;

            // Spawn radial boundary relative to player target
            double angle = rand.nextDouble() * Math.PI * 2.0D;
            // Integer 0 to 11 added to 22 gives 22 to 33 blocks.
            double dist = 22.0D + rand.nextInt(12); // 22-33 blocks
            int sx = target.blockPosition().getX() + (int) (Math.cos(angle) * dist);
            int sz = target.blockPosition().getZ() + (int) (Math.sin(angle) * dist);
            int sy = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sx, sz);

            // Centred on the block at heightmap height with a random facing.
            zombie.moveTo(sx + 0.5, sy, sz + 0.5, rand.nextFloat() * 360f, 0f);
            // Target is set before spawning so the squad heads straight for the chosen player.
            zombie.setTarget(target);

            // First spawned zombie acts as the Screamer scout
            if (isHeatProbe && i == 0) {
                zombie.setCustomName(Component.literal("§cScreamer Scout"));
                // Chainmail helmet marks the scout
                zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD, new ItemStack(Items.CHAINMAIL_HELMET));
                // Speed II for 1200 ticks (60 s).
                zombie.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1200, 1));
            }

            level.addFreshEntity(zombie);
        }
    }

    /**
     * Buffs every zombie within 40 blocks of any player's bounding box; a zombie near two players
     * simply gets the same effects again. Effects last 200 ticks with ambient and particles turned
     * off.
     */
    private static void buffNearbyZombiesForMist(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            java.util.List<net.minecraft.world.entity.monster.Zombie> zombies = level.getEntitiesOfClass(
                net.minecraft.world.entity.monster.Zombie.class, player.getBoundingBox().inflate(40.0D)
            );
            for (net.minecraft.world.entity.monster.Zombie z : zombies) {
                // Apply Strength I (Damage Boost) and Speed I (Movement Speed)
                z.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 0, false, false));
                z.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 0, false, false));
            }
        }
    }

    /**
     * Maps known ids to localized names and returns unknown ids unchanged and null or empty as "".
     * Matching is case-sensitive, which is why triggerEvent passes the upper-cased id.
     */
    public static String getEventDisplayName(String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return "";
        }
        return switch (eventId) {
            case EVENT_HELICOPTER -> ThreatDirectorLang.get("threatdirector.event.helicopter");
            case EVENT_BLOOD_MIST -> ThreatDirectorLang.get("threatdirector.event.blood_mist");
            case EVENT_SCOUT_RAID -> ThreatDirectorLang.get("threatdirector.event.scout_raid");
            case EVENT_EMERGENCY_DROP -> ThreatDirectorLang.get("threatdirector.event.emergency_drop");
            case EVENT_CALM_BEFORE_STORM -> ThreatDirectorLang.get("threatdirector.event.calm_storm");
            default -> eventId;
        };
    }
}
