// Stand-in for The Hordes' HordeTableLoader: the spawn tables by id (none load from data packs here).
package net.smileycorp.hordes.hordeevent.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.smileycorp.hordes.hordeevent.HordeSpawnTable;

public class HordeTableLoader {
    public static final HordeTableLoader INSTANCE = new HordeTableLoader();

    private final Map<ResourceLocation, HordeSpawnTable> SPAWN_TABLES = new HashMap<>();

    public HordeSpawnTable getDefaultTable() {
        return SPAWN_TABLES.get(ResourceLocation.fromNamespaceAndPath("hordes", "default"));
    }
}
