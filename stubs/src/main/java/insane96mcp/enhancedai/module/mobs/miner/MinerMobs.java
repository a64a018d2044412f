// Stand-in for Enhanced AI's MinerMobs feature: mobs that dig toward their target.
package insane96mcp.enhancedai.module.mobs.miner;

import insane96mcp.insanelib.base.Feature;

public class MinerMobs extends Feature {
    /** Chance that a mob is a miner. */
    public static double minerChance = 0.07;
}
