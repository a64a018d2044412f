// Stand-in for NeoForge's EntityCapability: a capability that entities expose, its provider giving an entity's instance or null.
package net.neoforged.neoforge.capabilities;

import java.util.function.Function;

import net.minecraft.world.entity.Entity;

public final class EntityCapability<T, C> {
    private final Function<Entity, T> provider;

    public EntityCapability(Function<Entity, T> provider) { this.provider = provider; }

    public T getCapability(Entity entity) { return provider.apply(entity); }
}
