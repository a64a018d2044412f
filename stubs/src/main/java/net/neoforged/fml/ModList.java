// Stand-in for NeoForge's ModList: the ids of the mods the host was started with.
package net.neoforged.fml;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new CopyOnWriteArraySet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Called by the host for each mod it loads. */
    public void add(String modId) { loaded.add(modId); }
}
