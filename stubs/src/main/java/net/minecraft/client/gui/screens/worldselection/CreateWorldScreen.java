// Stand-in for the game's CreateWorldScreen: Game, World and More tabs switched through a TabManager (the Game tab
// holds the world name and the difficulty button), and Create New World, which creates the world and joins it.
package net.minecraft.client.gui.screens.worldselection;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;
    private final TabManager tabManager = new TabManager(this::addRenderableWidget, this::removeWidget);
    private final List<Tab> tabs = new ArrayList<>();
    private String worldName = "New World";
    private Difficulty difficulty = Difficulty.NORMAL;
    private int selectedTab;
    private EditBox nameBox;

    private CreateWorldScreen(Screen lastScreen) {
        super(Component.literal("Create New World"));
        this.lastScreen = lastScreen;
    }

    public static void openFresh(Minecraft minecraft, Screen lastScreen) { minecraft.setScreen(new CreateWorldScreen(lastScreen)); }

    @Override protected void init() {
        tabs.clear();
        tabs.add(new GameTab());
        tabs.add(new WorldTab());
        tabs.add(new MoreTab());
        for (int i = 0; i < tabs.size(); i++) {
            int index = i;
            // The tabs are switched by plain buttons here, unlike the game, which draws a tab
            // navigation bar across the top.
            addRenderableWidget(Button.builder(tabs.get(i).getTabTitle(), b -> selectTab(index)).bounds(width / 2 - 120 + i * 80, 0, 80, 24).build());
        }
        addRenderableWidget(Button.builder(Component.literal("Create New World"), b -> onCreate()).bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose()).bounds(width / 2 + 5, height - 28, 150, 20).build());
        tabManager.setCurrentTab(tabs.get(selectedTab), false);
    }

    private void selectTab(int index) {
        selectedTab = index;
        tabManager.setCurrentTab(tabs.get(index), true);
    }

    /** The world is saved under the first free folder name: "New World", "New World (1)", ... */
    private void onCreate() {
        // Only the typed name reaches the world loader, unlike the game, which also builds the new
        // world from the game mode, difficulty, commands, world type, seed, structures and bonus
        // chest chosen on the tabs.
        worldName = nameBox.getValue().isBlank() ? "New World" : nameBox.getValue().trim();
        String levelId = worldName;
        for (int n = 1; Files.exists(minecraft.getLevelSource().getBaseDir().resolve(levelId)); n++) levelId = worldName + " (" + n + ")";
        minecraft.worldLoader.load(levelId);
    }

    @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        if (tabManager.getCurrentTab() instanceof GameTab) guiGraphics.drawString(font, "World Name", width / 2 - 104, 30, 0xA0A0A0);
    }

    @Override public void onClose() { minecraft.setScreen(lastScreen); }

    private abstract static class PageTab implements Tab {
        private final Component title;
        protected final List<AbstractWidget> widgets = new ArrayList<>();

        PageTab(String title) { this.title = Component.literal(title); }

        @Override public Component getTabTitle() { return title; }
        @Override public void visitChildren(Consumer<AbstractWidget> consumer) { widgets.forEach(consumer); }
    }

    class GameTab extends PageTab {
        GameTab() {
            super("Game");
            EditBox box = new EditBox(font, width / 2 - 104, 40, 208, 20, Component.literal("World Name"));
            box.setValue(nameBox != null ? nameBox.getValue() : worldName);
            nameBox = box;
            widgets.add(box);
            widgets.add(new CycleButton<>(width / 2 - 105, 70, 210, 20, Component.literal("Game Mode"), List.of("Survival", "Hardcore", "Creative"), "Survival", Component::literal));
            widgets.add(new CycleButton<>(width / 2 - 105, 100, 210, 20, Component.literal("Difficulty"), List.of(Difficulty.values()), difficulty, OptionsScreen::difficultyName) {
                @Override public void onPress() {
                    super.onPress();
                    difficulty = getValue();
                }
            });
            widgets.add(new CycleButton<>(width / 2 - 105, 130, 210, 20, Component.literal("Allow Commands"), List.of("OFF", "ON"), "OFF", Component::literal));
        }
    }

    class WorldTab extends PageTab {
        WorldTab() {
            super("World");
            widgets.add(new CycleButton<>(width / 2 - 155, 40, 150, 20, Component.literal("World Type"), List.of("Default", "Superflat"), "Default", Component::literal));
            widgets.add(new EditBox(font, width / 2 - 154, 90, 308, 20, Component.literal("Seed for the world generator")));
            widgets.add(new CycleButton<>(width / 2 - 155, 120, 150, 20, Component.literal("Generate Structures"), List.of("ON", "OFF"), "ON", Component::literal));
            widgets.add(new CycleButton<>(width / 2 + 5, 120, 150, 20, Component.literal("Bonus Chest"), List.of("OFF", "ON"), "OFF", Component::literal));
        }
    }

    class MoreTab extends PageTab {
        MoreTab() {
            super("More");
            // Game Rules and Data Packs do nothing when pressed here, unlike the game, where they
            // open the game rule editor and the data pack selection screens.
            widgets.add(Button.builder(Component.literal("Game Rules"), b -> {}).bounds(width / 2 - 105, 40, 210, 20).build());
            widgets.add(Button.builder(Component.literal("Data Packs"), b -> {}).bounds(width / 2 - 105, 70, 210, 20).build());
        }
    }
}
