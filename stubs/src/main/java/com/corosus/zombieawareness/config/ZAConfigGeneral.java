// Stand-in for Zombie Awareness' ZAConfigGeneral: ranges, strengths and timings of the senses.
package com.corosus.zombieawareness.config;

public class ZAConfigGeneral {
    public static int maxPFRangeSense = 64;
    public static int sightRange = 32;
    public static double zombieRandSpeedBoost = 0.1;
    public static int soundStrength = 50;
    public static int scentStrength = 50;
    public static boolean blockBreakEvent_Active = true;
    public static boolean blockHittingEvent_Active = true;
    public static double daysBeforeFeaturesActivate = 1.0;
}
