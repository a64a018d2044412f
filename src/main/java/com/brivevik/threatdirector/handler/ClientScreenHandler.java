/*
 * Client-side event listeners that make vanilla screens, HUD layers, sounds and item tooltips
 * follow the active threat settings. getActiveSettings is the shared source: it returns synced
 * settings while a world is loaded and the staged creation-context settings otherwise, and every
 * hook that calls it stops early on null. On the options and world-creation screens, the vanilla
 * difficulty button is replaced with one that opens ThreatDirectorScreen; on CreateWorldScreen,
 * render and click events keep hiding vanilla difficulty buttons and show the replacement only
 * while isGameTab reports the Game tab. The static fields pendingNextScreen and
 * lastThreatDirectorButton carry state between the Opening, Closing and render events, and they
 * decide when the creation context is reset. On SelectWorldScreen, the drawing code and the click
 * handler use the same badge geometry next to each world row.
 */
package com.brivevik.threatdirector.handler;

import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.client.screen.ThreatDirectorScreen;
import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.client.world.WorldThreatInfoReader;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorCreationContext;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.data.packet.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.LockIconButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.storage.LevelSummary;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "threatdirector", value = Dist.CLIENT)
public class ClientScreenHandler {

    /**
     * The screen most recently passed to an Opening event, or null when the game is closing to no
     * screen. onScreenClosing reads it to learn where CreateWorldScreen is going. Before the first
     * Opening it is null, so a Closing of CreateWorldScreen at that point resets the context.
     */
    private static Screen pendingNextScreen = null;

    /**
     * Ekranlar başlatıldıktan sonra dinamik kontrolleri günceller.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // LOWEST priority makes this run after other listeners have added their widgets, so the
        // replacement and the removal below can see those widgets.
        Screen screen = event.getScreen();

        // Vanilla zorluk butonunu Threat Director butonuyla değiştir
        if (screen instanceof OptionsScreen || screen instanceof CreateWorldScreen) {
            // Both screen types carry a difficulty cycle button. Only the CreateWorldScreen
            // variant gets the tab-aware button and is remembered for later repositioning.
            overrideDifficultyButtons(screen, event);
        }

        // Diet kapalıysa Diet modunun eklediği butonları kaldır
        ThreatSettings settings = getActiveSettings();
        // Diet is treated as off when either the master switch or the nutrition switch is off.
        // onScreenOpening and onItemTooltip use the same test.
        if (settings != null && (!settings.isMasterDietEnabled() || !settings.isNutritionEnabled())) {
            // Matches are collected into a separate list first, so removeListener does not change
            // the listener list while the stream is still reading it.
            List<GuiEventListener> widgetsToRemove = event.getListenersList().stream()
                    .filter(w -> w.getClass().getSimpleName().contains("DynamicButton") 
                            || w.getClass().getName().contains("illusivesoulworks.diet"))
                    .toList();
            
            widgetsToRemove.forEach(event::removeListener);
        }
    }

    /**
     * Tracks screen transitions. It blocks one screen class while diet is off, and it clears the
     * staged creation context when the user enters or leaves world creation from the menus.
     */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        Screen nextScreen = event.getScreen();
        Screen currentScreen = event.getCurrentScreen();

        // This is recorded for every opening before any check, including an opening that is
        // canceled just below.
        pendingNextScreen = nextScreen;

        // Diet ekranını engelleme
        if (nextScreen != null && nextScreen.getClass().getName().contains("DietScreen")) {
            ThreatSettings settings = getActiveSettings();
            if (settings != null && (!settings.isMasterDietEnabled() || !settings.isNutritionEnabled())) {
                // Canceling the Opening event leaves the current screen in place, so the blocked
                // screen never shows.
                event.setCanceled(true);
                ThreatDirector.LOGGER.debug("[ClientScreenHandler] Diet ekranı açılışı engellendi (Diet kapalı).");
                return;
            }
        }

        // Menüden yeni dünya oluşturma ekranına geçildiyse context'i sıfırla
        if (nextScreen instanceof CreateWorldScreen && (currentScreen instanceof SelectWorldScreen || currentScreen instanceof TitleScreen || currentScreen == null)) {
            // A fresh entry into world creation from the world list, the title screen or no screen
            // starts from a clean staged context, so settings from an abandoned session do not
            // carry over.
            ThreatDirectorCreationContext.reset();
            ThreatDirector.LOGGER.info("[ClientScreenHandler] Yeni dünya oluşturma oturumu başladı. Staged context sıfırlandı.");
        }

