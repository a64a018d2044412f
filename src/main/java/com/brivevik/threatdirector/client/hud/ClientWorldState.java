/*
 * Keeps the latest world state pushed by the server in static fields for the HUD to read, clamping
 * each value as it arrives and stamping wall-clock start times when a day or phase banner is
 * triggered. updateFromServer writes the state, the renderer reads it through the getters, and
 * reset clears it on disconnect. The class also owns the player's local HUD layout preferences.
 * These are read lazily, once, from a properties file under the game directory, and
 * saveLocalHudOverride writes them both to memory and to that file. applyLocalHudOverrideIfPresent
 * then copies them over a settings object, so a local choice wins over server-provided HUD
 * settings.
 */
package com.brivevik.threatdirector.client.hud;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;

/**
 * Stores the most recently received server world state for client-side HUD rendering.
 */
@SuppressWarnings("unused")
public final class ClientWorldState {
    /**
     * These live values are replaced on every server update; their initial values match what reset
     * restores.
     */
    private static int     calendarDay          = 1;
    private static int     effectiveThreatDay   = 1;
    private static int     phaseIndex           = 1;
    /**
     * -1 means no horde countdown, and the day banner subtitle treats any negative value as hordes
     * off.
     */
    private static int     daysUntilNextHorde   = -1;
    private static boolean bloodMoonActive       = false;
    private static String  seasonKey             = "";
    private static int     hordeKillsTonight     = 0;
    private static int     baseHeatPercent       = 0;
    private static String  activeEventId         = "";
    private static int     activeEventSecondsLeft = 0;

    /**
     * Wall-clock start times in milliseconds. A value of 0 means no banner, because the renderer
     * shows a banner only while its start is above 0 and less than the banner duration has passed.
     */
    private static long    dayBannerStartMs    = 0L;
    private static long    phaseBannerStartMs  = 0L;
    /**
     * These are captured when a banner is triggered, so the banner text stays fixed for its whole
     * display even if later updates change the live values.
     */
    private static int     bannerDay           = 1;
    private static boolean bannerBloodMoon     = false;
    private static int     bannerPhaseIndex    = 1;

    /**
     * The first flag ensures the file is read at most once. The second is set only when the file
     * has a hudEnabled key or after a save, and only then is the override applied.
     */
    private static boolean localHudOverrideLoaded = false;
    private static boolean hasLocalHudOverride    = false;
    private static boolean localHudEnabled        = true;
    private static HudPosition localHudPosition   = HudPosition.TOP_CENTER;
    private static HudStyle localHudStyle         = HudStyle.COMPACT;
    private static boolean localBannerEnabled     = true;

    private ClientWorldState() {}

    // ---- Server update ----

    public static void updateFromServer(int calDay, int effDay, int phaseIdx,
                                        int hordeLeft, boolean bloodMoon, String season,
                                        int hordeKills, int baseHeat,
                                        String activeEvent, int eventSeconds,
                                        boolean triggerDayBanner, boolean triggerPhaseBanner) {
        // Examples of the clamping: phaseIdx 7 becomes 4 and 0 becomes 1, and baseHeat 130 becomes
        // 100. Days never drop below 1.
        calendarDay          = Math.max(1, calDay);
        effectiveThreatDay   = Math.max(1, effDay);
        phaseIndex           = Math.max(1, Math.min(4, phaseIdx));
        // This value is not clamped, so a negative value passes through and later means hordes are
        // off.
        daysUntilNextHorde   = hordeLeft;
        bloodMoonActive      = bloodMoon;
        // A null string becomes empty here, so the string getters never return null.
        seasonKey            = season != null ? season : "";
        hordeKillsTonight    = Math.max(0, hordeKills);
        baseHeatPercent      = Math.max(0, Math.min(100, baseHeat));
        activeEventId        = activeEvent != null ? activeEvent : "";
        activeEventSecondsLeft = Math.max(0, eventSeconds);

        // Both banners share one timestamp, so when they are triggered together they fade in step.
        long now = System.currentTimeMillis();
        if (triggerDayBanner) {
            bannerDay         = calendarDay;
            // The raw hordeLeft is used, so a day whose horde is due tonight (0 days left) gets
            // the blood moon banner even while bloodMoon is still false.
            bannerBloodMoon   = hordeLeft == 0 || bloodMoon;
            dayBannerStartMs  = now;
        }
        if (triggerPhaseBanner) {
            bannerPhaseIndex   = phaseIndex;
            phaseBannerStartMs = now;
        }
    }

    /**
     * Zeroing the start times hides any banner in progress. The banner snapshots and the local HUD
     * preferences are left as they are.
     */
    public static void reset() {
        calendarDay = 1; effectiveThreatDay = 1; phaseIndex = 1;
        daysUntilNextHorde = -1; bloodMoonActive = false; seasonKey = "";
        hordeKillsTonight = 0; baseHeatPercent = 0; activeEventId = "";
        activeEventSecondsLeft = 0; dayBannerStartMs = 0L; phaseBannerStartMs = 0L;
    }

