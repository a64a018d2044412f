/*
 * Keeps the client's copy of the server's settings in a static field and forwards world-state
 * snapshots to ClientWorldState. handleSyncSettings copies the incoming settings, applies any
 * local HUD override, caches the copy and pushes it to the client bridges. getClientCachedSettings
 * reapplies the override on every read.
 */
package com.brivevik.threatdirector.data.packet;

import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.client.hud.ClientWorldState;
import com.brivevik.threatdirector.data.ThreatSettings;

/**
 * İstemci tarafındaki (Client Side) paket ve senkronizasyon işleyici sınıfı.
 */
public class ClientPacketHandler {

    /**
     * This field holds default settings until the first sync arrives.
     */
    private static ThreatSettings clientCachedSettings = new ThreatSettings();

    /**
     * Sunucudan gelen güncel Threat Director ayarlarını işler ve önbelleğe alır.
     */
    public static void handleSyncSettings(ThreatSettings settings) {
        // A null argument is ignored, so the previous cache stays in place.
        if (settings != null) {
            // A copy is taken so that the HUD override does not change the object the caller
            // passed in.
            ThreatSettings copy = settings.copy();
            ClientWorldState.applyLocalHudOverrideIfPresent(copy);
            clientCachedSettings = copy;
            BridgeManager.applyAllClient(clientCachedSettings);
        }
    }

    /** Sunucudan gelen canlı dünya verisi. */
    public static void handleSyncWorldState(
            int calendarDay, int effectiveThreatDay, int phaseIndex, int daysUntilNextHorde,
            boolean bloodMoonActive, String seasonKey, int hordeKillsTonight,
            int baseHeatPercent, String activeEventId, int activeEventSecondsLeft,
            boolean triggerDayBanner, boolean triggerPhaseBanner) {
        // The call is a pure pass-through, with the arguments kept in the same order.
        ClientWorldState.updateFromServer(
                calendarDay, effectiveThreatDay, phaseIndex, daysUntilNextHorde,
                bloodMoonActive, seasonKey, hordeKillsTonight, baseHeatPercent,
                activeEventId, activeEventSecondsLeft, triggerDayBanner, triggerPhaseBanner);
    }

    /**
     * Client üzerinde aktif hafızadaki güncel ayarları döndürür.
     */
    public static ThreatSettings getClientCachedSettings() {
        // The override is reapplied on each read, mutating the cached object in place, so local
        // HUD changes made after the last sync still show up.
        ClientWorldState.applyLocalHudOverrideIfPresent(clientCachedSettings);
        return clientCachedSettings;
    }
}
