// Stand-in for the game's WorldSelectionList: a row per saved world (name and folder), newest first; a click
// selects a row.
package net.minecraft.client.gui.screens.worldselection;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldSelectionList extends AbstractSelectionList<WorldSelectionList.Entry> {
    public WorldSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        for (LevelSummary summary : minecraft.getLevelSource().loadLevelSummaries()) addEntry(new WorldListEntry(this, summary));
    }

    @Override public int getRowWidth() { return 270; }

    public Optional<WorldListEntry> getSelectedOpt() {
        return getSelected() instanceof WorldListEntry entry ? Optional.of(entry) : Optional.empty();
    }

    public abstract static class Entry extends AbstractSelectionList.Entry<Entry> {}

    public static final class WorldListEntry extends Entry {
        private final WorldSelectionList list;
        private final LevelSummary summary;

        WorldListEntry(WorldSelectionList list, LevelSummary summary) {
            this.list = list;
            this.summary = summary;
        }

        @Override public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
            // The selected row is marked by a "> " prefix here, unlike the game, which outlines
            // the selected row and draws the world's icon and details.
            String marker = list.getSelected() == this ? "> " : "";
            guiGraphics.drawString(list.minecraft.font, marker + summary.getLevelName(), left + 35, top + 1, 0xFFFFFF, false);
            guiGraphics.drawString(list.minecraft.font, summary.getLevelId(), left + 35, top + 12, 0x808080, false);
        }

        /**
         * A click only selects the row here, unlike the game, where a double click on a row also
         * joins that world.
         */
        @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
            list.setSelected(this);
            return true;
        }

        public void joinWorld() { list.minecraft.worldLoader.load(summary.getLevelId()); }
    }
}
