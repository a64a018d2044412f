// Stand-in for Tough As Nails as the game loads it: its effects, and each player's temperature and thirst each second.
package host.mods;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;
import toughasnails.api.thirst.ThirstHelper;
import toughasnails.init.ModConfig;

public final class Mod_toughasnails {
    private Mod_toughasnails() {}

    public static Holder<MobEffect> THIRST, HYPERTHERMIA;

    public static void load() {
        THIRST = MobEffects.register(ResourceLocation.fromNamespaceAndPath("toughasnails", "thirst"));
        HYPERTHERMIA = MobEffects.register(ResourceLocation.fromNamespaceAndPath("toughasnails", "hyperthermia"));
        EverySecond.run(Mod_toughasnails::tickPlayer);
    }

    /**
     * Temperature steps toward its target; hot for 5 seconds brings hyperthermia, icy hurts. Activity exhausts 1.0 a
     * second; each threshold of it costs hydration, then thirst, and an empty thirst bar hurts.
     */
    private static void tickPlayer(ServerPlayer player) {
        if (ModConfig.temperature.enableTemperature.get()) {
            TemperatureHelper.TemperatureData t = TemperatureHelper.getTemperatureData(player);
            int step = Integer.compare(t.getTargetLevel().ordinal(), t.getLevel().ordinal());
            t.setLevel(TemperatureLevel.values()[t.getLevel().ordinal() + step]);
            t.setHyperthermiaTicks(t.getLevel() == TemperatureLevel.HOT ? t.getHyperthermiaTicks() + 20 : 0);
            if (t.getHyperthermiaTicks() >= 100) {
                player.addEffect(new MobEffectInstance(HYPERTHERMIA, 100));
                player.hurt(new DamageSource("toughasnails.hyperthermia", null), 1.0F);
            } else if (t.getLevel() == TemperatureLevel.ICY) {
                player.hurt(new DamageSource("toughasnails.hypothermia", null), 1.0F);
            }
        }
        if (ModConfig.thirst.enableThirst.get()) {
            ThirstHelper.ThirstData d = ThirstHelper.getThirst(player);
            float threshold = ModConfig.thirst.thirstExhaustionThreshold.get().floatValue();
            // Exhaustion rises by a fixed 1.0 each second whatever the player does. Tough As Nails
            // instead adds exhaustion from the player's actions, such as jumping or sprinting.
            d.setExhaustion(d.getExhaustion() + 1.0F);
            for (; d.getExhaustion() >= threshold; d.setExhaustion(d.getExhaustion() - threshold)) {
                if (d.getHydration() > 0.0F) d.setHydration(Math.max(0.0F, d.getHydration() - 1.0F));
                else d.setThirst(Math.max(0, d.getThirst() - 1));
            }
            if (d.getThirst() == 0) {
                player.addEffect(new MobEffectInstance(THIRST, 100));
                player.hurt(new DamageSource("toughasnails.thirst", null), 1.0F);
            }
        }
    }
}
