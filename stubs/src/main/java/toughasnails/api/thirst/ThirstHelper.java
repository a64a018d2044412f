// Stand-in for Tough As Nails' ThirstHelper: each player's thirst data.
package toughasnails.api.thirst;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class ThirstHelper {
    private ThirstHelper() {}

    /**
     * Kept in a weak map, never saved; Tough As Nails keeps it on the player.
     */
    private static final Map<Player, ThirstData> DATA = new WeakHashMap<>();

    public static ThirstData getThirst(Player player) { return DATA.computeIfAbsent(player, p -> new ThirstData()); }

    public static final class ThirstData {
        private int thirst = 20;
        private float hydration = 5.0F;
        private float exhaustion;

        public int getThirst() { return thirst; }
        public void setThirst(int thirst) { this.thirst = thirst; }
        public float getHydration() { return hydration; }
        public void setHydration(float hydration) { this.hydration = hydration; }
        public float getExhaustion() { return exhaustion; }
        public void setExhaustion(float exhaustion) { this.exhaustion = exhaustion; }
    }
}
