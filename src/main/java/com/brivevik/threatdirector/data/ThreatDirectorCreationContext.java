/*
 * Holds one process-wide staged ThreatSettings behind synchronized static methods, so settings
 * chosen before creation can be read, replaced, checked and then taken once. getSettings creates
 * and stores defaults on first use, while consumePendingSettings hands over the staged object and
 * empties the slot.
 */
package com.brivevik.threatdirector.data;

import com.brivevik.threatdirector.core.ThreatDirector;

public class ThreatDirectorCreationContext {
    
    private static ThreatSettings pendingSettings = null;

    public static synchronized ThreatSettings getSettings() {
        if (pendingSettings == null) {
            pendingSettings = new ThreatSettings(); // Varsayılan başlangıç ayarları
        }
        return pendingSettings;
    }

    
    public static synchronized ThreatSettings peekSettings() {
        // The fallback defaults are not stored, so hasPendingSettings stays false after a peek.
        return pendingSettings != null ? pendingSettings : new ThreatSettings();
    }

    public static synchronized void setSettings(ThreatSettings settings) {
        // Passing null stages fresh defaults rather than clearing; only consumePendingSettings or
        // reset empty the slot.
        pendingSettings = settings != null ? settings.copy() : new ThreatSettings();
    }

    
    public static synchronized boolean hasPendingSettings() {
        return pendingSettings != null;
    }

    
    public static synchronized ThreatSettings consumePendingSettings() {
        // Returns null when nothing is staged, so callers must handle that case.
        ThreatSettings result = pendingSettings;
        pendingSettings = null;
        return result;
    }

    public static synchronized void reset() {
        if (pendingSettings != null) {
            pendingSettings.setLocked(false); // Kilitli ayarlar kalsa bile sıfırlamaya izin ver
            pendingSettings = null;
        }
        ThreatDirector.LOGGER.info("[CreationContext] Staged ayarlar ve zorluk kilidi tamamen sıfırlandı.");
    }
}
