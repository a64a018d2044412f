// Stand-in for Serene Seasons' ModConfig: its seasons and fertility configs.
package sereneseasons.init;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public static SeasonsConfig seasons = new SeasonsConfig();
    public static FertilityConfig fertility = new FertilityConfig();

    public static class SeasonsConfig {
        /** Days in each of a season's three parts. */
        public ModConfigSpec.IntValue subSeasonDuration = new ModConfigSpec.IntValue(8);
        public ModConfigSpec.BooleanValue generateSnowAndIce = new ModConfigSpec.BooleanValue(true);
    }

    public static class FertilityConfig {
        public ModConfigSpec.BooleanValue seasonalCrops = new ModConfigSpec.BooleanValue(true);
    }
}
