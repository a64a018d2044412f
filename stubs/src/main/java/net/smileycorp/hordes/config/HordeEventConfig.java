// Stand-in for The Hordes' HordeEventConfig: the horde night's config values.
package net.smileycorp.hordes.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class HordeEventConfig {
    /**
     * Each value here is built straight from a default, unlike the mod, where values are defined
     * through a ModConfigSpec builder and read from its config file.
     */
    public static final ModConfigSpec.BooleanValue enableHordeEvent = new ModConfigSpec.BooleanValue(true);
    public static final ModConfigSpec.BooleanValue hordesCommandOnly = new ModConfigSpec.BooleanValue(false);
    public static final ModConfigSpec.BooleanValue hordeEventByPlayerTime = new ModConfigSpec.BooleanValue(true);
    public static final ModConfigSpec.IntValue hordeSpawnDays = new ModConfigSpec.IntValue(10);
    public static final ModConfigSpec.IntValue hordeSpawnAmount = new ModConfigSpec.IntValue(25);
    public static final ModConfigSpec.DoubleValue hordeSpawnMultiplier = new ModConfigSpec.DoubleValue(1.0);
    public static final ModConfigSpec.IntValue hordeSpawnVariation = new ModConfigSpec.IntValue(0);
    public static final ModConfigSpec.BooleanValue spawnFirstDay = new ModConfigSpec.BooleanValue(false);
    public static final ModConfigSpec.IntValue hordeStartTime = new ModConfigSpec.IntValue(18000);
    public static final ModConfigSpec.IntValue hordeSpawnDuration = new ModConfigSpec.IntValue(6000);
    public static final ModConfigSpec.IntValue hordeSpawnInterval = new ModConfigSpec.IntValue(1000);
    public static final ModConfigSpec.DoubleValue hordeEntitySpeed = new ModConfigSpec.DoubleValue(1.0);
    public static final ModConfigSpec.BooleanValue canSleepDuringHorde = new ModConfigSpec.BooleanValue(false);
}
