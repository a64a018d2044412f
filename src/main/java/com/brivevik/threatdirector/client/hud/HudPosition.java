/*
 * Lists the HUD anchor positions, each with a translation key for its label, and cycles through
 * them in declaration order.
 */
package com.brivevik.threatdirector.client.hud;

/** Screen positions for the HUD overlay. */
public enum HudPosition {
    TOP_CENTER("threatdirector.hud.pos.top_center"),
    TOP_RIGHT ("threatdirector.hud.pos.top_right"),
    TOP_LEFT  ("threatdirector.hud.pos.top_left"),
    BOTTOM_LEFT("threatdirector.hud.pos.bottom_left"),
    BOTTOM_RIGHT("threatdirector.hud.pos.bottom_right"),
    OFF       ("threatdirector.hud.pos.off");

    private final String translationKey;

    HudPosition(String translationKey) { this.translationKey = translationKey; }

    public String getTranslationKey() { return translationKey; }

    public HudPosition next() {
        // The modulo wraps the last value to the first: OFF (ordinal 5) plus 1 is 6, and 6 % 6 =
        // 0, which is TOP_CENTER.
        HudPosition[] vals = values();
        return vals[(ordinal() + 1) % vals.length];
    }
}