    // ---- Accessors ----

    public static int     getCalendarDay()           { return calendarDay; }
    public static int     getEffectiveThreatDay()    { return effectiveThreatDay; }
    public static int     getPhaseIndex()            { return phaseIndex; }
    public static int     getDaysUntilNextHorde()    { return daysUntilNextHorde; }
    public static boolean isBloodMoonActive()        { return bloodMoonActive; }
    public static String  getSeasonKey()             { return seasonKey; }
    public static int     getHordeKillsTonight()     { return hordeKillsTonight; }
    public static int     getBaseHeatPercent()       { return baseHeatPercent; }
    public static String  getActiveEventId()         { return activeEventId; }
    public static int     getActiveEventSecondsLeft(){ return activeEventSecondsLeft; }
    public static long    getDayBannerStartMs()      { return dayBannerStartMs; }
    public static long    getPhaseBannerStartMs()    { return phaseBannerStartMs; }
    public static int     getBannerDay()             { return bannerDay; }
    public static boolean isBannerBloodMoon()        { return bannerBloodMoon; }
    public static int     getBannerPhaseIndex()      { return bannerPhaseIndex; }

    // ---- Local HUD prefs persistence (client-side only) ----

    private static File getConfigFile() {
        // The path is resolved against the game directory, so each game directory has its own
        // preferences file.
        return new File(Minecraft.getInstance().gameDirectory, "config/threatdirector-hud.properties");
    }

    public static synchronized void ensureLocalHudLoaded() {
        if (localHudOverrideLoaded) return;
        // The flag is set before reading, so a missing or unreadable file is not tried again on
        // later calls.
        localHudOverrideLoaded = true;
        try {
            File file = getConfigFile();
            if (!file.exists()) return;
            Properties props = new Properties();
            try (FileInputStream fis = new FileInputStream(file)) {
                props.load(fis);
            }
            // The hudEnabled key acts as the marker for an override. Without it the other keys are
            // ignored, and when it is present any missing key falls back to the default shown.
            if (props.containsKey("hudEnabled")) {
                localHudEnabled = Boolean.parseBoolean(props.getProperty("hudEnabled", "true"));
                localBannerEnabled = Boolean.parseBoolean(props.getProperty("newDayBannerEnabled", "true"));
                // An unknown enum name throws IllegalArgumentException, which is swallowed, so the
                // previous value is kept.
                try { localHudPosition = HudPosition.valueOf(props.getProperty("hudPosition", "TOP_CENTER")); } catch (IllegalArgumentException ignored) { }
                try { localHudStyle = HudStyle.valueOf(props.getProperty("hudStyle", "COMPACT")); } catch (IllegalArgumentException ignored) { }
                hasLocalHudOverride = true;
            }
        } catch (Throwable t) {
            // Any failure is only logged at debug level, and the defaults stay in effect.
            ThreatDirector.LOGGER.debug("[ClientWorldState] Could not read local HUD properties: {}", t.getMessage());
        }
    }

    /**
     * The in-memory values are set before the write, so the override takes effect this session
     * even if saving fails. A null position or style falls back to TOP_CENTER or COMPACT.
     */
    public static synchronized void saveLocalHudOverride(boolean enabled, HudPosition pos, HudStyle style, boolean bannerEnabled) {
        localHudOverrideLoaded = true;
        hasLocalHudOverride = true;
        localHudEnabled = enabled;
        localHudPosition = pos != null ? pos : HudPosition.TOP_CENTER;
        localHudStyle = style != null ? style : HudStyle.COMPACT;
        localBannerEnabled = bannerEnabled;

        try {
            File file = getConfigFile();
            if (file.getParentFile() != null) {
                // This creates the config directory if needed, so the first save does not fail on
                // a fresh game directory.
                file.getParentFile().mkdirs();
            }
            Properties props = new Properties();
            props.setProperty("hudEnabled", Boolean.toString(localHudEnabled));
            props.setProperty("hudPosition", localHudPosition.name());
            props.setProperty("hudStyle", localHudStyle.name());
            props.setProperty("newDayBannerEnabled", Boolean.toString(localBannerEnabled));
            // The whole file is rewritten with all four keys, including hudEnabled, so the next
            // load sees an override.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                props.store(fos, "Threat Director Client HUD Layout Preferences");
            }
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[ClientWorldState] Could not save local HUD properties: {}", t.getMessage());
        }
    }

    /** Applies user's local HUD/banner overrides to the given client settings. */
    public static void applyLocalHudOverrideIfPresent(ThreatSettings settings) {
        // Calling this triggers the lazy load. When no override exists, settings are left
        // unchanged.
        if (settings == null) return;
        ensureLocalHudLoaded();
        if (hasLocalHudOverride) {
            settings.setHudEnabled(localHudEnabled);
            settings.setHudPosition(localHudPosition);
            settings.setHudStyle(localHudStyle);
            settings.setNewDayBannerEnabled(localBannerEnabled);
        }
    }
}
