// Stand-in for Mob Sunscreen's NeoForgeConfig: its GENERAL section.
package com.kreezcraft.mobsunscreen.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class NeoForgeConfig {
    public static final General GENERAL = new General();

    public static class General {
        /** Whether every mob is kept from burning in daylight. */
        public final ModConfigSpec.BooleanValue protectAllMobs = new ModConfigSpec.BooleanValue(true);
    }
}
