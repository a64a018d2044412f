// Stand-in for the game's Checkbox: a box and its label; pressing it flips the box and calls its OnValueChange.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractButton {
    public interface OnValueChange { void onValueChange(Checkbox checkbox, boolean value); }

    private boolean selected;
    private final OnValueChange onValueChange;

    private Checkbox(int x, int y, int width, Component message, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, 17, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) { return new Builder(message, font); }

    public boolean selected() { return selected; }

    @Override public void onPress() {
        selected = !selected;
        if (onValueChange != null) onValueChange.onValueChange(this, selected);
    }

    @Override protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The box is recorded as "[x] " or "[ ] " before the label, so a ticked box labelled
        // Enabled reads "[x] Enabled", where the game draws a sprite.
        guiGraphics.widget(this, (selected ? "[x] " : "[ ] ") + getMessage().getString());
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x, y;
        private int maxWidth = Integer.MAX_VALUE;
        private boolean selected;
        private OnValueChange onValueChange;
        private Tooltip tooltip;

        private Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder maxWidth(int maxWidth) { this.maxWidth = maxWidth; return this; }
        public Builder selected(boolean selected) { this.selected = selected; return this; }
        public Builder onValueChange(OnValueChange onValueChange) { this.onValueChange = onValueChange; return this; }
        public Builder tooltip(Tooltip tooltip) { this.tooltip = tooltip; return this; }

        /** The box (17 pixels) and a 4 pixel gap before the label, no wider than maxWidth. */
        public Checkbox build() {
            Checkbox box = new Checkbox(x, y, Math.min(maxWidth, 21 + font.width(message.getString())), message, selected, onValueChange);
            box.setTooltip(tooltip);
            return box;
        }
    }
}
