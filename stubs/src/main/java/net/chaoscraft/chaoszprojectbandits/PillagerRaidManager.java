// Stand-in for Bandits' PillagerRaidManager: the pillagers following a bandit raid (none join one here).
package net.chaoscraft.chaoszprojectbandits;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class PillagerRaidManager {
    private static final List<Entity> followingPillagers = new ArrayList<>();
}
