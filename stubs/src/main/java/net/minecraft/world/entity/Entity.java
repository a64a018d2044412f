// Stand-in for the game's Entity: type, level, position, tags, persistent data, custom name, removal, capabilities.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.EntityCapability;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private boolean removed;
    private int ticksFrozen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level != null ? level.getServer() : null; }
    public UUID getUUID() { return uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    /**
     * A fixed 0.6 by 1.8 box for every type; the game sizes it from the entity type's dimensions.
     */
    public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public double distanceToSqr(Entity e) { return position().distanceToSqr(e.position()); }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Set<String> getTags() { return tags; }
    /**
     * No cap on the tag count; the game refuses more than 1024 tags.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public CompoundTag getPersistentData() { return persistentData; }

    public void setCustomName(Component name) { this.customName = name; }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public Component getName() { return customName != null ? customName : Component.translatable(type.getDescriptionId()); }

    public boolean isSpectator() { return false; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { this.ticksFrozen = ticks; }
    /**
     * Empty here, while the game puts out the entity's fire.
     */
    public void clearFire() {}

    /** The entity's instance of a capability, present when its provider gives one. */
    public <T> Optional<T> getCapability(EntityCapability<T, Void> capability) { return Optional.ofNullable(capability.getCapability(this)); }

    /** One game tick. */
    public void tick() {
    }
}
