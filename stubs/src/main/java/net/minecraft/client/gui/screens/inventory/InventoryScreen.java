// Stand-in for the game's InventoryScreen: the player's inventory (other mods add their buttons to it).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) { super(Component.literal("Inventory")); }

    @Override public boolean isPauseScreen() { return false; }
}
