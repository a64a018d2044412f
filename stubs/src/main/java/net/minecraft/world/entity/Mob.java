// Stand-in for the game's Mob: a living entity with an attack target.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.ATTACK_DAMAGE, 2.0D);
    }

    public void setTarget(LivingEntity target) {}
}
