// Stand-in for the game's LockIconButton: the padlock beside the difficulty button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class LockIconButton extends Button {
    public LockIconButton(int x, int y, OnPress onPress) {
        super(x, y, 20, 20, Component.literal("🔓"), onPress, java.util.function.Supplier::get);
    }
}
