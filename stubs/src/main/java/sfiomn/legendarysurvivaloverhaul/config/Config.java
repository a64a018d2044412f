// Stand-in for Legendary Survival Overhaul's Config: its common and client config values, and Baked, the copies the mod runs on.
package sfiomn.legendarysurvivaloverhaul.config;

import java.lang.reflect.Field;

import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

public final class Config {
    private Config() {}

    public static final Common COMMON = new Common();
    public static final Client CLIENT = new Client();

    public static final class Common {
        public final BooleanValue temperatureEnabled = new BooleanValue(true);
        public final BooleanValue thirstEnabled = new BooleanValue(true);
        public final BooleanValue wetnessEnabled = new BooleanValue(true);
        public final BooleanValue localizedBodyDamageEnabled = new BooleanValue(true);
        public final BooleanValue healthOverhaulEnabled = new BooleanValue(false);
        public final BooleanValue naturalRegenerationEnabled = new BooleanValue(true);
        public final BooleanValue dangerousHeatTemperature = new BooleanValue(true);
        public final BooleanValue dangerousColdTemperature = new BooleanValue(true);
        public final DoubleValue headCriticalShotMultiplier = new DoubleValue(2.0);
        public final IntValue heartsLostOnDeath = new IntValue(0);
        public final DoubleValue bodyDamageMultiplier = new DoubleValue(1.0);
        /** Hydration lost per tick of activity. */
        public final DoubleValue baseHydrationExhaustion = new DoubleValue(0.04);
    }

    public static final class Client {
        public final BooleanValue heatTemperatureOverlay = new BooleanValue(true);
        public final BooleanValue coldTemperatureOverlay = new BooleanValue(true);
        public final BooleanValue breathingSoundEnabled = new BooleanValue(true);
        public final BooleanValue showHydrationTooltip = new BooleanValue(true);
        public final BooleanValue showHydrationBar = new BooleanValue(true);
        public final BooleanValue lowHydrationEffect = new BooleanValue(true);
        public final BooleanValue showVanillaBarAnimationOverlay = new BooleanValue(true);
        public final BooleanValue appendBrokenShieldHeartsToHealthBar = new BooleanValue(true);
    }

    /** The values as last baked from the specs: what the mod reads while it runs. */
    public static final class Baked {
        public static boolean temperatureEnabled, thirstEnabled, wetnessEnabled, localizedBodyDamageEnabled, healthOverhaulEnabled,
                naturalRegenerationEnabled, dangerousHeatTemperature, dangerousColdTemperature;
        public static double headCriticalShotMultiplier, bodyDamageMultiplier, baseHydrationExhaustion;
        public static int heartsLostOnDeath;
        public static boolean heatTemperatureOverlay, coldTemperatureOverlay, breathingSoundEnabled, showHydrationTooltip,
                showHydrationBar, lowHydrationEffect, showVanillaBarAnimationOverlay, appendBrokenShieldHeartsToHealthBar;

        static {
            // Unlike the mod, which bakes when its config loads, this stub bakes once, at first
            // use of Baked.
            bakeCommon();
            bakeClient();
        }

        static void bakeCommon() { bake(COMMON); }

        static void bakeClient() { bake(CLIENT); }

        /** Copies each spec value into the Baked field of the same name. */
        private static void bake(Object spec) {
            try {
                for (Field f : spec.getClass().getDeclaredFields()) {
                    // Every declared spec field needs a public static Baked field of the same name
                    // and matching type: a missing name ends in IllegalStateException while Baked
                    // initialises, a type clash in IllegalArgumentException.
                    Baked.class.getField(f.getName()).set(null, ((ConfigValue<?>) f.get(spec)).get());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
