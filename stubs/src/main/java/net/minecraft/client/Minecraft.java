// Stand-in for the game's client (Minecraft): its game directory, options, font, window, the level and player it
// shows, the saves folder, sounds, and the screen on display. setScreen posts NeoForge's ScreenEvent.Opening and
// Closing and initialises the new screen; no screen outside a world means the title screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /** Opens a saved world by its folder name under saves/, creating it when new: the host starts it. */
    public interface WorldLoader { void load(String levelId); }

    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public WorldLoader worldLoader;
    private final Window window = new Window(480, 270);
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final SoundManager soundManager = new SoundManager();
    private final LevelStorageSource levelSource;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(gameDirectory);
        this.levelSource = new LevelStorageSource(gameDirectory.toPath().resolve("saves"));
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }
    public DebugScreenOverlay getDebugOverlay() { return debugOverlay; }
    public SoundManager getSoundManager() { return soundManager; }
    public LevelStorageSource getLevelSource() { return levelSource; }

    /** Single player pauses while a pausing screen is open. */
    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }

    public void setScreen(Screen next) {
        if (next == null && level == null) next = new TitleScreen();
        Screen old = screen;
        if (next != null && NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(old, next)).isCanceled()) return;
        if (old != null && next != old) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
