// Stand-in for the game's Blocks: the blocks the mod and the host place.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block CHEST = new Block("minecraft:chest");
}
