/*
 * Lists the HUD density styles with their label translation keys.
 */
package com.brivevik.threatdirector.client.hud;

/** Visual density styles for the HUD overlay. */
public enum HudStyle {
    COMPACT ("threatdirector.hud.style.compact"),
    MINIMAL ("threatdirector.hud.style.minimal"),
    DETAILED("threatdirector.hud.style.detailed");

    private final String translationKey;
    HudStyle(String translationKey) { this.translationKey = translationKey; }
    public String getTranslationKey() { return translationKey; }
    /**
     * Cycles COMPACT, MINIMAL, DETAILED, then wraps back to COMPACT.
     */
    public HudStyle next() {
        HudStyle[] vals = values();
        return vals[(ordinal() + 1) % vals.length];
    }
}
