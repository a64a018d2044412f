// Stand-in for TaCZ Turrets' TACZTurretsConfig: the turrets' ammo, damage, targeting, healing and limits.
package com.entropy.tacz_turrets.config;

import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

public final class TACZTurretsConfig {
    private TACZTurretsConfig() {}

    public static final BooleanValue CONSUME_AMMO = new BooleanValue(true);
    public static final BooleanValue TURRETS_TAKE_DAMAGE = new BooleanValue(true);
    public static final BooleanValue BETTER_TARGETING = new BooleanValue(false);
    public static final DoubleValue TURRET_DAMAGE_MULTIPLIER = new DoubleValue(1.0);
    public static final IntValue MAX_TURRETS_PER_PLAYER = new IntValue(8);
    public static final BooleanValue PASSIVE_HEALING = new BooleanValue(false);
    public static final BooleanValue EXPLOSION_IMMUNE = new BooleanValue(false);
}
