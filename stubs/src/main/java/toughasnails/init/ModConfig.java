// Stand-in for Tough As Nails' ModConfig: its temperature and thirst config sections.
package toughasnails.init;

import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;

public final class ModConfig {
    private ModConfig() {}

    public static final Temperature temperature = new Temperature();
    public static final Thirst thirst = new Thirst();

    public static final class Temperature {
        public final BooleanValue enableTemperature = new BooleanValue(true);
    }

    public static final class Thirst {
        public final BooleanValue enableThirst = new BooleanValue(true);
        /** Exhaustion that costs a point of hydration, or of thirst once hydration is gone. */
        public final DoubleValue thirstExhaustionThreshold = new DoubleValue(4.0);
        public final BooleanValue thirstPreventSprint = new BooleanValue(true);
        public final BooleanValue enableHandDrinking = new BooleanValue(false);
    }
}
