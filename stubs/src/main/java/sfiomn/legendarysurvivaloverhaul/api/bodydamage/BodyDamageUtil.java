// Stand-in for Legendary Survival Overhaul's BodyDamageUtil: damages and heals a player's body parts.
package sfiomn.legendarysurvivaloverhaul.api.bodydamage;

import java.util.Map;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

/**
 * Damage adds up per part with no cap; healing that reaches zero removes the entry.
 */
public final class BodyDamageUtil {
    private BodyDamageUtil() {}

    public static void hurtBodyPart(Player player, BodyPartEnum part, float amount) {
        CapabilityUtil.getBodyDamageCapability(player).damage.merge(part, amount, Float::sum);
    }

    public static void healBodyPart(Player player, BodyPartEnum part, float amount) {
        Map<BodyPartEnum, Float> damage = CapabilityUtil.getBodyDamageCapability(player).damage;
        damage.computeIfPresent(part, (p, d) -> d > amount ? d - amount : null);
    }
}
