// Stand-in for Enhanced AI's CreeperSwell feature: creepers that swell smarter, some breaching walls.
package insane96mcp.enhancedai.module.creeper.swell;

import insane96mcp.insanelib.base.Feature;

public class CreeperSwell extends Feature {
    /** Chance that a creeper breaches walls to reach its target. */
    public static double breach$chance = 0.1;
}
