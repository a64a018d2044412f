// Stand-in for Enhanced AI's CreeperLaunch feature: creepers that launch themselves at their target.
package insane96mcp.enhancedai.module.creeper.launch;

import insane96mcp.insanelib.base.Feature;

public class CreeperLaunch extends Feature {
}
