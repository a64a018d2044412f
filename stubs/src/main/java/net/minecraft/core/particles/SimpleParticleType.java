// Stand-in for the game's SimpleParticleType.
package net.minecraft.core.particles;

public class SimpleParticleType {
}
