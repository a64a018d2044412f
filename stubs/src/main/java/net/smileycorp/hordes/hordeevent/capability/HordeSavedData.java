// Stand-in for The Hordes' HordeSavedData: each player's horde event, saved with the overworld.
package net.smileycorp.hordes.hordeevent.capability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.fml.ModList;

public class HordeSavedData extends SavedData {
    private final Map<UUID, PlayerHordeEvent> events = new LinkedHashMap<>();

    /** Null while The Hordes is not loaded (its stand-in classes are on the class path either way). */
    public static HordeSavedData getData(ServerLevel level) {
        if (!ModList.get().isLoaded("hordes")) return null;
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(new Factory<>(HordeSavedData::new, HordeSavedData::load, null), "hordes");
    }

    /** The player's event, created on first use. */
    public PlayerHordeEvent getEvent(ServerPlayer player) {
        return events.computeIfAbsent(player.getGameProfile().getId(), id -> {
            setDirty();
            return new PlayerHordeEvent();
        });
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        events.forEach((id, event) -> tag.put(id.toString(), event.save()));
        return tag;
    }

    private static HordeSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        HordeSavedData data = new HordeSavedData();
        for (String id : tag.getAllKeys()) data.events.put(UUID.fromString(id), PlayerHordeEvent.load(tag.getCompound(id)));
        return data;
    }
}
