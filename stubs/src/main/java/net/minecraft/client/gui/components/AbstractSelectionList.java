// Stand-in for the game's AbstractSelectionList: a scrolling list of rows, itemHeight apart after a 4 pixel inset,
// centred rows of getRowWidth(); only the rows within the list are drawn, and a click goes to the row under it.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.CommonComponents;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget implements ContainerEventHandler {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private E focused;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, CommonComponents.EMPTY);
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    @Override public List<E> children() { return children; }

    protected void clearEntries() {
        children.clear();
        selected = null;
        focused = null;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public int getRowWidth() { return 220; }
    public int getRowLeft() { return getX() + width / 2 - getRowWidth() / 2 + 2; }
    public int getRowRight() { return getRowLeft() + getRowWidth(); }
    protected int getRowTop(int index) { return getY() + 4 - (int) scrollAmount + index * itemHeight; }
    protected int getScrollbarPosition() { return getX() + width / 2 + 124; }

    public double getScrollAmount() { return scrollAmount; }

    public void setScrollAmount(double amount) {
        int max = Math.max(0, children.size() * itemHeight + 4 - (height - 4));
        scrollAmount = Math.max(0, Math.min(max, amount));
    }

    public E getSelected() { return selected; }
    public void setSelected(E entry) { selected = entry; }

    @Override public GuiEventListener getFocused() { return focused; }

    @Override @SuppressWarnings("unchecked")
    public void setFocused(GuiEventListener entry) { focused = (E) entry; }

    protected E getEntryAtPosition(double x, double y) {
        int offset = (int) Math.floor(y - getY()) - 4 + (int) scrollAmount;
        int index = offset / itemHeight;
        return x >= getRowLeft() && x <= getRowRight() && offset >= 0 && y < getBottom() && index < children.size() ? children.get(index) : null;
    }

    /**
     * Any mouse button reaches the row here, and a press on the scroll bar does nothing, unlike
     * the game's list, which takes only the left button and starts scrolling on a bar press.
     */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            setFocused(entry);
            return true;
        }
        return false;
    }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    /**
     * Only the rows are drawn here; the game's list also draws its background, a scroll bar and an
     * outline round the selected row.
     */
    @Override protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.enableScissor(getX(), getY(), getRight(), getBottom());
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= getY() && top <= getBottom()) {
                E entry = children.get(i);
                entry.render(guiGraphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY, entry == hovered, partialTick);
            }
        }
        guiGraphics.disableScissor();
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override public void setFocused(boolean focused) {}
        /**
         * This is always false here, while the game's entry counts as focused when its list's
         * focused child is this entry.
         */
        @Override public boolean isFocused() { return false; }
    }
}
