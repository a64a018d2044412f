// Stand-in for Legendary Survival Overhaul as the game loads it: its effects, thirst and cold each second, and body damage.
package host.mods;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.config.Config.Baked;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

public final class Mod_legendarysurvivaloverhaul {
    private Mod_legendarysurvivaloverhaul() {}

    public static Holder<MobEffect> FROSTBITE, THIRST;

    public static void load() {
        FROSTBITE = MobEffects.register(ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "frostbite"));
        THIRST = MobEffects.register(ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "thirst"));
        EverySecond.run(Mod_legendarysurvivaloverhaul::tickPlayer);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, LivingIncomingDamageEvent.class, event -> {
            if (Baked.localizedBodyDamageEnabled && event.getEntity() instanceof Player player) {
                // Every incoming hit goes to the chest in this stub. Legendary Survival Overhaul
                // instead spreads damage over body parts by its source, for example falls to the
                // legs.
                BodyDamageUtil.hurtBodyPart(player, BodyPartEnum.CHEST, event.getAmount() * (float) Baked.bodyDamageMultiplier);
            }
        });
    }

    /** Thirst drains by the hydration exhaustion (a point per 4.0) and hurts at 0; a long-frozen player suffers hypothermia. */
    private static void tickPlayer(ServerPlayer player) {
        CapabilityUtil.Thirst thirst = CapabilityUtil.getThirstCapability(player);
        if (Baked.thirstEnabled && thirst.active) {
            thirst.exhaustion += (float) (Baked.baseHydrationExhaustion * 20);
            for (; thirst.exhaustion >= 4.0F; thirst.exhaustion -= 4.0F) thirst.hydration = Math.max(0, thirst.hydration - 1);
            if (thirst.hydration == 0) {
                player.hurt(new DamageSource("dehydration", null), 1.0F);
                player.addEffect(new MobEffectInstance(THIRST, 100));
            }
        }
        if (Baked.temperatureEnabled && player.getTicksFrozen() >= 140) {
            player.hurt(new DamageSource("hypothermia", null), 1.0F);
            player.addEffect(new MobEffectInstance(FROSTBITE, 100));
        }
    }
}
