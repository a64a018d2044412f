// Stand-in for Enhanced Hordes' EnhancedHordesModGameRules: its game rules.
package net.mcreator.horde_hoard.init;

import net.minecraft.world.level.GameRules;

public class EnhancedHordesModGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> HORDESTACKING =
            GameRules.register("hordeStacking", GameRules.Category.MOBS, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> HORDEMULTIPLYING =
            GameRules.register("hordeMultiplying", GameRules.Category.MOBS, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.IntegerValue> HORDE_SMASHING_POWER =
            GameRules.register("hordeSmashingPower", GameRules.Category.MOBS, GameRules.IntegerValue.create(3));

    /** Registers the rules (class initialisation), as the game does when it loads the mod. */
    public static void init() {}
}
