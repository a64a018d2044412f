// Stand-in for The Hordes as the game loads it: its zombie player entity, the horde night's tick and mob infection.
package host.mods;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.smileycorp.hordes.config.InfectionConfig;
import net.smileycorp.hordes.hordeevent.capability.HordeSavedData;
import net.smileycorp.hordes.infection.InfectionEvent;

public final class Mod_hordes {
    private Mod_hordes() {}

    public static void load() {
        EntityType.register("hordes:zombie_player", Mob::new);
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, Mod_hordes::onLevelTick);
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, Mod_hordes::onDeath);
    }

    /** Each overworld tick runs every online player's horde event. */
    private static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) return;
        HordeSavedData data = HordeSavedData.getData(level);
        for (ServerPlayer player : level.players()) data.getEvent(player).update(player);
        data.setDirty();
    }

    /** A mob killed by a zombie rises as a zombie, unless InfectionEvent.Infect is cancelled. */
    private static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof Mob) || victim instanceof Zombie || !(event.getSource().getEntity() instanceof Zombie)
                || !(victim.level() instanceof ServerLevel level) || !InfectionConfig.enableMobInfection.get()) return;
        if (NeoForge.EVENT_BUS.post(new InfectionEvent.Infect()).isCanceled()) return;
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(victim.getX(), victim.getY(), victim.getZ(), 0, 0);
        level.addFreshEntity(zombie);
    }
}
