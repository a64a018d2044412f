// Stand-in for Eggs Zombies as the game loads it: its entity type.
package host.mods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

public final class Mod_eggszombies {
    private Mod_eggszombies() {}

    public static void load() {
        EntityType.register("eggszombies:runner", Zombie::new);
    }
}
