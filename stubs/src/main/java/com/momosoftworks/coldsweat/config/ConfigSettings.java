// Stand-in for Cold Sweat's ConfigSettings: the server settings the mod runs on.
package com.momosoftworks.coldsweat.config;

public final class ConfigSettings {
    private ConfigSettings() {}

    /** How fast body temperature follows the world's. */
    public static double TEMP_RATE = 1.0;
    /** Scale of the damage from too cold or too hot a body. */
    public static double TEMP_DAMAGE = 1.0;
    public static boolean USE_PEACEFUL_MODE = false;
    public static boolean REQUIRE_THERMOMETER = true;
    public static boolean GRACE_ENABLED = true;
    public static double COLD_MINING_IMPAIRMENT = 0.5;
    public static double COLD_MOVEMENT_SLOWDOWN = 0.5;
    public static double HEARTS_FREEZING_PERCENTAGE = 0.5;
}
