// Stand-in for Cold Sweat's ClientSettingsConfig: the client's display settings (gauges, overlays, water and heat effects).
package com.momosoftworks.coldsweat.config.spec;

import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

/**
 * Each setting is made straight from a default, where real ModConfigSpec values come from a
 * builder and a loaded config file.
 */
public final class ClientSettingsConfig {
    private ClientSettingsConfig() {}

    public static final BooleanValue SHOW_BODY_TEMP_ICON = new BooleanValue(true);
    public static final BooleanValue SHOW_BODY_TEMP_READOUT = new BooleanValue(true);
    public static final BooleanValue SHOW_WORLD_TEMP_GAUGE = new BooleanValue(true);
    public static final BooleanValue SHOW_FOOD_EFFECTS = new BooleanValue(true);
    public static final BooleanValue SHOW_SCREEN_DISTORTIONS = new BooleanValue(true);
    public static final BooleanValue SHOW_FROZEN_HEALTH = new BooleanValue(true);
    /** 0 off, 1 droplets only, 2 droplets and screen effects. */
    public static final IntValue WATER_EFFECT_SETTING = new IntValue(2);
    public static final DoubleValue WATER_DROPLET_OPACITY = new DoubleValue(1.0);
    public static final DoubleValue FREEZING_OVERLAY_OPACITY = new DoubleValue(1.0);
    public static final DoubleValue SHIVER_INTENSITY = new DoubleValue(1.0);
    public static final DoubleValue HEATSTROKE_BORDER_OPACITY = new DoubleValue(1.0);
    public static final BooleanValue HEATSTROKE_BLUR = new BooleanValue(true);
    public static final DoubleValue HEATSTROKE_SWAY_AMOUNT = new DoubleValue(1.0);
}
