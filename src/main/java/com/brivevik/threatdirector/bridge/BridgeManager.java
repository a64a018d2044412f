/*
 * Keeps a static registry of module bridges keyed by mod id and drives their lifecycle. init
 * registers a fixed list of bridges once, initializes those whose mod is loaded, and then sets the
 * initialized flag. Each dispatch method first calls init if needed, then forwards to every loaded
 * bridge in registration order. Failures are caught per bridge, so one failing bridge does not
 * skip the rest. The map and the flag are static state shared by all callers.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tüm entegrasyon köprülerini (IModuleBridge) yöneten merkezi kayıt ve yaşam döngüsü sınıfı.
 */
public class BridgeManager {

    /**
     * Insertion order fixes the order of dispatch, logs and diagnostics. Registering a duplicate
     * id replaces the earlier bridge but keeps its original position.
     */
    private static final Map<String, IModuleBridge> BRIDGES = new LinkedHashMap<>();
    /**
     * Set only at the end of init, after every loaded bridge's init has been attempted.
     */
    private static boolean initialized = false;

    /**
     * Tüm köprüleri kayıt eder ve yüklü olanları başlatır. Yalnızca ilk çağrıda çalışır.
     */
    public static synchronized void init() {
        // init is synchronized on the class, so concurrent first calls register the bridges only
        // once.
        if (initialized) return;

        // Tüm mevcut köprüleri kaydet
        registerBridge(new HordesBridge());
        registerBridge(new LSOBridge());
        registerBridge(new DietBridge());
        registerBridge(new EnhancedHordesBridge());
        registerBridge(new EggsZombiesBridge());
        registerBridge(new RealisticAirdropBridge());
        registerBridge(new InControlBridge());
        registerBridge(new ZombieAwarenessBridge());
        registerBridge(new SereneSeasonsBridge());
        registerBridge(new MobSunscreenBridge());
        registerBridge(new BanditsBridge());
        registerBridge(new VoicelessSurvivalBridge());
        registerBridge(new TaczTurretsBridge());
        registerBridge(new PuffishSkillsBridge());
        registerBridge(new ToughAsNailsBridge());
        registerBridge(new ColdSweatBridge());
        registerBridge(new SanityBridge());
        registerBridge(new EnhancedAIBridge());
        registerBridge(new EndgameInvasionBridge());
        
        // Kayıtlı yüklü modları başlat
        for (IModuleBridge bridge : BRIDGES.values()) {
            if (bridge.isLoaded()) {
                try {
                    bridge.init();
                    ThreatDirector.LOGGER.info("[BridgeManager] '{}' ({}) köprüsü başarıyla aktifleştirildi.", bridge.getDisplayName(), bridge.getModId());
                } catch (Throwable t) {
                    ThreatDirector.LOGGER.error("[BridgeManager] '{}' köprüsü başlatılırken hata oluştu: ", bridge.getModId(), t);
                }
            }
        }
        
        initialized = true;
        ThreatDirector.LOGGER.info("[BridgeManager] {} adet potansiyel köprü tarandı. Aktif modüller: {}", 
                BRIDGES.size(), 
                BRIDGES.values().stream().filter(IModuleBridge::isLoaded).map(IModuleBridge::getDisplayName).toList());
    }

    /** Özel bir köprüyü sisteme ekler. */
    public static void registerBridge(IModuleBridge bridge) {
        // Not synchronized and not tied to init. A bridge added after init has run never gets its
        // init called by this class, though the dispatch loops still reach it.
        BRIDGES.put(bridge.getModId(), bridge);
    }

    /** Belirli bir köprüyü modId'ye göre alır. */
    public static IModuleBridge getBridge(String modId) {
        return BRIDGES.get(modId);
    }

    /** Sistemdeki tüm köprüleri döndürür. */
    public static Map<String, IModuleBridge> getAllBridges() {
        // A read-only view backed by the live map, so later registrations show up in it; unloaded
        // bridges are included.
        return Collections.unmodifiableMap(BRIDGES);
    }

