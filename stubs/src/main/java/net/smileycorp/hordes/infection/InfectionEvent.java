// Stand-in for The Hordes' InfectionEvent: posted on NeoForge.EVENT_BUS before a mob turns into a zombie.
package net.smileycorp.hordes.infection;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InfectionEvent extends Event {
    /** A mob is about to be infected; cancelled, it stays as it is. */
    public static class Infect extends InfectionEvent implements ICancellableEvent {
    }
}
