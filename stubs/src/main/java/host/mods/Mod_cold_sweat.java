// Stand-in for Cold Sweat as the game loads it: its effect, and each player's body temperature each second.
package host.mods;

import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.api.util.Temperature.Trait;
import com.momosoftworks.coldsweat.config.ConfigSettings;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Mod_cold_sweat {
    private Mod_cold_sweat() {}

    public static Holder<MobEffect> FREEZING;

    public static void load() {
        FREEZING = MobEffects.register(ResourceLocation.fromNamespaceAndPath("cold_sweat", "freezing"));
        EverySecond.run(Mod_cold_sweat::tickPlayer);
    }

    /**
     * The world is -150 at night and 0 by day; the core closes 5% of the gap a second, times the rate. A body at -100
     * or below freezes: the effect, and 2 damage times the damage scale. Peaceful mode turns all of it off.
     */
    private static void tickPlayer(ServerPlayer player) {
        if (ConfigSettings.USE_PEACEFUL_MODE) return;
        double world = player.level().getDayTime() % 24000L >= 13000L ? -150.0 : 0.0;
        double core = Temperature.get(player, Trait.CORE);
        core += (world - core) * 0.05 * ConfigSettings.TEMP_RATE;
        Temperature.set(player, Trait.WORLD, world);
        Temperature.set(player, Trait.CORE, core);
        Temperature.set(player, Trait.BODY, core + Temperature.get(player, Trait.BASE));
        if (Temperature.get(player, Trait.BODY) <= -100.0) {
            player.addEffect(new MobEffectInstance(FREEZING, 100));
            player.hurt(new DamageSource("cold_sweat.cold", null), (float) (2.0 * ConfigSettings.TEMP_DAMAGE));
        }
    }
}
