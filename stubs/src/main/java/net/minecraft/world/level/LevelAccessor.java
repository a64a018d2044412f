// Stand-in for the game's LevelAccessor.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean isClientSide();
}
