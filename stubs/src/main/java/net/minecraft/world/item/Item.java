// Stand-in for the game's Item: an id and, for armor, its defense points.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    private final int defense;

    public Item(String id) { this(id, 0); }

    public Item(String id, int defense) {
        this.defense = defense;
        BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), this);
    }

    public int getDefense() { return defense; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
}
