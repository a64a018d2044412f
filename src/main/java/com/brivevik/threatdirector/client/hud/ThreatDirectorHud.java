/*
 * Client-side event hooks for the HUD. On each unpaused tick with a level loaded, they advance the
 * client time cycle and periodically neutralize ToughAsNails effects on the player. On logout they
 * clear ClientWorldState and TimeCycleManager. After the vanilla hotbar layer is drawn, renderHud
 * reads the cached server settings and ClientWorldState. It draws a persistent box whose text
 * lines come from buildHudLines, then stacks up to two fading banners, the day banner above the
 * phase banner, centred near the top of the screen.
 */
package com.brivevik.threatdirector.client.hud;

import com.brivevik.threatdirector.bridge.ToughAsNailsBridge;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.data.packet.ClientPacketHandler;
import com.brivevik.threatdirector.engine.ApocalypsePhase;
import com.brivevik.threatdirector.engine.DirectorEventManager;
import com.brivevik.threatdirector.engine.TimeCycleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "threatdirector", value = Dist.CLIENT)
public final class ThreatDirectorHud {
    /**
     * computeBannerAlpha fades in over the first 600 ms of this and out over its last 1000 ms,
     * which it starts at 4000 ms; change both together.
     */
    private static final long BANNER_DURATION_MS = 5_000L;

    private ThreatDirectorHud() { }

    // ---- Client tick — advance time cycle + ToughAsNails neutralization ----

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Returning while paused keeps the time cycle from advancing behind the pause menu.
        if (mc.level == null || mc.isPaused()) return;

        ThreatSettings settings = ClientPacketHandler.getClientCachedSettings();

        // Advance TimeCycleManager
        TimeCycleManager.onClientTick(mc.level, settings);

