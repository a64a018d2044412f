// Stand-in for the game's GuiGraphics: draws nothing, but records the text it is asked to draw and the widgets
// drawn, with their positions, so the host can print what a screen or the HUD shows. What a scissor area
// clips away is not recorded.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Text drawn at x, y; for a widget, its text and the widget. */
    public record Drawn(int x, int y, String text, AbstractWidget widget) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void renderOutline(int x, int y, int width, int height, int color) {}

    public void enableScissor(int x1, int y1, int x2, int y2) { scissors.push(new int[] {x1, y1, x2, y2}); }
    public void disableScissor() { scissors.pop(); }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record(x, y, x, y, text, null);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i).getString(), mouseX + 12, mouseY - 12 + i * 10, 0xFFFFFF);
    }

    /** A widget drawn with the given text; it is clipped when its middle lies outside the scissor area. */
    public void widget(AbstractWidget widget, String text) {
        record(widget.getX(), widget.getY(), widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2, text, widget);
    }

    private void record(int x, int y, int checkX, int checkY, String text, AbstractWidget widget) {
        int[] s = scissors.peek();
        if (s != null && (checkX < s[0] || checkX >= s[2] || checkY < s[1] || checkY >= s[3])) return;
        drawn.add(new Drawn(x, y, text, widget));
    }
}