    /** Belirli bir kategorideki köprüleri döndürür. */
    public static List<IModuleBridge> getBridgesForCategory(ModuleCategory category) {
        // Unlike getBridge and getAllBridges, this returns only loaded bridges.
        return BRIDGES.values().stream()
                .filter(b -> b.getCategory() == category && b.isLoaded())
                .toList();
    }

    /** Bir modun aktif olarak sistemde yüklü olup olmadığını kontrol eder. */
    public static boolean isModLoaded(String modId) {
        IModuleBridge bridge = BRIDGES.get(modId);
        // False both for an unknown id and for a bridge that is registered but whose mod is not
        // loaded.
        return bridge != null && bridge.isLoaded();
    }

    /**
     * Tüm kayıtlı ve yüklü köprülere ayarları uygular.
     */
    public static void applyAll(ThreatSettings settings, ServerLevel level) {
        if (!initialized) init();
        
        for (IModuleBridge bridge : BRIDGES.values()) {
            if (bridge.isLoaded()) {
                try {
                    // Only Exception is caught here, so an Error thrown by a bridge leaves the
                    // loop. Null settings are passed through; BanditsBridge, for one, returns
                    // early on null.
                    bridge.applySettings(settings, level);
                } catch (Exception e) {
                    ThreatDirector.LOGGER.error("[BridgeManager] '{}' köprüsü ayarları uygulanırken hata oluştu: ", bridge.getModId(), e);
                }
            }
        }
    }

    /** Oyuncu sunucuya giriş yaptığında çağrılır */
    public static void onPlayerLogin(ServerPlayer player, ThreatSettings settings) {
        if (!initialized) init();
        for (IModuleBridge bridge : BRIDGES.values()) {
            if (bridge.isLoaded()) {
                try {
                    bridge.onPlayerLogin(player, settings);
                } catch (Exception e) {
                    ThreatDirector.LOGGER.error("[BridgeManager] '{}' oyuncu bağlantı senkronizasyonunda hata: ", bridge.getModId(), e);
                }
            }
        }
    }

    /** Client tarafında tüm yüklü köprülere ayarları uygular */
    public static void applyAllClient(ThreatSettings settings) {
        if (!initialized) init();
        // Unlike applyAll, null settings skip every bridge here.
        if (settings == null) return;
        for (IModuleBridge bridge : BRIDGES.values()) {
            if (bridge.isLoaded()) {
                try { bridge.applyClientSettings(settings); }
                catch (Throwable t) { ThreatDirector.LOGGER.debug("[BridgeManager] '{}' client apply skipped: {}", bridge.getModId(), t.getMessage()); }
            }
        }
    }

    /** Oyuncu tikinde yüklü köprülerin oyuncuya özel işlemlerini çalıştırır. */
    public static void tickPlayerBridges(ServerPlayer player, ThreatSettings settings) {
        if (!initialized) init();
        if (player == null || settings == null) return;
        for (IModuleBridge bridge : BRIDGES.values()) {
            if (bridge.isLoaded()) {
                try {
                    // No log line is written here, so a bridge that fails on every tick produces
                    // no output.
                    bridge.onServerPlayerTick(player, settings);
                } catch (Throwable ignored) {
                    // Hatalar sessizce bastırılır
                }
            }
        }
    }

    /**
     * Yüklü köprülerin anlık teşhis (diagnostic) satırlarını döndürür.
     */
    public static List<String> getBridgeDiagnostics(ThreatSettings settings) {
        if (!initialized) init();
        List<String> lines = new ArrayList<>();
        for (IModuleBridge bridge : BRIDGES.values()) {
            if (bridge.isLoaded()) {
                // Uses Minecraft § formatting codes: aqua name, gray mod id, then a status shown
                // in green when the master switch is on and in red when it is off. A line reads
                // like "• §bName §7(modid): §a<summary>".
                lines.add("• §b" + bridge.getDisplayName() + " §7(" + bridge.getModId() + "): " 
                        + (bridge.isMasterEnabled(settings) ? "§a" : "§c") + bridge.getStatusSummary(settings));
            }
        }
        return lines;
    }
}
