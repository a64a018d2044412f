// Stand-in for Voiceless Survival's VoiceConfig: whether mobs hear players' voices, and how far a sneaking voice carries.
package com.armilp.ezvcsurvival.config;

import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;

public final class VoiceConfig {
    private VoiceConfig() {}

    public static final BooleanValue ENABLE_ENTITY_VOICE = new BooleanValue(true);
    public static final BooleanValue MOB_SPEED_BOOST_ENABLED = new BooleanValue(true);
    public static final DoubleValue SNEAKING_RANGE_MULTIPLIER = new DoubleValue(0.5);
}
