// Stand-in for Enhanced AI as the game loads it: its features.
package host.mods;

import insane96mcp.enhancedai.module.creeper.launch.CreeperLaunch;
import insane96mcp.enhancedai.module.creeper.swell.CreeperSwell;
import insane96mcp.enhancedai.module.mobs.miner.MinerMobs;
import insane96mcp.enhancedai.module.mobs.pickandthrow.PickUpAndThrow;

public final class Mod_enhancedai {
    private Mod_enhancedai() {}

    public static void load() {
        new MinerMobs();
        new CreeperSwell();
        new CreeperLaunch();
        new PickUpAndThrow();
    }
}
