// Stand-in for Spore as the game loads it: its entity type.
package host.mods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public final class Mod_spore {
    private Mod_spore() {}

    public static void load() {
        EntityType.register("spore:infected", Mob::new);
    }
}
