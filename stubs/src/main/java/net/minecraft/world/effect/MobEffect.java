// Stand-in for the game's MobEffect: an effect kind, named by its registry id.
package net.minecraft.world.effect;

public class MobEffect {
}
