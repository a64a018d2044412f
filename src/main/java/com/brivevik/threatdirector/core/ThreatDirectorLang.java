package com.brivevik.threatdirector.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Runtime dil yardımcısı.
 *
 * Kendi JSON sistemini kullanır — Minecraft'ın resource pack tabanlı
 * translation sistemini BYPASS eder.
 *
 * <p>Sistem iki dil dosyası yükler:
 * <pre>
 *  /assets/threatdirector/lang/en_us.json
 *  /assets/threatdirector/lang/tr_tr.json
 * </pre>
 *
 * <p>Aktif mod mantığı (getMode):
 *  - AUTO:     Minecraft dil kodu "tr" ile başlıyorsa → TR, değilse → EN
 *  - EN:       Her zaman en_us.json
 *  - TR:       Her zaman tr_tr.json
 */
public class ThreatDirectorLang {

    // ── Dil modu enum'u ──────────────────────────────────────────
    public enum LanguageMode {
        AUTO("threatdirector.gui.button.lang.auto"),
        EN("threatdirector.gui.button.lang.en"),
        TR("threatdirector.gui.button.lang.tr");

        private final String key;
        LanguageMode(String key) { this.key = key; }
        public String getKey() { return key; }
        /** Sonraki modu döner (AUTO → EN → TR → AUTO) */
        public LanguageMode next() {
            LanguageMode[] vals = values();
            // The cycle follows declaration order, so adding a constant places it in the rotation
            // at that position.
            return vals[(this.ordinal() + 1) % vals.length];
        }
    }

    private static LanguageMode currentMode = LanguageMode.AUTO;

    // ── Çift dil map'leri (lazy load) ────────────────────────────
    private static Map<String, String> enMap = null;
    private static Map<String, String> trMap = null;

    /**
     * Synchronized so two threads cannot both load the files. A file that fails to load becomes an
     * empty map, which is not null, so it is never retried.
     */
    private static synchronized void ensureLoaded() {
        if (enMap == null) enMap = loadLangFile("/assets/threatdirector/lang/en_us.json");
        if (trMap == null) trMap = loadLangFile("/assets/threatdirector/lang/tr_tr.json");
    }

    private static Map<String, String> loadLangFile(String path) {
        try (InputStream is = ThreatDirectorLang.class.getResourceAsStream(path)) {
            if (is != null) {
                return new Gson().fromJson(
                    new InputStreamReader(is, StandardCharsets.UTF_8),
                    new TypeToken<HashMap<String,String>>(){}.getType());
            }
        } catch (Throwable t) {
            ThreatDirector.LOGGER.error("Failed to load lang file: " + path, t);
        }
        // Missing resource or parse error both give an empty map, so every lookup falls through to
        // the other language or to the key itself.
        return Collections.emptyMap();
    }

    // ── Mode yönetimi ────────────────────────────────────────────

    public static LanguageMode getMode() { return currentMode; }

    public static void setMode(LanguageMode mode) {
        // Null resets the mode to AUTO.
        currentMode = mode != null ? mode : LanguageMode.AUTO;
    }

    /** Sonraki dil moduna geçer. */
    public static void cycleMode() {
        currentMode = currentMode.next();
    }

    /** O anki aktif dilin Türkçe mi yoksa İngilizce mi olduğunu döner. */
    public static boolean isTurkishActive() {
        if (currentMode == LanguageMode.TR) return true;
        if (currentMode == LanguageMode.EN) return false;
        // AUTO — Minecraft ayarını oku
        try {
            Minecraft mc = Minecraft.getInstance();
            // When the client or its options are not available yet, AUTO resolves to English.
            if (mc == null || mc.options == null || mc.options.languageCode == null) return false;
            return mc.options.languageCode.toLowerCase(Locale.ROOT).startsWith("tr");
        } catch (Throwable t) {
            return false;
        }
    }

    // ── Çeviri ───────────────────────────────────────────────────

    /**
     * Bir anahtar için çeviriyi döner. Key bulunamazsa fallback dile bakar,
     * o da yoksa anahtarı kendisini döner.
     *
     * @param key çeviri anahtarı
     * @param args String.format placeholder'ları için argümanlar (%d, %s vb.)
     */
    public static String get(String key, Object... args) {
        ensureLoaded();
        boolean tr = isTurkishActive();
        Map<String, String> primary = tr ? trMap : enMap;
        Map<String, String> fallback = tr ? enMap : trMap;

        // Lookup order is the active language, then the other language, then the raw key. A
        // missing entry therefore shows the key text.
        String raw = primary != null ? primary.get(key) : null;
        if (raw == null && fallback != null) raw = fallback.get(key);
        if (raw == null) return key;

        if (args != null && args.length > 0) {
            try {
                // Locale.ROOT keeps number formatting independent of the system locale. A template
                // that does not match its arguments is returned unformatted instead of throwing.
                return String.format(Locale.ROOT, raw, args);
            } catch (Exception ignored) {
                return raw;
            }
        }
        return raw;
    }

    /** Hızlı erişim: çevrilmiş Component döner. */
    public static MutableComponent comp(String key, Object... args) {
        // A literal component carries the already-resolved text, so resource-pack translations
        // never replace it.
        return Component.literal(get(key, args));
    }
}
