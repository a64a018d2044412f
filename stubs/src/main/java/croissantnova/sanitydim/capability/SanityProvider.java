// Stand-in for Sanity's (sanitydim) SanityProvider: the player capability holding each player's lost sanity (0 is sane, 1 insane).
package croissantnova.sanitydim.capability;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.capabilities.EntityCapability;

/**
 * Unlike NeoForge, the capability answers from its own weak map, with no registered providers.
 */
public final class SanityProvider {
    private SanityProvider() {}

    private static final Map<Entity, Sanity> SANITY = new WeakHashMap<>();

    public static final EntityCapability<Sanity, Void> CAP =
            new EntityCapability<>(entity -> entity instanceof Player ? SANITY.computeIfAbsent(entity, e -> new Sanity()) : null);

    public static final class Sanity {
        private float sanity;

        public float getSanity() { return sanity; }
        public void setSanity(float sanity) { this.sanity = Math.max(0.0F, Math.min(1.0F, sanity)); }
    }
}
