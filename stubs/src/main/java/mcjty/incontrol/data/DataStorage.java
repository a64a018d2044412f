// Stand-in for In Control's DataStorage: the world's named phases (on or off) and numbers that its spawn rules read.
package mcjty.incontrol.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;

public class DataStorage extends SavedData {
    private final Set<String> phases = new TreeSet<>();
    private final Map<String, Integer> numbers = new HashMap<>();

    /** The overworld's storage; null off the server. */
    public static DataStorage getData(LevelAccessor world) {
        if (!(world instanceof ServerLevel level)) return null;
        return level.getServer().overworld().getDataStorage().computeIfAbsent(new Factory<>(DataStorage::new, DataStorage::load, null), "incontroldata");
    }

    public Set<String> getPhases() { return phases; }
    public Integer getNumber(String name) { return numbers.get(name); }

    public void setPhase(String phase, boolean value) {
        if (value ? phases.add(phase) : phases.remove(phase)) setDirty();
    }

    public void setNumber(String name, int value) {
        numbers.put(name, value);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag p = new CompoundTag();
        phases.forEach(name -> p.putBoolean(name, true));
        CompoundTag n = new CompoundTag();
        numbers.forEach(n::putInt);
        tag.put("phases", p);
        tag.put("numbers", n);
        return tag;
    }

    private static DataStorage load(CompoundTag tag, HolderLookup.Provider provider) {
        DataStorage data = new DataStorage();
        data.phases.addAll(tag.getCompound("phases").getAllKeys());
        CompoundTag n = tag.getCompound("numbers");
        for (String name : n.getAllKeys()) data.numbers.put(name, n.getInt(name));
        return data;
    }
}
