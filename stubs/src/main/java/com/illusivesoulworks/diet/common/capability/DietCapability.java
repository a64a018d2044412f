// Stand-in for Diet's DietCapability: each player's diet tracker.
package com.illusivesoulworks.diet.common.capability;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class DietCapability {
    private DietCapability() {}

    private static final Map<Player, DietTracker> TRACKERS = new WeakHashMap<>();

    public static Optional<DietTracker> get(Player player) { return Optional.of(TRACKERS.computeIfAbsent(player, DietTracker::new)); }
}
