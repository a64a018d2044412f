// Stand-in for The Hordes' HordeSpawnTable: weighted entries "entity-weight-firstDay-lastDay" (last day 0: no end).
package net.smileycorp.hordes.hordeevent;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

public class HordeSpawnTable {
    private record Entry(EntityType<?> type, int weight, int firstDay, int lastDay) {
    }

    private final List<Entry> entries = new ArrayList<>();

    public static HordeSpawnTable deserialize(ResourceLocation name, JsonElement json) {
        HordeSpawnTable table = new HordeSpawnTable();
        for (JsonElement e : json.getAsJsonArray()) {
            String[] parts = e.getAsString().split("-");
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(parts[0]));
            if (type == null) continue;
            table.entries.add(new Entry(type, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
        }
        return table;
    }

    /** A weighted pick among the entries open on the given day, or null when none is. */
    public EntityType<?> pick(RandomSource random, int day) {
        List<Entry> open = entries.stream().filter(e -> day >= e.firstDay() && (e.lastDay() <= 0 || day <= e.lastDay())).toList();
        int total = open.stream().mapToInt(Entry::weight).sum();
        if (total <= 0) return null;
        int roll = random.nextInt(total);
        for (Entry e : open) {
            if ((roll -= e.weight()) < 0) return e.type();
        }
        return null;
    }
}
