// Stand-in for Puffish Skills as the game loads it: a player who kills a mob gains combat experience, 100 points a kill.
package host.mods;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.puffish.skillsmod.api.SkillsAPI;

public final class Mod_puffish_skills {
    private Mod_puffish_skills() {}

    public static void load() {
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, event -> {
            if (event.getSource().getEntity() instanceof ServerPlayer player && !(event.getEntity() instanceof ServerPlayer)) {
                SkillsAPI.COMBAT.getExperience().ifPresent(e -> e.addTotal(player, 100));
            }
        });
    }
}
