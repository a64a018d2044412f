// Stand-in for the game's (ranged) Attribute: values are clamped to its range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double min, max;

    public Attribute(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double sanitizeValue(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
}
