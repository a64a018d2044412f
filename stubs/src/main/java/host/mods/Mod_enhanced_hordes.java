// Stand-in for Enhanced Hordes as the game loads it: its game rules.
package host.mods;

import net.mcreator.horde_hoard.init.EnhancedHordesModGameRules;

public final class Mod_enhanced_hordes {
    private Mod_enhanced_hordes() {}

    public static void load() {
        EnhancedHordesModGameRules.init();
    }
}
