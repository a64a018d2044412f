/*
 * Defines four fixed module categories, each holding a label and a description text that callers
 * read through the two getters.
 */
package com.brivevik.threatdirector.bridge;

/**
 * Modülleri kategorilere ayıran enum.
 */
public enum ModuleCategory {
    /**
     * The order of these constants sets their ordinal() values and the order values() returns.
     */
    ZOMBIE("🧟 Zombiler & Tehdit", "Zombi nitelikleri, günlük evrim, horde baskınları ve enfeksiyon ayarları."),
    PLAYER("👤 Oyuncu & Hayatta Kalma", "Sıcaklık, susuzluk, uzuv hasarı, beslenme ve ölüm cezaları."),
    WORLD("🌍 Dünya & Çevre", "Güneşte yanma, biyom ısı çarpanları ve çevre koşulları."),
    OTHER("⚙ Diğer & Gelişmiş", "Sürü tırmanma, blok kırma gücü, doğma yoğunluğu ve gelişmiş ayarlar.");

    /**
     * Each label begins with an emoji symbol before the category name.
     */
    private final String displayName;
    private final String description;

    ModuleCategory(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }
}
