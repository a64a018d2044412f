// Stand-in for The Hordes' CommonConfigHandler.
package net.smileycorp.hordes.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class CommonConfigHandler {
    /**
     * Built straight from a default here, not defined through a ModConfigSpec builder as in the
     * mod.
     */
    public static final ModConfigSpec.BooleanValue zombiesBurn = new ModConfigSpec.BooleanValue(true);
}
