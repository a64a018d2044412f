// Stand-in for the game's Zombie, with its base attributes.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Only these four attributes are set in this stub, unlike the game's Zombie, whose
        // attributes also include a follow range and a reinforcement chance.
        defineAttribute(Attributes.MAX_HEALTH, 20.0D);
        defineAttribute(Attributes.ATTACK_DAMAGE, 3.0D);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.23D);
        defineAttribute(Attributes.ARMOR, 2.0D);
        setHealth(getMaxHealth());
    }
}
