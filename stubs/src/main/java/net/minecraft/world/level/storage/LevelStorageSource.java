// Stand-in for the game's LevelStorageSource: the saves folder; each folder in it with a level.dat is a world.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }

    public Path getBaseDir() { return baseDir; }

    /** The saved worlds, most recently played first; the name is level.dat's LevelName, else the folder name. */
    public List<LevelSummary> loadLevelSummaries() {
        List<LevelSummary> worlds = new ArrayList<>();
        if (!Files.isDirectory(baseDir)) return worlds;
        try (Stream<Path> dirs = Files.list(baseDir)) {
            for (Path dir : dirs.sorted().toList()) {
                Path levelDat = dir.resolve("level.dat");
                if (!Files.isRegularFile(levelDat)) continue;
                String id = dir.getFileName().toString();
                String name = NbtIo.readCompressed(levelDat, NbtAccounter.unlimitedHeap()).getCompound("Data").getString("LevelName");
                worlds.add(new LevelSummary(id, name.isEmpty() ? id : name, Files.getLastModifiedTime(levelDat).toMillis()));
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        worlds.sort(Comparator.comparingLong(LevelSummary::getLastPlayed).reversed());
        return worlds;
    }
}
