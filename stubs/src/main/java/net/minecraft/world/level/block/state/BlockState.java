// Stand-in for the game's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public boolean is(Block b) { return block == b; }
    /**
     * Only minecraft:air counts here, not cave or void air as in the game.
     */
    public boolean isAir() { return "minecraft:air".equals(block.toString()); }
}
