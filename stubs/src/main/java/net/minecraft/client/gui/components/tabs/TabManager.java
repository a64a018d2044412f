// Stand-in for the game's TabManager: the current tab of a screen; switching takes the old tab's widgets off the
// screen and puts the new tab's on.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public class TabManager {
    private final Consumer<AbstractWidget> addWidget;
    private final Consumer<AbstractWidget> removeWidget;
    private Tab currentTab;

    public TabManager(Consumer<AbstractWidget> addWidget, Consumer<AbstractWidget> removeWidget) {
        this.addWidget = addWidget;
        this.removeWidget = removeWidget;
    }

    public void setCurrentTab(Tab tab, boolean playClickSound) {
        if (currentTab != null) currentTab.visitChildren(removeWidget);
        currentTab = tab;
        tab.visitChildren(addWidget);
    }

    public Tab getCurrentTab() { return currentTab; }
}
