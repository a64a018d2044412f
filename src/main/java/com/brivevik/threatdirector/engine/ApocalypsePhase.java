/*
 * Splits the effective threat day into four ascending phases. Each phase carries an index, the day
 * it starts, a formatting color code, a translation key and a phase id string. fromEffectiveDay
 * picks the phase with the highest starting day not above the given day. fromIndex looks a phase
 * up by its index and never returns null.
 */
package com.brivevik.threatdirector.engine;

/**
 * Dört tehdit (threat) evresi.
 * Efektif tehdit gününe göre evre (Phase) atamalarını belirler.
 */
public enum ApocalypsePhase {

    /**
     * The OUTBREAK starting day is 1, but fromEffectiveDay also returns it for days 0 and below.
     */
    OUTBREAK(1, 1, "§a", "threatdirector.phase.outbreak", "td_phase_1"),
    ESCALATION(2, 15, "§e", "threatdirector.phase.escalation", "td_phase_2"),
    SIEGE(3, 35, "§6", "threatdirector.phase.siege", "td_phase_3"),
    APOCALYPSE(4, 65, "§c", "threatdirector.phase.apocalypse", "td_phase_4");

    private final int index;
    private final int minDay;
    private final String colorCode;
    private final String translationKey;
    private final String inControlPhaseId;

    ApocalypsePhase(int index, int minDay, String colorCode, String translationKey, String inControlPhaseId) {
        this.index = index;
        this.minDay = minDay;
        this.colorCode = colorCode;
        this.translationKey = translationKey;
        this.inControlPhaseId = inControlPhaseId;
    }

    /**
     * The checks go from the highest threshold down. For example, day 40 fails the 65 test and
     * passes 35, so it gives SIEGE. Day 15 gives ESCALATION, and day 14 gives OUTBREAK.
     */
    public static ApocalypsePhase fromEffectiveDay(int effectiveDay) {
        if (effectiveDay >= APOCALYPSE.minDay) return APOCALYPSE;
        if (effectiveDay >= SIEGE.minDay) return SIEGE;
        if (effectiveDay >= ESCALATION.minDay) return ESCALATION;
        return OUTBREAK;
    }

    /**
     * Valid indices are 1 to 4. Any other value, such as 0 or 5, falls back to OUTBREAK.
     */
    public static ApocalypsePhase fromIndex(int index) {
        for (ApocalypsePhase p : values()) {
            if (p.index == index) return p;
        }
        return OUTBREAK;
    }

    public int getIndex() {
        return index;
    }

    public int getMinDay() {
        return minDay;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getInControlPhaseId() {
        return inControlPhaseId;
    }
}
