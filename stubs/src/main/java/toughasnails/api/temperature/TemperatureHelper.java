// Stand-in for Tough As Nails' TemperatureHelper: each player's temperature data.
package toughasnails.api.temperature;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class TemperatureHelper {
    private TemperatureHelper() {}

    /**
     * Unlike Tough As Nails, which keeps this on the player, the weak map drops it with the Player
     * and never saves it.
     */
    private static final Map<Player, TemperatureData> DATA = new WeakHashMap<>();

    public static TemperatureData getTemperatureData(Player player) { return DATA.computeIfAbsent(player, p -> new TemperatureData()); }

    /** The level moves a step a second toward the target level that the surroundings set. */
    public static final class TemperatureData {
        private TemperatureLevel level = TemperatureLevel.NEUTRAL;
        private TemperatureLevel targetLevel = TemperatureLevel.NEUTRAL;
        private int hyperthermiaTicks;
        private int dryTicks;

        public TemperatureLevel getLevel() { return level; }
        public void setLevel(TemperatureLevel level) { this.level = level; }
        public TemperatureLevel getTargetLevel() { return targetLevel; }
        public void setTargetLevel(TemperatureLevel level) { this.targetLevel = level; }
        public int getHyperthermiaTicks() { return hyperthermiaTicks; }
        public void setHyperthermiaTicks(int ticks) { this.hyperthermiaTicks = ticks; }
        public void setDryTicks(int ticks) { this.dryTicks = ticks; }
    }
}
