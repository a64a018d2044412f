// Stand-in for the game's DebugScreenOverlay: whether the F3 screen is shown.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    private boolean shown;

    public boolean showDebugScreen() { return shown; }
    public void toggleOverlay() { shown = !shown; }
}
