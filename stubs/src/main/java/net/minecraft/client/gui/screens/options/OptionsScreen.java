// Stand-in for the game's OptionsScreen: in a world, the difficulty button and its lock; Done goes back.
package net.minecraft.client.gui.screens.options;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.LockIconButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Options"));
        this.lastScreen = lastScreen;
    }

    @Override protected void init() {
        if (minecraft.level != null) {
            // Cycling this button only changes its label here, unlike the game, which also asks
            // the server to change the world's difficulty.
            addRenderableWidget(new CycleButton<>(width / 2 - 155, height / 6 - 12, 130, 20, Component.literal("Difficulty"),
                    List.of(Difficulty.values()), minecraft.level.getDifficulty(), OptionsScreen::difficultyName));
            // The lock's press does nothing here, unlike the game, where it asks for confirmation
            // and then locks the world's difficulty.
            addRenderableWidget(new LockIconButton(width / 2 - 21, height / 6 - 12, b -> {}));
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 100, height / 6 + 168, 200, 20).build());
    }

    public static Component difficultyName(Difficulty d) {
        return Component.literal(d.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + d.getKey().substring(1));
    }

    @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title.getString(), width / 2, 15, 0xFFFFFF);
    }

    @Override public void onClose() { minecraft.setScreen(lastScreen); }
}
