// Stand-in for the game's EditBox: a text field; while focused, typed characters are added and Backspace takes
// the last one away, each only when the filter accepts the new text.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public String getValue() { return value; }

    public void setValue(String text) {
        if (filter.test(text)) value = text;
    }

    @Override public boolean charTyped(char codePoint, int modifiers) {
        if (!visible || !isFocused() || codePoint < ' ') return false;
        setValue(value + codePoint);
        return true;
    }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused() || keyCode != 259) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.widget(this, value + (isFocused() ? "_" : ""));
    }
}
