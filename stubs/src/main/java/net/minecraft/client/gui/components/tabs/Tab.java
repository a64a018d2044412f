// Stand-in for the game's Tab: a page of a tabbed screen, with its title and widgets.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public interface Tab {
    Component getTabTitle();
    void visitChildren(Consumer<AbstractWidget> consumer);
}
