// Stand-in for the game's Registry: ids to values and back.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        // A duplicate id silently overwrites here; the game's registry throws instead.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public synchronized ResourceLocation getKey(T value) { return byValue.get(value); }
    public synchronized T get(ResourceLocation id) { return byId.get(id); }
    public synchronized boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public synchronized java.util.Set<ResourceLocation> keySet() { return java.util.Set.copyOf(byId.keySet()); }
}
