// Stand-in for Zombie Awareness' ZAConfigFeatures: which senses and features are on.
package com.corosus.zombieawareness.config;

public class ZAConfigFeatures {
    public static boolean awareness_Sound = true;
    public static boolean awareness_Scent = true;
    public static boolean awareness_Light = true;
    public static boolean wanderingHordes = false;
    public static boolean noisyPistons = true;
    public static boolean noisyZombies = true;
}
