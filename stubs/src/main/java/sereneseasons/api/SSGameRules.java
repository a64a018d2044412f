// Stand-in for Serene Seasons' SSGameRules: the rule that lets the seasons turn.
package sereneseasons.api;

import net.minecraft.world.level.GameRules;

public class SSGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> RULE_DOSEASONCYCLE =
            GameRules.register("doSeasonCycle", GameRules.Category.UPDATES, GameRules.BooleanValue.create(true));

    /** Registers the rules (class initialisation), as the game does when it loads the mod. */
    public static void init() {}
}
