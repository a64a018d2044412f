// Stand-in for Legendary Survival Overhaul's ThirstUtil: switches a player's thirst on and off.
package sfiomn.legendarysurvivaloverhaul.api.thirst;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

public final class ThirstUtil {
    private ThirstUtil() {}

    public static boolean isThirstActive(Player player) { return CapabilityUtil.getThirstCapability(player).active; }
    public static void activateThirst(Player player) { CapabilityUtil.getThirstCapability(player).active = true; }
    public static void deactivateThirst(Player player) { CapabilityUtil.getThirstCapability(player).active = false; }
}
