// Stand-in for the game's GameRules: rules registered by key, each world holding its own values.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Supplier<? extends Value<?>>> TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = register("naturalRegeneration", Category.PLAYER, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    /**
     * Names are not checked for duplicates here, while the game throws when a second rule is
     * registered under a name already in use.
     */
    public static synchronized <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        TYPES.put(key, type.factory());
        return key;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).get());
    }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    /** Rules as stored in level.dat: name to value as a string. */
    public synchronized CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        for (Key<?> key : TYPES.keySet()) tag.putString(key.getId(), getRule((Key) key).toString());
        return tag;
    }

    public synchronized void loadFromTag(CompoundTag tag) {
        for (Key<?> key : TYPES.keySet()) {
            if (!tag.contains(key.getId())) continue;
            Value<?> v = getRule((Key) key);
            String s = tag.getString(key.getId());
            if (v instanceof BooleanValue b) b.value = Boolean.parseBoolean(s);
            else if (v instanceof IntegerValue i) i.value = Integer.parseInt(s);
        }
    }

    public enum Category { PLAYER, UPDATES, SPAWNING, MOBS, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        public String getId() { return id; }
        public Category getCategory() { return category; }
        @Override public String toString() { return id; }
    }

    public record Type<T extends Value<T>>(Supplier<T> factory) {
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> { BooleanValue v = new BooleanValue(); v.value = defaultValue; return v; });
        }

        public boolean get() { return value; }
        /**
         * The server argument is ignored, so no change callback runs, unlike the game, which
         * notifies listeners when a rule changes.
         */
        public void set(boolean value, MinecraftServer server) { this.value = value; }
        @Override public String toString() { return Boolean.toString(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public static Type<IntegerValue> create(int defaultValue) {
            return new Type<>(() -> { IntegerValue v = new IntegerValue(); v.value = defaultValue; return v; });
        }

        public int get() { return value; }
        public void set(int value, MinecraftServer server) { this.value = value; }
        @Override public String toString() { return Integer.toString(value); }
    }
}
