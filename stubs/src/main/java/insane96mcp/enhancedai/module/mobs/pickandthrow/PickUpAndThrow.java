// Stand-in for Enhanced AI's PickUpAndThrow feature: mobs that pick up and throw players.
package insane96mcp.enhancedai.module.mobs.pickandthrow;

import insane96mcp.insanelib.base.Feature;

public class PickUpAndThrow extends Feature {
}
