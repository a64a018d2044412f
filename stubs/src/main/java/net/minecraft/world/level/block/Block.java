// Stand-in for the game's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BlockState defaultState = new BlockState(this);

    public Block(String id) { this.id = id; }

    public BlockState defaultBlockState() { return defaultState; }
    /**
     * Gives the bare id, unlike the game's Block{...} form; this stub's BlockState.isAir depends
     * on it.
     */
    @Override public String toString() { return id; }
}
