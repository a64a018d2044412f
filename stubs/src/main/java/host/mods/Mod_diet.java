// Stand-in for Diet as the game loads it: each player's diet tracker runs once a second.
package host.mods;

import com.illusivesoulworks.diet.common.capability.DietCapability;
import com.illusivesoulworks.diet.common.capability.DietTracker;

public final class Mod_diet {
    private Mod_diet() {}

    public static void load() {
        EverySecond.run(player -> DietCapability.get(player).ifPresent(DietTracker::tick));
    }
}
