// Stand-in for The Hordes' InfectionEvent: posted on NeoForge.EVENT_BUS before a mob turns into a zombie.
package net.smileycorp.hordes.infection;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InfectionEvent extends Event {
    private final LivingEntity entity;

    protected InfectionEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }

    /** The entity is about to be infected; cancelled, it stays as it is. */
    public static class Infect extends InfectionEvent implements ICancellableEvent {
        public Infect(LivingEntity entity) { super(entity); }
    }
}
