// Stand-in for The Hordes' HordeEvent: the events posted on NeoForge.EVENT_BUS when a horde starts and at each wave.
package net.smileycorp.hordes.hordeevent;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class HordeEvent extends Event {
    private final ServerPlayer player;

    protected HordeEvent(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    /** A horde night is about to start for the player; cancelled, it does not start. */
    public static class Start extends HordeEvent implements ICancellableEvent {
        public Start(ServerPlayer player) { super(player); }
    }

    /** A wave is about to spawn around the player; cancelled, it does not spawn. */
    public static class SpawnWave extends HordeEvent implements ICancellableEvent {
        private final int count;

        public SpawnWave(ServerPlayer player, int count) {
            super(player);
            this.count = count;
        }

        public int getCount() { return count; }
    }
}
