// Stand-in for Sanity (sanitydim) as the game loads it: its inner entity and effect, the players' sanity each second, and sanity lost to hurts.
package host.mods;

import croissantnova.sanitydim.capability.SanityProvider;
import croissantnova.sanitydim.config.ConfigManager;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class Mod_sanitydim {
    private Mod_sanitydim() {}

    public static Holder<MobEffect> INSANITY;

    public static void load() {
        EntityType.register("sanitydim:inner_entity", Mob::new);
        INSANITY = MobEffects.register(ResourceLocation.fromNamespaceAndPath("sanitydim", "insanity"));
        EverySecond.run(Mod_sanitydim::tickPlayer);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, LivingIncomingDamageEvent.class, event -> {
            if (event.getEntity() instanceof Player player) change(player, -event.getAmount() * ConfigManager.getDefault().m_hurtRatio.get());
        });
    }

    /** Passive change, zombies within 8 blocks and the night's darkness; at half lost the player goes insane. */
    private static void tickPlayer(ServerPlayer player) {
        ConfigManager.Profile config = ConfigManager.getDefault();
        double perSecond = config.m_passive.get();
        if (!player.serverLevel().getEntitiesOfClass(Zombie.class, player.getBoundingBox().inflate(8.0)).isEmpty()) perSecond += config.m_monster.get();
        if (player.level().getDayTime() % 24000L >= 13000L) perSecond += config.m_darkness.get();
        change(player, perSecond);
        player.getCapability(SanityProvider.CAP).filter(s -> s.getSanity() >= 0.5F)
                .ifPresent(s -> player.addEffect(new MobEffectInstance(INSANITY, 100)));
    }

    /** A change in sanity points (negative drains), scaled by the drain or recovery multiplier; 100 points is all of it. */
    private static void change(Player player, double points) {
        ConfigManager.Profile config = ConfigManager.getDefault();
        double scaled = points * (points < 0 ? config.m_negMul.get() : config.m_posMul.get());
        player.getCapability(SanityProvider.CAP).ifPresent(s -> s.setSanity(s.getSanity() - (float) scaled / 100.0F));
    }
}
