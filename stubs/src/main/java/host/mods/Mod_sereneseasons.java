// Stand-in for Serene Seasons as the game loads it: its game rule.
package host.mods;

import sereneseasons.api.SSGameRules;

public final class Mod_sereneseasons {
    private Mod_sereneseasons() {}

    public static void load() {
        SSGameRules.init();
    }
}
