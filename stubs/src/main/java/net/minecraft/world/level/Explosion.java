// Stand-in for the game's Explosion: where it went off and how strong it was.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Vec3 center;
    private final float radius;

    public Explosion(Vec3 center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public Vec3 center() { return center; }
    public float radius() { return radius; }
}
