// Stand-in for The Hordes' ZombiePlayersConfig.
package net.smileycorp.hordes.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ZombiePlayersConfig {
    /**
     * Built from a default here, not through a ModConfigSpec builder.
     */
    public static final ModConfigSpec.BooleanValue zombieGraves = new ModConfigSpec.BooleanValue(false);
}
