// For the other mods' stand-ins: a mod's per-player work, run once a second on the overworld tick as those mods do on player ticks.
package host.mods;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

final class EverySecond {
    private EverySecond() {}

    static void run(Consumer<ServerPlayer> work) {
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, event -> {
            if (event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD && level.getGameTime() % 20 == 0) {
                level.players().forEach(work);
            }
        });
    }
}
