// Stand-in for the game's EntityType: an id and a factory, registered in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final String descriptionId;

    public EntityType(ResourceLocation id, BiFunction<EntityType<T>, Level, T> factory) {
        this.factory = factory;
        this.descriptionId = "entity." + id.getNamespace() + "." + id.getPath();
        BuiltInRegistries.ENTITY_TYPE.register(id, this);
    }

    public static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory) {
        return new EntityType<>(ResourceLocation.parse(id), factory);
    }

    /**
     * Feature flags are not checked; the game returns null for a type that is not enabled in the
     * level.
     */
    public T create(Level level) { return factory.apply(this, level); }
    public String getDescriptionId() { return descriptionId; }

    public static final EntityType<Zombie> ZOMBIE = register("minecraft:zombie", Zombie::new);
    public static final EntityType<Mob> SKELETON = register("minecraft:skeleton", Mob::new);
    public static final EntityType<Mob> COW = register("minecraft:cow", Mob::new);
    public static final EntityType<ItemEntity> ITEM = register("minecraft:item", (t, l) -> new ItemEntity(l, 0, 0, 0, null));
}
