// Stand-in for The Hordes' InfectionConfig: mob infection's config values.
package net.smileycorp.hordes.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class InfectionConfig {
    /**
     * Built from defaults here, not through a ModConfigSpec builder as in the mod.
     */
    public static final ModConfigSpec.BooleanValue enableMobInfection = new ModConfigSpec.BooleanValue(true);
    public static final ModConfigSpec.DoubleValue playerInfectionResistance = new ModConfigSpec.DoubleValue(0.0);
    public static final ModConfigSpec.BooleanValue infectionSpawnsZombiePlayers = new ModConfigSpec.BooleanValue(true);
}
