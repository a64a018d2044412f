// Stand-in for Voiceless Survival's SoundConfig: whether gunfire and general sounds draw mobs.
package com.armilp.ezvcsurvival.config;

import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;

public final class SoundConfig {
    private SoundConfig() {}

    public static final BooleanValue ENABLE_GUNFIRE = new BooleanValue(true);
    public static final BooleanValue ENABLE_GENERAL_SOUNDS = new BooleanValue(true);
}
