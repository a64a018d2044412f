// Stand-in for Realistic Airdrop's AirdropconfigConfiguration: its own airdrop events, crate lock and gap in days.
package net.mcreator.dyairdrop.configuration;

import net.neoforged.neoforge.common.ModConfigSpec;

public class AirdropconfigConfiguration {
    public static final ModConfigSpec.BooleanValue ENABLEAIRDROPEVENTS = new ModConfigSpec.BooleanValue(true);
    public static final ModConfigSpec.BooleanValue ENABLELOCK = new ModConfigSpec.BooleanValue(false);
    public static final ModConfigSpec.DoubleValue GAP = new ModConfigSpec.DoubleValue(5.0);
}