        // Dünya oluşturma ekranından menüye geri dönülürse de yine kirlenmiş veriyi temizle
        if (currentScreen instanceof CreateWorldScreen && (nextScreen instanceof SelectWorldScreen || nextScreen instanceof TitleScreen || nextScreen == null)) {
            // This covers a direct switch back to a menu. onScreenClosing makes the same test
            // through pendingNextScreen, so both handlers may reset during one transition.
            ThreatDirectorCreationContext.reset();
            ThreatDirector.LOGGER.info("[ClientScreenHandler] Dünya oluşturma iptal edildi. Staged context ve kilit sıfırlandı.");
        }
    }

    /**
     * Aktif oyun veya staged ayar durumuna göre Minecraft HUD katmanlarını yakalayıp iptal eder.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Pre event) {
        // HIGHEST priority cancels the layer before lower-priority listeners see it. Layers
        // without an id are left alone.
        ResourceLocation id = event.getName();
        if (id == null) return;

        String namespace = id.getNamespace();
        // Only the path is lowercased, so layer-name checks ignore case while the namespace must
        // match exactly.
        String path = id.getPath().toLowerCase(Locale.ROOT);

        ThreatSettings settings = getActiveSettings();
        if (settings == null) return;

        // The peaceful preset hides the HUDs of the `cold_sweat` and sanity namespaces below, but
        // it does not affect the `legendarysurvivaloverhaul` layers.
        boolean peaceful = settings.getPreset() == ThreatPreset.PEACEFUL;

        // Legendary Survival Overhaul (LSO)
        if (namespace.equals("legendarysurvivaloverhaul")) {
            // 1. Master Switch should completely control LSO visibility
            if (!settings.isMasterLSOEnabled()) {
                // The master switch is checked before any per-layer switch, so with it off every
                // layer in this namespace is hidden, whatever the other flags say.
                event.setCanceled(true);
                return;
            }
            
            // 2. Accurate mapping of individual layers
            if (path.contains("wetness") && !settings.isWetnessEnabled()) {
                // Checks run in order and use substring matches, so one layer can match several of
                // them. For example, a path "body_temperature" contains "temp": it is hidden if
                // temperature is off; if temperature is on, it falls through to the body check and
                // is hidden when body damage is off.
                event.setCanceled(true);
                return;
            }
            if ((path.contains("temperature") || path.contains("temp") || path.contains("cold_hunger")) && !settings.isTemperatureEnabled()) {
                event.setCanceled(true);
                return;
            }
            if (path.contains("thirst") && !settings.isThirstEnabled()) {
                event.setCanceled(true);
                return;
            }
            if ((path.contains("body") || path.contains("damage")) && !settings.isBodyDamageEnabled()) {
                event.setCanceled(true);
                return;
            }
            if (path.contains("health_overhaul") || path.contains("broken_heart")) {
                // Health layers are hidden only when the health overhaul is off and
                // heartsLostOnDeath is zero or less. For example, with the overhaul off but 2
                // hearts lost on death, the layers stay visible.
                if (!settings.isHealthOverhaulEnabled() && settings.getHeartsLostOnDeath() <= 0) {
                    event.setCanceled(true);
                    return;
                }
            }
            // Returning here means namespaces handled above never reach the checks below. A layer
            // path that matches no rule renders normally.
            return;
        }

        // Cold Sweat - module disabled or peaceful hides its HUD
        if (namespace.equals("cold_sweat") || namespace.equals("coldsweat")) {
            // Either a disabled module or the peaceful preset hides the whole namespace. There are
            // no per-layer rules for these namespaces.
            if (!settings.isMasterColdSweatEnabled() || peaceful) {
                event.setCanceled(true);
                return;
            }
        }

        // Sanity - module disabled or peaceful hides its HUD
        if (namespace.equals("sanitydim") || namespace.equals("sanity") || namespace.equals("sanity_renewed")) {
            if (!settings.isMasterSanityEnabled() || peaceful) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * Aktif oyun veya staged ayar durumuna göre sahnede çalan efekt seslerini susturur.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlaySound(PlaySoundEvent event) {
        // Silences sounds from the namespaces the settings switch off. Setting the event's sound
        // to null is how a play is suppressed. Sounds without a location, or with no active
        // settings, pass through untouched.
        if (event.getSound() == null) return;

        ThreatSettings settings = getActiveSettings();
        if (settings == null) return;

        ResourceLocation loc = event.getSound().getLocation();
        if (loc == null) return;

        String ns = loc.getNamespace();
        String path = loc.getPath().toLowerCase(Locale.ROOT);
        boolean peaceful = settings.getPreset() == ThreatPreset.PEACEFUL;

        // The sanity namespaces follow the same rule as their HUD layers: muted when the module is
        // off or the preset is peaceful.
        if (ns.equals("sanitydim") || ns.equals("sanity") || ns.equals("sanity_renewed")) {
            if (!settings.isMasterSanityEnabled() || peaceful) {
                event.setSound(null);
                return;
            }
        }

        if (ns.equals("legendarysurvivaloverhaul")) {
            // Mute all LSO sounds when the module is off, and breathing sounds when temperature is off
            if (!settings.isMasterLSOEnabled() || (!settings.isTemperatureEnabled() && path.contains("breath"))) {
                event.setSound(null);
            }
            return;
        }
    }

    /**
     * Eğer Diet modu tamamen kapalıysa öğelerin açıklamalarından (tooltip) Diet kalıntılarını sıyırır.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemTooltip(ItemTooltipEvent event) {
        // LOWEST priority lets lines added by other listeners reach the tooltip before it is
        // filtered.
        ThreatSettings settings = getActiveSettings();
        if (settings == null) return;

        boolean dietActive = settings.isMasterDietEnabled() && settings.isNutritionEnabled();
        if (!dietActive && event.getToolTip() != null) {
            // Diet besin grubu satırlarını kaldır
            event.getToolTip().removeIf(comp -> {
                String str = comp.getString().toLowerCase(Locale.ROOT);
                if ((str.contains("diet") || str.contains("grain") || str.contains("fruit") || str.contains("vegetable") || str.contains("protein") || str.contains("sugar") || str.contains("tahıl") || str.contains("meyve") || str.contains("sebze"))
                        && (str.contains("%") || str.contains("besin") || str.contains("diyet") || str.contains("groups.diet"))) {
                    return true;
                }
                // Çeviri anahtarlarına bak
                if (comp.getContents() instanceof net.minecraft.network.chat.contents.TranslatableContents tc) {
                    String key = tc.getKey().toLowerCase(Locale.ROOT);
                    if (key.startsWith("tooltip.diet") || key.startsWith("groups.diet") || key.contains("diet")) {
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * Dünya aktifse istemci önbelleğindeki senkronize ayarları, aktif değilse dünya oluşturma bağlamındaki ayarları döndürür.
     */
    public static ThreatSettings getActiveSettings() {
        // A non-null client level means a world is loaded. Either source may return null, so
        // callers guard against a null result.
        if (Minecraft.getInstance().level != null) {
            return ClientPacketHandler.getClientCachedSettings();
        } else {
            return ThreatDirectorCreationContext.peekSettings();
        }
    }

    // --- Dinamik Threat Director Zorluk Butonu ve Yeni Dünya Oluşturma Arayüzü Güncellemeleri ---

    private static Button lastThreatDirectorButton = null;

    @SubscribeEvent
    public static void onScreenClosing(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof CreateWorldScreen) {
            lastThreatDirectorButton = null;
            
            // Dünya oluşturma ekranından çıkılıyorsa ve menülere gidiliyorsa (veya null ise) context'i temizle!
            if (pendingNextScreen instanceof SelectWorldScreen || pendingNextScreen instanceof TitleScreen || pendingNextScreen == null) {
                ThreatDirectorCreationContext.reset();
                ThreatDirector.LOGGER.info("[ClientScreenHandler] CreateWorldScreen kapandı ve menüye dönüldü. Context temizlendi.");
            }
        }
    }

    /**
     * Cached reflective handle to the screen's TabManager field, plus a flag so the field lookup
     * runs only once. If no such field is found, the handle stays null and isGameTab always uses
     * its widget-label fallback.
     */
    private static java.lang.reflect.Field TAB_MANAGER_FIELD = null;
    private static boolean TAB_MANAGER_LOOKUP_ATTEMPTED = false;

    /**
     * Merkezi sekme kontrolü. Aktif sekme "Oyun"(Game) ise true, "Dünya"(World) veya "Diğer"(More) ise false döner.
     */
    public static boolean isGameTab(CreateWorldScreen screen) {
        // The flag is set before the try, so a lookup that throws or finds nothing is never
        // retried.
        if (!TAB_MANAGER_LOOKUP_ATTEMPTED) {
            TAB_MANAGER_LOOKUP_ATTEMPTED = true;
            try {
                for (java.lang.reflect.Field f : CreateWorldScreen.class.getDeclaredFields()) {
                    // The field is matched by declared type rather than by name, and the first
                    // field whose type is TabManager or a subtype is used.
                    if (net.minecraft.client.gui.components.tabs.TabManager.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        TAB_MANAGER_FIELD = f;
                        break;
                    }
                }
            } catch (Throwable e) {
                // Ignore
            }
        }

        if (TAB_MANAGER_FIELD != null) {
            try {
                Object tm = TAB_MANAGER_FIELD.get(screen);
                if (tm instanceof net.minecraft.client.gui.components.tabs.TabManager tabManager) {
                    net.minecraft.client.gui.components.tabs.Tab current = tabManager.getCurrentTab();
                    if (current != null) {
                        // Tests run from most to least specific: the tab class's simple name, then
                        // the title's translation key, then the displayed title in English or
                        // Turkish. The first test that decides returns, and anything thrown drops
                        // through to the fallback.
                        String className = current.getClass().getSimpleName();
                        if (className.contains("GameTab")) {
                            return true;
                        }
                        if (className.contains("WorldTab") || className.contains("MoreTab")) {
                            return false;
                        }

                        // Tab başlığını (TabTitle) kontrol et
                        net.minecraft.network.chat.Component title = current.getTabTitle();
                        if (title != null) {
                            if (title.getContents() instanceof net.minecraft.network.chat.contents.TranslatableContents tc) {
                                String key = tc.getKey().toLowerCase(Locale.ROOT);
                                if (key.contains("game")) return true;
                                if (key.contains("world") || key.contains("more")) return false;
                            }
                            String titleStr = title.getString().toLowerCase(Locale.ROOT);
                            if (titleStr.contains("game") || titleStr.contains("oyun")) return true;
                            if (titleStr.contains("world") || titleStr.contains("dünya") || titleStr.contains("more") || titleStr.contains("daha")) return false;
                        }
                    }
                }
            } catch (Throwable e) {
                // Ignore and fallback
            }
        }

        // Yedek Fallback: Ekranda World (Tohum, Yapılar) veya More (Oyun Kuralları, Veri Paketleri) widget'ları var mı bak
        boolean hasWorldOrMoreWidgets = screen.children().stream()
                .anyMatch(w -> {
                    // Fallback: the Game tab is assumed unless some widget's key or label matches
                    // a World-tab or More-tab marker. A screen with no recognizable widgets
                    // therefore counts as the Game tab.
                    if (w instanceof net.minecraft.client.gui.components.AbstractWidget aw) {
                        if (aw.getMessage().getContents() instanceof net.minecraft.network.chat.contents.TranslatableContents tc) {
                            String k = tc.getKey().toLowerCase(Locale.ROOT);
                            if (k.contains("seed") || k.contains("mapfeatures") || k.contains("bonusitems") || k.contains("gamerules") || k.contains("datapack")) {
                                return true;
                            }
                        }
                        String text = aw.getMessage().getString().toLowerCase(Locale.ROOT);
                        return text.contains("seed") || text.contains("tohum") || text.contains("structures") || text.contains("yapı")
                                || text.contains("game rules") || text.contains("oyun kuralları") || text.contains("data pack") || text.contains("veri paket");
                    }
                    return false;
                });

        return !hasWorldOrMoreWidgets;
    }

    /**
     * CreateWorldScreen üzerindeki temizlik operasyonları.
     */
    public static void sanitizeCreateWorldScreen(CreateWorldScreen screen) {
        // Called before and after every frame and on every mouse press, so each step is written to
        // be repeatable. After the first pass has removed the vanilla difficulty button, later
        // passes find nothing to hide.
        boolean gameTabActive = isGameTab(screen);

        Button tdButton = lastThreatDirectorButton;
        // onScreenClosing clears the remembered button, including when this screen closes to open
        // ThreatDirectorScreen. On return the button is found again by its label, so the scan
        // depends on the translated text containing "BriveVik".
        if (tdButton == null) {
            // Eğer CreateWorldScreen ekranı yeniden açılmışsa listeyi tara
            for (GuiEventListener listener : screen.children()) {
                if (listener instanceof Button btn && btn.getMessage().getString().contains("BriveVik")) {
                    tdButton = btn;
                    lastThreatDirectorButton = btn;
                    break;
                }
            }
        }

        // Threat Director butonu yalnızca Oyun sekmesinde görünür ve aktif olur
        if (tdButton != null) {
            // Visibility and active are set together, so on the World and More tabs the button
            // neither draws nor takes input.
            tdButton.visible = gameTabActive;
            tdButton.active = gameTabActive;
        }

        // The list is created only when a difficulty button is actually found, which after the
        // first pass is usually never.
        List<GuiEventListener> vanillaButtonsToRemove = null;

        for (GuiEventListener listener : screen.children()) {
            // Difficulty cycle buttons are recognized by their current value's type. The
            // replacement takes the position and width of the last one found; once those buttons
            // are gone, it keeps its previous geometry.
            if (listener instanceof CycleButton<?> cb && cb.getValue() instanceof Difficulty) {
                if (tdButton != null) {
                    tdButton.setX(cb.getX());
                    tdButton.setY(cb.getY());
                    tdButton.setWidth(cb.getWidth());
                }

                cb.visible = false;
                cb.active = false;

                if (vanillaButtonsToRemove == null) {
                    vanillaButtonsToRemove = new ArrayList<>();
                }
                vanillaButtonsToRemove.add(cb);
            }
        }

        if (vanillaButtonsToRemove != null) {
            // Removal happens after the loop so the children list being iterated above is not
            // changed mid-iteration. Each button is dropped from renderables as well, so it is
            // neither drawn nor hit-tested.
            for (GuiEventListener l : vanillaButtonsToRemove) {
                if (l instanceof net.minecraft.client.gui.components.Renderable r) {
                    screen.renderables.remove(r);
                }
                screen.children().remove(l);
            }
        }
    }

    /**
     * Running before each frame hides a difficulty button the moment it appears among the
     * children, not only right after Init.Post.
     */
    @SubscribeEvent
    public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        if (event.getScreen() instanceof CreateWorldScreen createWorldScreen) {
            sanitizeCreateWorldScreen(createWorldScreen);
        }
    }

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        // The summary card is drawn after the screen's own widgets so it sits on top of them. On
        // the world list, badges are drawn for each visible row.
        Screen screen = event.getScreen();
        if (screen instanceof CreateWorldScreen createWorldScreen) {
            sanitizeCreateWorldScreen(createWorldScreen);
            // The badge method checks the tab again itself, so this test only avoids extra work.
            if (isGameTab(createWorldScreen)) {
                renderThreatSummaryBadge(createWorldScreen, event.getGuiGraphics());
            }
        } else if (screen instanceof SelectWorldScreen selectWorldScreen) {
            renderSelectWorldThreatBadges(selectWorldScreen, event.getGuiGraphics(), event.getMouseX(), event.getMouseY());
        }
    }

    @SubscribeEvent
    public static void onScreenMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getScreen() instanceof CreateWorldScreen createWorldScreen) {
            sanitizeCreateWorldScreen(createWorldScreen);
        }

        // Only the left button is handled. The world list is found by scanning the screen's
        // children, as the badge renderer does.
        if (event.getButton() == 0 && event.getScreen() instanceof SelectWorldScreen selectWorldScreen) {
            WorldSelectionList list = null;
            for (GuiEventListener listener : selectWorldScreen.children()) {
                if (listener instanceof WorldSelectionList wsl) {
                    list = wsl;
                    break;
                }
            }
            if (list == null) return;

            List<WorldSelectionList.Entry> entries = list.children();
            if (entries == null || entries.isEmpty()) return;

            int listTop = list.getY();
            int listBottom = list.getBottom();
            int rowRight = list.getRowRight();

            int mouseX = (int) event.getMouseX();
            int mouseY = (int) event.getMouseY();

            // Presses above or below the list are ignored, which matches the scissor band the
            // badges are clipped to.
            if (mouseY < listTop || mouseY > listBottom) return;

            // This geometry must match renderSelectWorldThreatBadges. For example, with a screen
            // width of 380 and a rowRight of 300: badgeX is 304, and 304 + 88 = 392 exceeds 378,
            // so the width becomes max(60, 380 - 304 - 2) = 74.
            int badgeWidth = 88;
            int badgeHeight = 30;
            // Rozet satırın hemen sağına yerleşir; ekrana sığmazsa daraltılır
            int badgeX = rowRight + 4;
            if (badgeX + badgeWidth > selectWorldScreen.width - 2) {
                badgeWidth = Math.max(60, selectWorldScreen.width - badgeX - 2);
            }

            for (int i = 0; i < entries.size(); i++) {
                WorldSelectionList.Entry entry = entries.get(i);
                if (entry instanceof WorldSelectionList.WorldListEntry worldEntry) {
                    // The hit box starts 3 pixels below the row top and its bounds are inclusive,
                    // just like the drawn badge.
                    int rowTop = com.brivevik.threatdirector.client.world.WorldThreatInfoReader.getRowTop(list, i);

                    int badgeY = rowTop + 3;
                    if (mouseX >= badgeX && mouseX <= badgeX + badgeWidth &&
                        mouseY >= badgeY && mouseY <= badgeY + badgeHeight) {
                        
                        // Clicking a badge selects that world and plays the UI click sound. The
                        // event is not canceled, so vanilla handling of the press still runs
                        // afterwards.
                        list.setSelected(worldEntry);
                        net.minecraft.client.Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        return;
                    }
                }
            }
        }
    }

    /**
     * The listener list is copied before scanning. If several buttons match, the last difficulty
     * button and the last lock button found are the ones used.
     */
    private static void overrideDifficultyButtons(Screen screen, ScreenEvent.Init.Post event) {
        List<GuiEventListener> listeners = new ArrayList<>(event.getListenersList());
        
        CycleButton<?> foundDifficultyButton = null;
        LockIconButton foundLockButton = null;

        for (GuiEventListener listener : listeners) {
            if (listener instanceof CycleButton<?> cycleButton) {
                if (cycleButton.getValue() instanceof Difficulty) {
                    foundDifficultyButton = cycleButton;
                }
            } else if (listener instanceof LockIconButton lockButton) {
                foundLockButton = lockButton;
            }
        }

        if (foundDifficultyButton != null) {
            int x = foundDifficultyButton.getX();
            int y = foundDifficultyButton.getY();
            int width = foundDifficultyButton.getWidth();
            int height = foundDifficultyButton.getHeight();

            // Eğer LockIconButton bulunduysa, onun genişliğini de hesaba katıp tek bir buton genişliği yap
            if (foundLockButton != null) {
                // The lock button is removed only when a difficulty button is also present. Its
                // width plus a 4-pixel gap is merged into the replacement; for example, 150 + 20 +
                // 4 gives a 174-wide button.
                event.removeListener(foundLockButton);
                width = width + foundLockButton.getWidth() + 4;
            }

            event.removeListener(foundDifficultyButton);

            Button threatDirectorButton;
            boolean isWorldCreation = screen instanceof CreateWorldScreen;
            
            // On world creation, the button is the tab-aware subclass and opens
            // ThreatDirectorScreen with true. On the options screen, it is a plain button that
            // passes false.
            if (isWorldCreation) {
                threatDirectorButton = new ThreatDirectorCreateWorldButton(
                        x, y,
                        width, height,
                        ThreatDirectorLang.comp("threatdirector.worldcreation.button"),
                        btn -> {
                            Minecraft.getInstance().setScreen(new ThreatDirectorScreen(screen, true));
                        },
                        (CreateWorldScreen) screen
                );
            } else {
                threatDirectorButton = Button.builder(
                        ThreatDirectorLang.comp("threatdirector.worldcreation.button"),
                        btn -> {
                            Minecraft.getInstance().setScreen(new ThreatDirectorScreen(screen, false));
                        }
                ).bounds(x, y, width, height).build();
            }

            if (isWorldCreation) {
                // Only the creation button is remembered, because sanitizeCreateWorldScreen
                // repositions and toggles it.
                lastThreatDirectorButton = threatDirectorButton;
            }

            event.addListener(threatDirectorButton);
            ThreatDirector.LOGGER.info("[ClientScreenHandler] {} üzerindeki vanilla zorluk butonu Threat Director butonu ile değiştirildi. (x: {}, y: {})", screen.getClass().getSimpleName(), x, y);
        }
    }

    /**
     * Button that calls isGameTab on its parent screen for every render, click and hover check. On
     * other tabs it draws nothing and ignores the mouse, even while its visible flag is still
     * true.
     */
    public static class ThreatDirectorCreateWorldButton extends Button {
        private final CreateWorldScreen parentScreen;

        public ThreatDirectorCreateWorldButton(int x, int y, int width, int height, Component message, OnPress onPress, CreateWorldScreen parentScreen) {
            // The narration lambda just returns the supplied default narration text.
            super(x, y, width, height, message, onPress, supplier -> supplier.get());
            this.parentScreen = parentScreen;
        }

        @Override
        public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            if (!isGameTab(parentScreen)) return;
            super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (!isGameTab(parentScreen)) return false;
            return super.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            if (!isGameTab(parentScreen)) return false;
            return super.isMouseOver(mouseX, mouseY);
        }
    }

    /**
     * Draws a summary card to the left of the centered button column, which starts at width/2 -
     * 105. For example, width 854 gives a right edge of 314, a width of 135 and x 179; width 427
     * gives a width of 94 at x 6; width 300 leaves only 31, which is under 60, so nothing is
     * drawn.
     */
    private static void renderThreatSummaryBadge(CreateWorldScreen screen, GuiGraphics guiGraphics) {
        if (!isGameTab(screen)) return;
        Font font = Minecraft.getInstance().font;
        ThreatSettings settings = ThreatDirectorCreationContext.peekSettings();

        int buttonColumnLeft = screen.width / 2 - 105;
        int maxBadgeRight = buttonColumnLeft - 8; // 8 pixels spacing from buttons
        int badgeWidth = Math.min(135, maxBadgeRight - 6);
        if (badgeWidth < 60) return; // Ekran çok dar, çizme

        int badgeX = maxBadgeRight - badgeWidth;
        // The card's top and height are fixed, and every row below is placed at a fixed offset
        // from cardY.
        int cardY = 52;
        int cardHeight = 154;

        // Cam/Şeffaf Arka Plan
        guiGraphics.fill(badgeX, cardY, badgeX + badgeWidth, cardY + cardHeight, 0x90000000); // Siyah yarı şeffaf
        int borderColor = 0xFF555555;
        guiGraphics.fill(badgeX, cardY, badgeX + badgeWidth, cardY + 1, borderColor); // Üst
        guiGraphics.fill(badgeX, cardY + cardHeight - 1, badgeX + badgeWidth, cardY + cardHeight, borderColor); // Alt
        guiGraphics.fill(badgeX, cardY, badgeX + 1, cardY + cardHeight, borderColor); // Sol
        guiGraphics.fill(badgeX + badgeWidth - 1, cardY, badgeX + badgeWidth, cardY + cardHeight, borderColor); // Sağ

        // Başlık Bölümü
        guiGraphics.fill(badgeX + 1, cardY + 1, badgeX + badgeWidth - 1, cardY + 15, 0x40AA0000); // Şık bordo başlık arkaplanı

        String titleText;
        // The § sequences are Minecraft formatting codes; the lock glyph is added when the staged
        // settings are locked.
        if (settings.isLocked()) {
            titleText = "§4§lBRIVEVIK §c🔒"; // Kırmızı kilit
        } else {
            titleText = "§4§lBRIVEVIK"; // Sadece logo
        }
        guiGraphics.drawCenteredString(font, titleText, badgeX + badgeWidth / 2, cardY + 4, 0xFFFFFF);

        // Zorluk ve Kilit Durumu
        String diffLabel = ThreatDirectorLang.get("threatdirector.badge.difficulty");
        String diffTitle;
        // Peaceful is checked before the custom flag, so a peaceful preset never shows the custom
        // label.
        if (settings.getPreset() == ThreatPreset.PEACEFUL) {
            diffTitle = "§a" + diffLabel + " " + ThreatDirectorLang.get("threatdirector.badge.peaceful");
        } else if (settings.isCustom()) {
            diffTitle = "§e" + diffLabel + " §6" + ThreatDirectorLang.get("threatdirector.badge.custom");
        } else {
            diffTitle = "§e" + diffLabel + " " + settings.getPreset().getFormattedName().getString();
        }

        // Kilit ikonu ekle
        if (settings.isLocked()) {
            diffTitle += " §c🔒";
        }
        guiGraphics.drawString(font, diffTitle, badgeX + 4, cardY + 19, 0xFFFFFF);

        // Ayırıcı Çizgi
        guiGraphics.fill(badgeX + 4, cardY + 30, badgeX + badgeWidth - 4, cardY + 31, 0x30FFFFFF);

        // Canlı İstatistikler (Renkli Emojilerle)
        String healthStr = String.format(java.util.Locale.US, "§c❤ §f%.1fx §7(+%.0f%%)", 
                settings.getZombieHealthMultiplier(), settings.getDailyHealthScaling() * 100f);
        // Multipliers are printed with the US locale and daily scaling is shown as a percentage;
        // for example, 1.5 and 0.05 render as "1.5x (+5%)".
        guiGraphics.drawString(font, healthStr, badgeX + 4, cardY + 35, 0xFFFFFF);

        String damageStr = String.format(java.util.Locale.US, "§6⚔ §f%.1fx §7(+%.0f%%)", 
                settings.getZombieDamageMultiplier(), settings.getDailyDamageScaling() * 100f);
        guiGraphics.drawString(font, damageStr, badgeX + 4, cardY + 47, 0xFFFFFF);

        String speedStr = String.format(java.util.Locale.US, "§b⚡ §f%.2fx §7(+%.0f%%)", 
                settings.getZombieSpeedMultiplier(), settings.getDailySpeedScaling() * 100f);
        guiGraphics.drawString(font, speedStr, badgeX + 4, cardY + 59, 0xFFFFFF);

        // Horde İstatistiği
        String hordeText = settings.isHordeEnabled()
                ? "§a" + ThreatDirectorLang.get("threatdirector.badge.horde_days", settings.getHordeFrequencyDays())
                : "§c" + ThreatDirectorLang.get("threatdirector.badge.disabled");
        guiGraphics.drawString(font, "§d💀 §fHorde: " + hordeText, badgeX + 4, cardY + 71, 0xFFFFFF);

        // Ayırıcı Çizgi
        guiGraphics.fill(badgeX + 4, cardY + 84, badgeX + badgeWidth - 4, cardY + 85, 0x30FFFFFF);

        // Aktif Modüller
        guiGraphics.drawString(font, ThreatDirectorLang.get("threatdirector.badge.modules"), badgeX + 4, cardY + 89, 0xFFFFFF);
        
        String enabledStr = ThreatDirectorLang.get("threatdirector.badge.enabled");
        String noneStr = ThreatDirectorLang.get("threatdirector.badge.none");

        List<String> modRows = new ArrayList<>();

        // Row rules: a hordes row only when that mod is loaded, a day row always, at most one row
        // from the else-if chain below, and a HUD row only when fewer than three rows exist. For
        // example, with no bridged mods loaded the rows are Day and HUD.
        if (BridgeManager.isModLoaded("hordes")) {
            boolean active = settings.isMasterHordesEnabled() && settings.isHordeEnabled();
            modRows.add("• Hordes: " + (active ? "§a" + enabledStr : "§7" + noneStr));
        }
        
        String dayCycleVal = settings.isCustomDayCycleEnabled() 
                ? "§e" + settings.getDayLengthMinutes() + "m/" + settings.getDaylightRatioPercent() + "%" 
                : "§720m/50%";
        modRows.add("• Day: " + dayCycleVal);

        if (BridgeManager.isModLoaded("legendarysurvivaloverhaul")) {
            // The module counts as enabled when its master switch is on and at least one of
            // temperature, thirst or body damage is on; wetness is not counted.
            boolean active = settings.isMasterLSOEnabled() && (settings.isTemperatureEnabled() || settings.isThirstEnabled() || settings.isBodyDamageEnabled());
            modRows.add("• LSO: " + (active ? "§a" + enabledStr : "§7" + noneStr));
        } else if (BridgeManager.isModLoaded("zombieawareness")) {
            boolean active = settings.isMasterZombieAwarenessEnabled();
            modRows.add("• ZA: " + (active ? "§a" + enabledStr : "§7" + noneStr));
        } else if (BridgeManager.isModLoaded("sereneseasons")) {
            boolean active = settings.isMasterSereneSeasonsEnabled();
            modRows.add("• Seasons: " + (active ? "§a" + enabledStr : "§7" + noneStr));
        } else if (BridgeManager.isModLoaded("diet")) {
            boolean active = settings.isMasterDietEnabled() && settings.isNutritionEnabled();
            modRows.add("• Diet: " + (active ? "§a" + enabledStr : "§7" + noneStr));
        } else if (BridgeManager.isModLoaded("chaoszprojectbandits")) {
            boolean active = settings.isMasterBanditsEnabled();
            modRows.add("• Bandits: " + (active ? "§a" + enabledStr : "§7" + noneStr));
        }

        // The list can hold at most three rows before this check, so HUD appears only when one of
        // the earlier rows is missing.
        if (modRows.size() < 3) {
            modRows.add("• HUD: " + (settings.isHudEnabled() ? "§a" + enabledStr : "§7" + noneStr));
        }

        // Modül listesini çiz (en fazla 3 satır)
        for (int i = 0; i < Math.min(3, modRows.size()); i++) {
            guiGraphics.drawString(font, modRows.get(i), badgeX + 6, cardY + 101 + i * 12, 0xCCCCCC);
        }

        // Bilgi etiketi
        guiGraphics.drawCenteredString(font, ThreatDirectorLang.get("threatdirector.badge.hint"), badgeX + badgeWidth / 2, cardY + 140, 0x888888);
    }

    // --- Dünya Seçim Ekranı Liste Üzeri Tehdit Rozetleri (SelectWorldScreen Overlays) ---

    private static void renderSelectWorldThreatBadges(SelectWorldScreen selectWorldScreen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Draws a badge beside each visible world row, clipped to the list's vertical band. It
        // remembers the hovered row's info and draws that tooltip after clipping ends.
        WorldSelectionList list = null;
        for (GuiEventListener listener : selectWorldScreen.children()) {
            if (listener instanceof WorldSelectionList wsl) {
                list = wsl;
                break;
            }
        }
        if (list == null) return;

        List<WorldSelectionList.Entry> entries = list.children();
        if (entries == null || entries.isEmpty()) return;

        Font font = Minecraft.getInstance().font;
        int listTop = list.getY();
        int listBottom = list.getBottom();
        int rowRight = list.getRowRight();

        // Hovered dünyayı takip etmek için
        com.brivevik.threatdirector.client.world.WorldThreatInfoReader.WorldThreatInfo hoveredInfo = null;

        // Sınırları aşmayı önlemek için kırpma (scissor test) ekle
        guiGraphics.enableScissor(0, listTop, selectWorldScreen.width, listBottom);

        // Badge size and x match the click handler in onScreenMouseClicked, so what is drawn and
        // what can be clicked cover the same area.
        int badgeWidth = 88;
        int badgeHeight = 30;

        // Rozet satırın hemen sağına yerleşir; ekrana sığmazsa daraltılır
        int badgeX = rowRight + 4;

        if (badgeX + badgeWidth > selectWorldScreen.width - 2) {
            badgeWidth = Math.max(60, selectWorldScreen.width - badgeX - 2);
        }

        for (int i = 0; i < entries.size(); i++) {
            WorldSelectionList.Entry entry = entries.get(i);
            if (!(entry instanceof WorldSelectionList.WorldListEntry worldEntry)) continue;

            // Satırın üst ve alt kenarı
            int rowTop = com.brivevik.threatdirector.client.world.WorldThreatInfoReader.getRowTop(list, i);
            // Rows are taken to be 36 pixels tall. Rows entirely outside the list band are skipped
            // before any summary is read.
            int rowBottom = rowTop + 36;

            // Yalnızca görünür satırları işle
            if (rowBottom < listTop || rowTop > listBottom) continue;

            // Rows whose summary or threat info cannot be read get no badge.
            LevelSummary summary = com.brivevik.threatdirector.client.world.WorldThreatInfoReader.getSummary(worldEntry);
            if (summary == null) continue;

            var info = com.brivevik.threatdirector.client.world.WorldThreatInfoReader.getInfo(summary);
            if (info == null) continue;

            int badgeY = rowTop + 3;

            // Hover olup olmadığını kontrol et (scissored area sınırlarını aşmayacak şekilde)
            boolean isHovered = mouseX >= badgeX && mouseX <= badgeX + badgeWidth &&
                               mouseY >= badgeY && mouseY <= badgeY + badgeHeight &&
                               mouseY >= listTop && mouseY <= listBottom;

            // Hover also requires the mouse to be inside the list band, so a badge clipped out of
            // view cannot be hovered. If several badges qualify, the last one checked wins.
            if (isHovered) {
                hoveredInfo = info;
            }

            boolean isSelected = list.getSelectedOpt().map(e -> e == worldEntry).orElse(false);

            // Cam, Şık Arkaplan
            int bgColor = isSelected ? 0xCC181818 : (isHovered ? 0xB5000000 : 0x85000000);
            // Selected badges get the darkest fill and a white outline, hovered badges a middle
            // shade, and idle badges the lightest fill with a faint border.
            guiGraphics.fill(badgeX, badgeY, badgeX + badgeWidth, badgeY + badgeHeight, bgColor);

            // Border efekti
            int borderColor = isSelected ? 0xFFFFFFFF : (isHovered ? 0xFFAAAAAA : 0x35AAAAAA);
            guiGraphics.renderOutline(badgeX, badgeY, badgeWidth, badgeHeight, borderColor);

            // Renklendirilmiş yan accent çizgisi (Preset rengine göre solda)
            int accentColor = getAccentColor(info.colorCode);
            // The 2-pixel stripe on the left takes its color from the preset's formatting code via
            // getAccentColor.
            guiGraphics.fill(badgeX, badgeY, badgeX + 2, badgeY + badgeHeight, accentColor);

            // Satırları çiz:
            // Satır 1: Preset İsmi + Lock Durumu (Fixed Width Layout)
            String presetText = info.colorCode + info.presetDisplayName;
            String lockText = info.isLocked ? "§c🔒" : "§a🔓";

            // Preset adını sola yasla
            guiGraphics.drawString(font, presetText, badgeX + 6, badgeY + 4, 0xFFFFFF, false);

            // Kilit ikonunu sağa yasla
            int lockX = badgeX + badgeWidth - font.width(lockText) - 4;
            // The lock glyph's measured width places it 4 pixels from the badge's right edge.
            guiGraphics.drawString(font, lockText, lockX, badgeY + 4, 0xFFFFFF, false);

            // Satır 2: Dünya Günü + Sonraki horde
            String dayText = "§6" + ThreatDirectorLang.get("threatdirector.selectworld.day", info.worldDay);
            String hordeTag = "";

            if (info.hordeEnabled && info.hordeFrequencyDays > 0) {
                // This finds the smallest multiple of the frequency that is not below the current
                // day. With a frequency of 7: day 7 gives 7 (0 days left), day 8 gives 14 (6
                // left), and day 0 gives 7, because -1/7 truncates to 0.
                int nextHordeDay = ((info.worldDay - 1) / info.hordeFrequencyDays + 1) * info.hordeFrequencyDays;
                int daysLeft = nextHordeDay - info.worldDay;
                if (daysLeft == 0) {
                    String tonightStr = " §c💀" + ThreatDirectorLang.get("threatdirector.selectworld.tonight_short");
                    // Dar ekranlar için taştı mı diye genişliğe de bak
                    if (font.width(dayText + tonightStr) > badgeWidth - 8) {
                        hordeTag = " §c💀!";
                    } else {
                        hordeTag = tonightStr;
                    }
                } else {
                    hordeTag = " §c💀" + ThreatDirectorLang.get("threatdirector.badge.horde_days", daysLeft);
                }
            }

            guiGraphics.drawString(font, dayText + hordeTag, badgeX + 6, badgeY + 17, 0xFFFFFF, false);
        }

        // Kırpmayı (scissor) kapat
        guiGraphics.disableScissor();

        // Tooltip çiz (scissor kapatıldığı için render'ın alt katmanlarından etkilenmeden çizilir)
        if (hoveredInfo != null) {
            // The tooltip is drawn after clipping is turned off, so it can extend past the list
            // area.
            renderWorldThreatTooltip(selectWorldScreen, guiGraphics, font, hoveredInfo, mouseX, mouseY);
        }
    }

    /**
     * Builds the hovered world's tooltip: name, preset, lock state and day, plus threat day, horde
     * status and smashing power. The threat day appears only when it differs from the world day.
     */
    private static void renderWorldThreatTooltip(SelectWorldScreen screen, GuiGraphics guiGraphics, Font font, WorldThreatInfoReader.WorldThreatInfo info, int mouseX, int mouseY) {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.literal("§4§lBRIVEVIK: §f" + info.levelName));
        tooltip.add(Component.literal("§8--------------------------------"));
        tooltip.add(ThreatDirectorLang.comp("threatdirector.selectworld.tooltip.preset", info.colorCode + info.presetDisplayName));

        tooltip.add(ThreatDirectorLang.comp(info.isLocked ? "threatdirector.selectworld.tooltip.locked" : "threatdirector.selectworld.tooltip.unlocked"));
        tooltip.add(ThreatDirectorLang.comp("threatdirector.selectworld.tooltip.day", info.worldDay));
        if (info.effectiveThreatDay != info.worldDay) {
            tooltip.add(ThreatDirectorLang.comp("threatdirector.selectworld.tooltip.threat_day", info.effectiveThreatDay));
        }

        // Horde tooltip açıklaması
        if (info.hordeEnabled && info.hordeFrequencyDays > 0) {
            // Uses the same next-horde calculation as the badge, so the badge and tooltip always
            // agree on how many days are left.
            int nextHordeDay = ((info.worldDay - 1) / info.hordeFrequencyDays + 1) * info.hordeFrequencyDays;
            int daysLeft = nextHordeDay - info.worldDay;
            String statusStr = daysLeft == 0 ? "§c" + ThreatDirectorLang.get("threatdirector.selectworld.horde.tonight") : "§e" + ThreatDirectorLang.get("threatdirector.selectworld.horde.in_days", daysLeft);
            tooltip.add(ThreatDirectorLang.comp("threatdirector.selectworld.horde.info", info.hordeFrequencyDays, statusStr));
        }

        // Smashing gücü
        String smashingDesc;
        // Smashing power of zero or less reads as disabled, exactly 1 as solo, and larger values
        // as a group with that count.
        if (info.smashingPower <= 0) {
            smashingDesc = "§a" + ThreatDirectorLang.get("threatdirector.badge.disabled");
        } else if (info.smashingPower == 1) {
            smashingDesc = ThreatDirectorLang.get("threatdirector.selectworld.smashing.solo");
        } else {
            smashingDesc = ThreatDirectorLang.get("threatdirector.selectworld.smashing.group", info.smashingPower);
        }
        tooltip.add(ThreatDirectorLang.comp("threatdirector.selectworld.tooltip.smashing", smashingDesc));

        // Worlds without stored threat data get a closing note under a separator.
        if (!info.hasThreatData) {
            tooltip.add(Component.literal("§8--------------------------------"));
            tooltip.add(ThreatDirectorLang.comp("threatdirector.selectworld.tooltip.vanilla_note"));
        }

        guiGraphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
    }

    /**
     * Maps a Minecraft formatting color code to an opaque ARGB value. Null falls back to the same
     * orange as §6, and any other code becomes gray.
     */
    private static int getAccentColor(String colorCode) {
        if (colorCode == null) return 0xFFFFAA00;
        return switch (colorCode) {
            case "§a" -> 0xFF55FF55;
            case "§e" -> 0xFFFFFF55;
            case "§6" -> 0xFFFFAA00;
            case "§c" -> 0xFFFF5555;
            case "§4" -> 0xFFAA0000;
            case "§2" -> 0xFF00AA00;
            case "§b" -> 0xFF55FFFF;
            case "§9" -> 0xFF5555FF;
            case "§d" -> 0xFFFF55FF;
            default -> 0xFFAAAAAA;
        };
    }
}
