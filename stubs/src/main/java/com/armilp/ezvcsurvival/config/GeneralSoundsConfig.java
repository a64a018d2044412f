// Stand-in for Voiceless Survival's GeneralSoundsConfig: switches its general sounds listener on and off.
package com.armilp.ezvcsurvival.config;

public final class GeneralSoundsConfig {
    private GeneralSoundsConfig() {}

    private static boolean enabled = true;

    public static boolean isEnabled() { return enabled; }
    public static void setEnabled(boolean value) { enabled = value; }
}
