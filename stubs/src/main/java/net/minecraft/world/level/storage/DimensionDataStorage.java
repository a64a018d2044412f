// Stand-in for the game's DimensionDataStorage: cached saved data, loaded from and written to <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        T data;
        Path file = dataFolder.resolve(name + ".dat");
        if (Files.exists(file)) {
            try {
                CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
                // Loaded without the data fixing the game applies.
                data = factory.deserializer().apply(root.getCompound("data"), HolderLookup.Provider.EMPTY);
            } catch (Exception e) {
                // A file that fails to read throws here, while the game logs the error and builds
                // fresh data from the constructor instead.
                throw new IllegalStateException("Could not load saved data " + file, e);
            }
        } else {
            data = factory.constructor().get();
        }
        cache.put(name, data);
        return data;
    }

    /** Writes every dirty entry as {data: ..., DataVersion: 3955}. */
    public synchronized void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
            root.putInt("DataVersion", 3955);
            try {
                NbtIo.writeCompressed(root, dataFolder.resolve(name + ".dat"));
                data.setDirty(false);
            } catch (Exception e) {
                throw new IllegalStateException("Could not save data " + name, e);
            }
        });
    }
}
