// Stand-in for Legendary Survival Overhaul's CapabilityUtil: each player's wetness, thirst and body damage capabilities.
package sfiomn.legendarysurvivaloverhaul.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;

public final class CapabilityUtil {
    private CapabilityUtil() {}

    /**
     * Weak maps keep this data only while the Player object lives and never save it, unlike the
     * mod, which stores it on the player.
     */
    private static final Map<Player, Wetness> WETNESS = new WeakHashMap<>();
    private static final Map<Player, Thirst> THIRST = new WeakHashMap<>();
    private static final Map<Player, BodyDamage> BODY = new WeakHashMap<>();

    public static Wetness getWetnessCapability(Player player) { return WETNESS.computeIfAbsent(player, p -> new Wetness()); }
    public static Thirst getThirstCapability(Player player) { return THIRST.computeIfAbsent(player, p -> new Thirst()); }
    public static BodyDamage getBodyDamageCapability(Player player) { return BODY.computeIfAbsent(player, p -> new BodyDamage()); }

    public static final class Wetness {
        public boolean active = true;
        private int wetness;

        public int getWetness() { return wetness; }
        public void setWetness(int wetness) { this.wetness = wetness; }
    }

    public static final class Thirst {
        public boolean active = true;
        public int hydration = 20;
        public float exhaustion;
    }

    /** Damage taken by each body part, healed back to 0. */
    public static final class BodyDamage {
        public final Map<BodyPartEnum, Float> damage = new EnumMap<>(BodyPartEnum.class);
    }
}
