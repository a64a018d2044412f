// Stand-in for the game's Attributes, with the vanilla ranges.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    /**
     * Direct holders that are not in a registry and carry no default values, unlike the game's.
     */
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute(1.0D, 1024.0D));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute(0.0D, 2048.0D));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute(0.0D, 1024.0D));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute(0.0D, 30.0D));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = Holder.direct(new Attribute(0.0D, 20.0D));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = Holder.direct(new Attribute(0.0D, 1.0D));
}