        // Neutralize ToughAsNails effects on the client player once per second
        if (mc.player != null && (mc.level.getGameTime() % 20 == 0)) {
            ToughAsNailsBridge.neutralizeClientPlayer(mc.player, settings);
        }
    }

    // ---- Clear state on disconnect ----

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Both are cleared so a later connection starts from defaults rather than stale values
        // from the previous server.
        ClientWorldState.reset();
        TimeCycleManager.reset();
    }

    // ---- HUD Rendering — drawn after the vanilla hotbar layer ----

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        // The Post event fires for every GUI layer. Filtering on the hotbar draws the HUD once per
        // frame, on top of the hotbar.
        if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // The HUD is skipped when the GUI is hidden or the debug screen is open.
        if (mc.options.hideGui || mc.getDebugOverlay().showDebugScreen()) return;

        ThreatSettings settings = ClientPacketHandler.getClientCachedSettings();
        renderHud(mc, event.getGuiGraphics(), settings);
    }

    private static void renderHud(Minecraft mc, GuiGraphics graphics, ThreatSettings settings) {
        Font font = mc.font;
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        int calDay  = ClientWorldState.getCalendarDay();
        int effDay  = ClientWorldState.getEffectiveThreatDay();
        int hordeLeft = ClientWorldState.getDaysUntilNextHorde();
        boolean bloodMoon = ClientWorldState.isBloodMoonActive();
        long rawTime = mc.level.getDayTime();
        // The double modulo keeps negative day times in 0 to 23999. For example, -1000 gives
        // 23000.
        long timeOfDay = ((rawTime % 24_000L) + 24_000L) % 24_000L;
        // Tick 0 is 06:00, hence the 6000-tick offset. Timeline: timeOfDay 0 gives 6000 × 1440 /
        // 24000 = 360 minutes (06:00), and 18000 wraps to 0 (00:00).
        int totalMinutes = (int) (((timeOfDay + 6_000L) % 24_000L) * 1440L / 24_000L);
        String clockStr = String.format("%02d:%02d", (totalMinutes / 60) % 24, totalMinutes % 60);
        // Night runs from tick 12500 (18:30) up to tick 23500 (05:30) on this clock.
        boolean isNight = timeOfDay >= 12_500L && timeOfDay < 23_500L;

        HudPosition pos = settings.getHudPosition();

        // ---- Persistent HUD ----
        if (settings.isHudEnabled() && pos != HudPosition.OFF) {
            List<String> lines = buildHudLines(settings, calDay, effDay, hordeLeft, bloodMoon, clockStr, isNight);

            int maxW = 0;
            for (String line : lines) maxW = Math.max(maxW, font.width(line));
            // Each text line takes 10 px, with 7 px padding at the sides and 4 px at the top and
            // bottom.
            int padX = 7, padY = 4, lineH = 10;
            int boxW = maxW + padX * 2;
            // Three lines give 3 × 10 + 8 − 1 = 37 px, since the last line needs no trailing gap.
            int boxH = lines.size() * lineH + padY * 2 - 1;

            int x, y;
            // The default branch covers TOP_CENTER, because OFF is excluded above. Every other
            // position keeps an 8 px margin from the screen edges.
            switch (pos) {
                case TOP_LEFT     -> { x = 8; y = 8; }
                case TOP_RIGHT    -> { x = screenW - boxW - 8; y = 8; }
                case BOTTOM_LEFT  -> { x = 8; y = screenH - boxH - 8; }
                case BOTTOM_RIGHT -> { x = screenW - boxW - 8; y = screenH - boxH - 8; }
                default           -> { x = (screenW - boxW) / 2; y = 6; }
            }

            // Colours are ARGB. A blood moon switches to a red-tinted background and a red border;
            // otherwise the border is blue at night and orange by day.
            int bgColor = bloodMoon ? 0xB82A080C : 0xA810141A;
            int borderColor = bloodMoon ? 0xFFE53935 : (isNight ? 0xFF5C6BC0 : 0xFFE67E23);

            graphics.fill(x, y, x + boxW, y + boxH, bgColor);
            // The box gets a 1 px top and bottom border and a 2 px left bar, but no right border.
            graphics.fill(x, y, x + boxW, y + 1, borderColor);
            graphics.fill(x, y + boxH - 1, x + boxW, y + boxH, borderColor);
            graphics.fill(x, y, x + 2, y + boxH, borderColor);

            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // Lines are centred only for TOP_CENTER; every other position left-aligns them at
                // the padding.
                int tx = pos == HudPosition.TOP_CENTER
                        ? x + (boxW - font.width(line)) / 2
                        : x + padX;
                graphics.drawString(font, line, tx, y + padY + i * lineH, 0xFFFFFF, true);
            }
        }

        // ---- Transient banners ----
        long now = System.currentTimeMillis();
        // Each banner has its own settings toggle, and a start of 0 (never triggered, or reset)
        // keeps it hidden.
        boolean showingDayBanner = settings.isNewDayBannerEnabled()
                && ClientWorldState.getDayBannerStartMs() > 0
                && (now - ClientWorldState.getDayBannerStartMs()) < BANNER_DURATION_MS;
        boolean showingPhaseBanner = settings.isPhaseAnnouncementsEnabled()
                && ClientWorldState.getPhaseBannerStartMs() > 0
                && (now - ClientWorldState.getPhaseBannerStartMs()) < BANNER_DURATION_MS;

        // The first banner sits at 19% of screen height. A second banner goes 38 px lower, which
        // is the 31 px box plus a 7 px gap.
        int bannerY = (int) (screenH * 0.19f);

        if (showingDayBanner) {
            float alpha = computeBannerAlpha(now - ClientWorldState.getDayBannerStartMs());
            boolean bannerBloodMoon = ClientWorldState.isBannerBloodMoon();
            String title = bannerBloodMoon
                    ? ThreatDirectorLang.get("threatdirector.banner.blood_moon", ClientWorldState.getBannerDay())
                    : ThreatDirectorLang.get("threatdirector.banner.new_day", ClientWorldState.getBannerDay());
            // Unlike the title, the subtitle uses the live hordeLeft: a positive value shows the
            // countdown, 0 shows tonight, and a negative value shows off.
            String sub = bannerBloodMoon
                    ? ThreatDirectorLang.get("threatdirector.banner.blood_moon_sub")
                    : (hordeLeft > 0
                        ? ThreatDirectorLang.get("threatdirector.hud.horde_in", hordeLeft)
                        : (hordeLeft == 0
                            ? ThreatDirectorLang.get("threatdirector.hud.horde_tonight")
                            : ThreatDirectorLang.get("threatdirector.hud.horde_off")));
            drawBanner(graphics, font, screenW, bannerY, title, sub, bannerBloodMoon ? 0xE53935 : 0xF5B041, alpha);
            bannerY += 38;
        }

        if (showingPhaseBanner) {
            float alpha = computeBannerAlpha(now - ClientWorldState.getPhaseBannerStartMs());
            // The phase index snapshotted at trigger time is used, not the live phase.
            ApocalypsePhase phase = ApocalypsePhase.fromIndex(ClientWorldState.getBannerPhaseIndex());
            String phaseName = ThreatDirectorLang.get(phase.getTranslationKey());
            String title = ThreatDirectorLang.get("threatdirector.banner.phase_shift",
                    phase.getIndex(), phaseName);
            String sub = ThreatDirectorLang.get("threatdirector.banner.phase_sub");
            drawBanner(graphics, font, screenW, bannerY, title, sub, 0xFF7043, alpha);
        }
    }

    private static List<String> buildHudLines(ThreatSettings settings, int calDay, int effDay,
                                               int hordeLeft, boolean bloodMoon, String clockStr,
                                               boolean isNight) {
        // Lines are added in order: the day, clock and horde summary; then phase and season; then
        // the detailed or base-heat line; then the active event. MINIMAL stops after the first.
        List<String> lines = new ArrayList<>();
        HudStyle style = settings.getHudStyle();

        // Line 1: Calendar Day, Time, Horde Countdown
        String timeIcon = bloodMoon ? "§c☠ " : (isNight ? "§9☽ " : "§e☀ ");
        String dayPart = ThreatDirectorLang.get("threatdirector.hud.day_short", calDay);
        // The threat day is appended when it differs from the calendar day (for example day 5 with
        // threat day 8), and always in DETAILED.
        if (effDay != calDay || style == HudStyle.DETAILED) {
            dayPart += " §7(" + ThreatDirectorLang.get("threatdirector.hud.threat_short", effDay) + ")";
        }

        String hordePart;
        // The disabled checks come first, so when hordes are off the off label replaces even a
        // blood moon notice.
        if (!settings.isMasterHordesEnabled() || !settings.isHordeEnabled() || settings.getHordeFrequencyDays() <= 0) {
            hordePart = "§7" + ThreatDirectorLang.get("threatdirector.hud.horde_off");
        } else if (bloodMoon || hordeLeft == 0) {
            int kills = ClientWorldState.getHordeKillsTonight();
            // Kills are shown only during an active blood moon with at least one kill. A horde due
            // tonight without a blood moon shows no count.
            String killSuffix = (bloodMoon && kills > 0)
                    ? " §f(" + ThreatDirectorLang.get("threatdirector.hud.kills", kills) + ")"
                    : "";
            hordePart = "§c§l" + ThreatDirectorLang.get("threatdirector.hud.horde_tonight") + killSuffix;
        } else {
            // One day left turns the countdown gold; more days show it in yellow.
            String color = hordeLeft <= 1 ? "§6" : "§e";
            hordePart = color + ThreatDirectorLang.get("threatdirector.hud.horde_in", hordeLeft);
        }

        // MINIMAL returns exactly one line, with no phase, season, heat or event information.
        if (style == HudStyle.MINIMAL) {
            lines.add("§f§l" + dayPart + "  " + timeIcon + "§f" + clockStr + "  §8|  " + hordePart);
            return lines;
        }

        lines.add("§f§l" + dayPart + "  " + timeIcon + "§f" + clockStr + "  §8|  " + hordePart);

        // Line 2: Phase & Season
        StringBuilder subLine = new StringBuilder();
        if (settings.isApocalypsePhasesEnabled()) {
            ApocalypsePhase phase = ApocalypsePhase.fromIndex(ClientWorldState.getPhaseIndex());
            subLine.append(phase.getColorCode())
                    .append(ThreatDirectorLang.get("threatdirector.hud.phase_short", phase.getIndex(),
                            ThreatDirectorLang.get(phase.getTranslationKey())));
        }
        String season = ClientWorldState.getSeasonKey();
        if (season != null && !season.isEmpty()) {
            // The separator is added only when the phase part was written first.
            if (!subLine.isEmpty()) subLine.append("  §8|  ");
            // The translation key uses the lower-cased season, but the colour matches only exact
            // upper-case names; any other value is shown in white.
            String seasonLoc = ThreatDirectorLang.get("threatdirector.season." + season.toLowerCase(Locale.ROOT));
            String seasonColor = switch (season) {
                case "SPRING" -> "§a";
                case "SUMMER" -> "§e";
                case "AUTUMN" -> "§6";
                case "WINTER" -> "§b";
                default       -> "§f";
            };
            subLine.append(seasonColor).append(seasonLoc);
        }
        if (!subLine.isEmpty()) {
            lines.add(subLine.toString());
        }

        // Line 3: Preset, day cycle & base heat (Detailed), otherwise a base heat warning at >= 65%
        if (style == HudStyle.DETAILED) {
            String presetName = settings.getPreset().getDisplayName();
            // With the custom cycle disabled, the fixed text "20m / 50%" is shown.
            String cycleInfo = settings.isCustomDayCycleEnabled()
                    ? settings.getDayLengthMinutes() + "m / " + settings.getDaylightRatioPercent() + "%"
                    : "20m / 50%";
            int heat = ClientWorldState.getBaseHeatPercent();
            String heatStr = "";
            if (settings.isBaseHeatEnabled() && (heat >= 25 || style == HudStyle.DETAILED)) {
                // Heat colours: 90% and above is red, 65% and above is gold, and anything lower is
                // yellow.
                String hc = heat >= 90 ? "§c" : (heat >= 65 ? "§6" : "§e");
                heatStr = "  §8|  " + hc + ThreatDirectorLang.get("threatdirector.hud.heat", heat);
            }
            lines.add("§7" + presetName + "  §8|  §7" + cycleInfo + heatStr);
        } else if (settings.isBaseHeatEnabled() && ClientWorldState.getBaseHeatPercent() >= 65) {
            int heat = ClientWorldState.getBaseHeatPercent();
            String hc = heat >= 90 ? "§c" : "§6";
            lines.add(hc + ThreatDirectorLang.get("threatdirector.hud.heat", heat));
        }

        // Line 4: Active Director Event
        String activeEv = ClientWorldState.getActiveEventId();
        int evSecs = ClientWorldState.getActiveEventSecondsLeft();
        // The event line needs both a non-empty id and time remaining, so an expired event
        // disappears even if its id lingers.
        if (activeEv != null && !activeEv.isEmpty() && evSecs > 0) {
            lines.add("§6⚡ " + DirectorEventManager.getEventDisplayName(activeEv) + " §e(" + evSecs + "s)");
        }

        return lines;
    }

    /**
     * Examples: 0 ms gives the 0.05 floor, 300 ms gives 0.5, anything from 600 to 4000 ms gives 1,
     * and 4500 ms gives (5000 − 4500) / 1000 = 0.5.
     */
    private static float computeBannerAlpha(long elapsedMs) {
        if (elapsedMs < 600)  return Math.max(0.05f, (float) elapsedMs / 600f);
        if (elapsedMs > 4000) return Math.max(0.05f, (float)(BANNER_DURATION_MS - elapsedMs) / 1000f);
        return 1f;
    }

    private static void drawBanner(GuiGraphics graphics, Font font, int screenW, int y,
                                    String title, String sub, int accentRgb, float alpha) {
        // Alpha is turned into a byte with a floor of 8. At full alpha, text gets 255 and the
        // background 195, so the backdrop stays slightly see-through.
        int a = Math.max(8, Math.min(255, (int)(alpha * 255)));
        int bgAlpha = Math.max(8, Math.min(210, (int)(alpha * 195)));
        // The box fits the wider of the title and subtitle, plus 14 px on each side.
        int boxW = Math.max(font.width(title), font.width(sub)) + 28;
        int boxH = 31;
        int x = (screenW - boxW) / 2;
        // The alpha byte is shifted into the top 8 bits and OR-ed with the dark RGB background.
        graphics.fill(x, y, x + boxW, y + boxH, (bgAlpha << 24) | 0x0C0F14);
        int lineCol = (a << 24) | (accentRgb & 0xFFFFFF);
        graphics.fill(x, y, x + boxW, y + 1, lineCol);
        graphics.fill(x, y + boxH - 1, x + boxW, y + boxH, lineCol);
        int titleCol = (a << 24) | (accentRgb & 0xFFFFFF);
        int subCol = (a << 24) | 0xDCE3EB;
        // The title is drawn at 6 px and the subtitle at 18 px inside the 31 px box, both centred
        // on the screen.
        graphics.drawCenteredString(font, title, screenW / 2, y + 6, titleCol);
        // draw subtitle line
        graphics.drawCenteredString(font, sub, screenW / 2, y + 18, subCol);
    }
}
