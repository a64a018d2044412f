// Stand-in for Legendary Survival Overhaul's WetnessUtil: switches a player's wetness on and off.
package sfiomn.legendarysurvivaloverhaul.api.wetness;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

public final class WetnessUtil {
    private WetnessUtil() {}

    public static boolean isWetnessActive(Player player) { return CapabilityUtil.getWetnessCapability(player).active; }
    public static void activateWetness(Player player) { CapabilityUtil.getWetnessCapability(player).active = true; }
    public static void deactivateWetness(Player player) { CapabilityUtil.getWetnessCapability(player).active = false; }
}
