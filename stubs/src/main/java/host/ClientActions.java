// The host example's client side, as the game's client does it: joining and leaving a world, the client tick and
// the clock the server's time packets keep in step, the in-game GUI layers, and the player's screen actions (open,
// click, type, press a key, scroll, hover, close, render). Other mods' client parts are here too, by the names
// they carry in the game: their GUI layers, and Diet's inventory button, screen and tooltip lines.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientActions {
    /** The in-game GUI layers in drawing order: the game's, then those of the other mods loaded. */
    private static final List<ResourceLocation> LAYERS = List.of(VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.HOTBAR, VanillaGuiLayers.PLAYER_HEALTH,
            ResourceLocation.parse("legendarysurvivaloverhaul:temperature"), ResourceLocation.parse("legendarysurvivaloverhaul:wetness"),
            ResourceLocation.parse("legendarysurvivaloverhaul:thirst"), ResourceLocation.parse("legendarysurvivaloverhaul:body_damage"),
            ResourceLocation.parse("legendarysurvivaloverhaul:health_overhaul"), ResourceLocation.parse("cold_sweat:body_temperature"),
            ResourceLocation.parse("sanitydim:sanity"));
    /** GLFW key codes. */
    private static final Map<String, Integer> KEYS = Map.of("enter", 257, "escape", 256, "tab", 258, "backspace", 259,
            "right", 262, "left", 263, "down", 264, "up", 265, "f1", 290, "f3", 292);
    private static final Pattern NTH = Pattern.compile("(.*?)\\s*#(\\d+)");

    private final ThreatDirectorHost host;
    private final Minecraft mc;
    private GuiGraphics frame = new GuiGraphics();
    private int hudCount;
    private final List<String> layersDrawn = new ArrayList<>();
    private int mouseX = -1;
    private int mouseY = -1;

    ClientActions(ThreatDirectorHost host) {
        this.host = host;
        this.mc = host.minecraft;
        PacketDistributor.clientPlayer = () -> mc.player;
        mc.worldLoader = levelId -> {
            try {
                host.stopWorld();
                host.startWorld(levelId);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        if (ModList.get().isLoaded("diet")) loadDietClient();
        mc.setScreen(null);
    }

    /** The client joins the server's overworld: its level, its player, the clock; the screen closes. */
    void join(MinecraftServer server) {
        mc.level = new ClientLevel(Level.OVERWORLD, server.getGameRules());
        mc.player = new LocalPlayer(mc.level, ThreatDirectorHost.LOCAL);
        timePacket(server);
        mc.setScreen(null);
    }

    /** The client leaves: LoggingOut, no level or player, the title screen. */
    void leave() {
        if (mc.level == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.level = null;
        mc.player = null;
        mc.setScreen(null);
    }

    /** One client tick: the level's clock runs on unless paused, and the server's time packet comes every 20 ticks. */
    void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (mc.level != null && host.server != null) {
            if (!mc.isPaused()) {
                mc.level.setGameTime(mc.level.getGameTime() + 1);
                if (mc.level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) mc.level.setDayTime(mc.level.getDayTime() + 1);
            }
            if (host.server.overworld().getGameTime() % 20 == 0) timePacket(host.server);
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void timePacket(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        mc.level.setGameTime(overworld.getGameTime());
        mc.level.setDayTime(overworld.getDayTime());
        mc.level.setDifficulty(server.getDifficulty());
    }

    /** Runs a client action; false when the line is not one. */
    boolean act(String[] a, String line) throws Exception {
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (a[0]) {
            case "open" -> mc.setScreen(switch (arg) {
                case "title" -> new TitleScreen();
                case "options" -> new OptionsScreen(mc.screen, mc.options);
                case "select-world" -> new SelectWorldScreen(mc.screen);
                case "create-world" -> { CreateWorldScreen.openFresh(mc, mc.screen); yield mc.screen; }
                case "inventory" -> new InventoryScreen(mc.player);
                case "diet" -> new DietScreen();
                default -> throw new IllegalArgumentException("No screen " + arg + " (title, options, select-world, create-world, inventory, diet)");
            });
            case "click" -> click(arg);
            case "hover" -> {
                locate(arg);
                render();
            }
            case "type" -> {
                for (char c : line.substring(5).toCharArray()) screen().charTyped(c, 0);
            }
            case "key" -> key(arg);
            case "scroll" -> {
                mouseX = screen().width / 2;
                mouseY = screen().height / 2;
                screen().mouseScrolled(mouseX, mouseY, 0, -Double.parseDouble(arg));
            }
            case "close" -> mc.setScreen(null);
            case "render" -> render();
            case "leave" -> {
                if (host.server == null) throw new IllegalArgumentException("Not in a world");
                host.stopWorld();
                host.print("Left the world");
            }
            case "tooltip" -> tooltip(arg);
            case "sound" -> {
                mc.getSoundManager().play(SimpleSoundInstance.forUI(Holder.direct(new SoundEvent(ResourceLocation.parse(arg))), 1.0F));
                if (mc.getSoundManager().played.isEmpty()) host.print("Muted " + arg);
            }
            default -> { return false; }
        }
        return true;
    }

    /** After each line, as frames go by: the sounds played, a frame drawn, and the screen now shown if it changed. */
    void after(Object before) {
        for (ResourceLocation sound : mc.getSoundManager().played) host.print("Sound " + sound);
        mc.getSoundManager().played.clear();
        frame();
        if (mc.screen != before) host.print("Screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
    }

    private Screen screen() {
        if (mc.screen == null) throw new IllegalArgumentException("No screen is open");
        return mc.screen;
    }

    /** One frame: the GUI layers in a world (each between RenderGuiLayerEvent.Pre and Post), then the screen. */
    private void frame() {
        GuiGraphics g = new GuiGraphics();
        layersDrawn.clear();
        if (mc.level != null && mc.player != null) {
            for (ResourceLocation layer : LAYERS) {
                if (!ModList.get().isLoaded(layer.getNamespace()) && !layer.getNamespace().equals("minecraft")) continue;
                if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer, g)).isCanceled()) continue;
                layersDrawn.add(layer.toString());
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, g));
            }
        }
        hudCount = g.drawn.size();
        Screen screen = mc.screen;
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, g, mouseX, mouseY)).isCanceled()) {
            screen.render(g, mouseX, mouseY, 0.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g, mouseX, mouseY));
        }
        frame = g;
    }

    /** Prints a frame: the layers drawn, then each text and widget drawn at x,y (a widget in brackets). */
    void render() {
        frame();
        if (mc.level != null) host.print("Layers: " + String.join(", ", layersDrawn));
        if (hudCount > 0) host.print("HUD:");
        for (int i = 0; i < frame.drawn.size(); i++) {
            if (i == hudCount) host.print("Screen " + mc.screen.getClass().getSimpleName() + ":");
            GuiGraphics.Drawn d = frame.drawn.get(i);
            String text = shown(d);
            host.print("  " + d.x() + "," + d.y() + " " + (d.widget() == null ? text : "[" + text + "]" + (d.widget().active ? "" : " (inactive)")));
        }
    }

    /**
     * Moves the mouse onto what the screen shows: "x y", or a text or widget label (its exact text first, else the
     * first that contains it), "#n" picking the nth such.
     */
    private String locate(String target) {
        screen();
        String[] xy = target.split(" ");
        if (xy.length == 2 && xy[0].matches("-?\\d+") && xy[1].matches("-?\\d+")) {
            mouseX = Integer.parseInt(xy[0]);
            mouseY = Integer.parseInt(xy[1]);
            return target;
        }
        Matcher m = NTH.matcher(target);
        String text = m.matches() ? m.group(1) : target;
        int nth = m.matches() ? Integer.parseInt(m.group(2)) : 1;
        List<GuiGraphics.Drawn> screenPart = frame.drawn.subList(hudCount, frame.drawn.size());
        List<GuiGraphics.Drawn> found = screenPart.stream().filter(d -> shown(d).equals(text)
                || (d.widget() != null && ChatFormatting.stripFormatting(d.widget().getMessage().getString()).equals(text))).toList();
        if (found.isEmpty()) found = screenPart.stream().filter(d -> shown(d).toLowerCase().contains(text.toLowerCase())).toList();
        if (found.size() < nth) throw new IllegalArgumentException("Nothing on the screen reads '" + target + "'");
        GuiGraphics.Drawn d = found.get(nth - 1);
        mouseX = d.widget() != null ? d.x() + d.widget().getWidth() / 2 : d.x() + mc.font.width(d.text()) / 2;
        mouseY = d.widget() != null ? d.y() + d.widget().getHeight() / 2 : d.y() + 4;
        return shown(d);
    }

    private static String shown(GuiGraphics.Drawn d) { return ChatFormatting.stripFormatting(d.text()); }

    /** A left click, between ScreenEvent.MouseButtonPressed.Pre (which may cancel it) and Post. */
    private void click(String target) {
        String what = locate(target);
        Screen screen = mc.screen;
        host.print("Clicked " + what + " at " + mouseX + "," + mouseY);
        if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, 0)).isCanceled()) return;
        screen.mouseClicked(mouseX, mouseY, 0);
        NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen, mouseX, mouseY, 0));
    }

    /** A key, N times, goes to the screen; with none open, F1 hides the GUI and F3 shows the debug screen. */
    private void key(String arg) {
        String[] k = arg.split(" ");
        Integer code = KEYS.get(k[0].toLowerCase());
        if (code == null) throw new IllegalArgumentException("No key " + k[0] + " " + KEYS.keySet());
        for (int i = k.length > 1 ? Integer.parseInt(k[1]) : 1; i > 0; i--) {
            if (mc.screen != null) mc.screen.keyPressed(code, 0, 0);
            else if (code == 290) mc.options.hideGui = !mc.options.hideGui;
            else if (code == 292) mc.getDebugOverlay().toggleOverlay();
        }
        host.print("Pressed " + arg);
    }

    /** An item's tooltip lines, after ItemTooltipEvent. */
    private void tooltip(String id) {
        Items.AIR.getClass(); // the game's items are registered when Items loads
        if (BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)) == null) throw new IllegalArgumentException("Unknown item " + id);
        List<Component> lines = new ArrayList<>(List.of(Component.literal(id)));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(mc.player, lines));
        for (Component line : lines) host.print("Tooltip: " + line.getString());
    }

    /** Diet's client side: its button on the inventory screen, which opens its screen, and its tooltip lines. */
    private void loadDietClient() {
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Init.Post.class, e -> {
            if (e.getScreen() instanceof InventoryScreen s) e.addListener(new DynamicButton(s.width / 2 + 60, s.height / 2 - 20, b -> mc.setScreen(new DietScreen())));
        });
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, e -> e.getToolTip().add(Component.literal("Diet: Proteins 25%")));
    }

    /** Diet's inventory button, by its name in the game. */
    static final class DynamicButton extends Button {
        DynamicButton(int x, int y, OnPress onPress) { super(x, y, 40, 18, Component.literal("Diet"), onPress, java.util.function.Supplier::get); }
    }

    /** Diet's screen, by its name in the game. */
    static final class DietScreen extends Screen {
        DietScreen() { super(Component.literal("Diet")); }

        @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            guiGraphics.drawCenteredString(font, "Diet", width / 2, 20, 0xFFFFFF);
            super.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }
}
