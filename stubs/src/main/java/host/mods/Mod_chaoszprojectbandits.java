// Stand-in for Bandits as the game loads it: its entity type.
package host.mods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public final class Mod_chaoszprojectbandits {
    private Mod_chaoszprojectbandits() {}

    public static void load() {
        EntityType.register("chaoszprojectbandits:bandit", Mob::new);
    }
}
