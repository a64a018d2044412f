// Stand-in for the game's SelectWorldScreen: the list of saved worlds, Play Selected World, Create New World, Back.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    protected final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.literal("Select World"));
        this.lastScreen = lastScreen;
    }

    @Override protected void init() {
        WorldSelectionList list = addRenderableWidget(new WorldSelectionList(minecraft, width, height - 112, 48, 36));
        // With no row selected the press does nothing, unlike the game, which keeps this button
        // inactive until a world is selected.
        addRenderableWidget(Button.builder(Component.literal("Play Selected World"), b -> list.getSelectedOpt().ifPresent(WorldSelectionList.WorldListEntry::joinWorld))
                .bounds(width / 2 - 154, height - 52, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Create New World"), b -> CreateWorldScreen.openFresh(minecraft, this))
                .bounds(width / 2 + 4, height - 52, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose()).bounds(width / 2 + 82, height - 28, 72, 20).build());
    }

    @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title.getString(), width / 2, 8, 0xFFFFFF);
    }

    @Override public void onClose() { minecraft.setScreen(lastScreen); }
}
