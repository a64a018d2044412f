// Stand-in for Sculk Horde as the game loads it: its entity type.
package host.mods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public final class Mod_sculkhorde {
    private Mod_sculkhorde() {}

    public static void load() {
        EntityType.register("sculkhorde:sculk_zombie", Mob::new);
    }
}
