// Stand-in for The Hordes' HordeEvent: the events posted on NeoForge.EVENT_BUS when a horde starts and at each wave.
package net.smileycorp.hordes.hordeevent;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class HordeEvent extends Event {
    /** A horde night is about to start for a player; cancelled, it does not start. */
    public static class Start extends HordeEvent implements ICancellableEvent {
    }

    /** A wave is about to spawn around a player; cancelled, it does not spawn. */
    public static class SpawnWave extends HordeEvent implements ICancellableEvent {
    }
}
