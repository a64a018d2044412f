package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * Realistic Airdrop modülünü köprüleyen entegrasyon sınıfı.
 * Havadan yardım kasaları, rastgele sandık loot'ları, güne göre loot seviyesi
 * ve komutla fırlatma desteği sunar.
 */
public class RealisticAirdropBridge implements IModuleBridge {

    /**
     * The bridge counts as loaded when either this ID or ALT_MOD_ID is in the mod list. Only this
     * ID is reported by getModId.
     */
    public static final String MOD_ID = "dyairdrop";
    public static final String ALT_MOD_ID = "realisticairdrop";

    /**
     * This is read once in the constructor and never rechecked. Every public action returns early
     * while it is false.
     */
    private final boolean loaded;
    private final Random random = new Random();

    /** Havadan yardım kasa çeşitleri */
    public enum CrateType {
        /**
         * lootPrefix is completed by appending the loot level 1-5, so SMALL on level 3 gives
         * "dyairdrop:chests/smallairdrop3". translationKey feeds the chat announcement, and
         * defaultName appears only in log lines.
         */
        SMALL("dyairdrop:airdropsmall", "dyairdrop:chests/smallairdrop", "threatdirector.airdrop.crate.small", "§aFood & Provisions Crate"),
        MEDICAL("dyairdrop:airdropmedical", "dyairdrop:chests/medicalairdrop", "threatdirector.airdrop.crate.medical", "§bMedical Supplies Crate"),
        WEAPON("dyairdrop:airdropweapon", "dyairdrop:chests/weaponairdrop", "threatdirector.airdrop.crate.weapon", "§cWeapons & Ammo Crate"),
        LARGE("dyairdrop:airdroplarge", "dyairdrop:chests/largeairdrop", "threatdirector.airdrop.crate.large", "§6Heavy Strategic Supply Crate");

        public final String blockId;
        public final String lootPrefix;
        public final String translationKey;
        public final String defaultName;

        CrateType(String blockId, String lootPrefix, String translationKey, String defaultName) {
            this.blockId = blockId;
            this.lootPrefix = lootPrefix;
            this.translationKey = translationKey;
            this.defaultName = defaultName;
        }
    }

    /** Ağırlıklı rastgele kasa seçimi */
    private CrateType getRandomCrateType() {
        // The roll is 0-99 and the thresholds are cumulative: 0-29 is SMALL, 30-59 is MEDICAL,
        // 60-84 is WEAPON and 85-99 is LARGE. Changing one threshold also changes the share of the
        // type after it.
        int roll = random.nextInt(100);
        if (roll < 30) return CrateType.SMALL;      // %30 Yiyecek & Erzak
        if (roll < 60) return CrateType.MEDICAL;     // %30 Tıbbi Malzeme
        if (roll < 85) return CrateType.WEAPON;      // %25 Silah & Cephane
        return CrateType.LARGE;                      // %15 Ağır Stratejik Kasa
    }

    /** Oyun gününe göre loot seviyesi (1-5) arası ölçeklendirilir */
    private int calculateLootLevel(int currentDay) {
        // The bounds are inclusive. Day 5 gives 1, day 6 gives 2, day 21 gives 4, and day 31
        // onward gives 5. Day 0 and negative days also give 1.
        if (currentDay <= 5) return 1;
        if (currentDay <= 12) return 2;
        if (currentDay <= 20) return 3;
        if (currentDay <= 30) return 4;
        return 5;
    }

    public RealisticAirdropBridge() {
        this.loaded = ModList.get().isLoaded(MOD_ID) || ModList.get().isLoaded(ALT_MOD_ID);
    }

    @Override
    public String getModId() { return MOD_ID; }

    @Override
    public String getDisplayName() { return ThreatDirectorLang.get("threatdirector.module.realisticairdrop"); }

    @Override
    public ModuleCategory getCategory() { return ModuleCategory.WORLD; }

    @Override
    public boolean isLoaded() { return loaded; }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) { return settings.isMasterAirdropEnabled(); }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterAirdropEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        if (!loaded) return;

        // 1. dyairdrop'un kendi periyodik/rastgele spawn mekanizmasını mod konfigürasyonu üzerinden kapatıyoruz
        syncDyairdropConfig(settings);

        ThreatDirector.LOGGER.info("[RealisticAirdropBridge] Airdrop ayarları güncellendi. Master: {}, Aktif: {}, Sıklık: {} gün, Kilitli: {}",
                settings.isMasterAirdropEnabled(), settings.isAirdropEnabled(), settings.getAirdropFrequencyDays(), settings.isAirdropLocked());
    }

    @Override
    public void reset(ServerLevel level) {
        // Sıfırlanacak durum yoktur.
    }

    /** Reflection kullanarak dyairdrop mod konfigürasyonundaki zamanlayıcı ve kilit ayarlarını günceller */
    private void syncDyairdropConfig(ThreatSettings settings) {
        try {
            // The class is looked up by name, so nothing here links against dyairdrop at compile
            // time. A missing class or field lands in the catch, which logs a warning, and the
            // fields after it in this block are left unchanged.
            Class<?> cfgClass = Class.forName("net.mcreator.dyairdrop.configuration.AirdropconfigConfiguration");

            // a) Otomatik/Rastgele Spawn Olaylarını Devre Dışı Bırak (zamanlamayı Threat Director yapar)
            Field enableEventsField = cfgClass.getField("ENABLEAIRDROPEVENTS");
            // This is always false, whatever the settings say, so dyairdrop's own schedule stays
            // off. Drops come only through triggerAirdrop.
            setNeoForgeConfigValue(enableEventsField.get(null), false);

            // b) Kilitli/Açık Yardım Kasaları Ayarı (settings.isAirdropLocked())
            Field enableLockField = cfgClass.getField("ENABLELOCK");
            setNeoForgeConfigValue(enableLockField.get(null), settings.isAirdropLocked());

            // c) Yardım periyodunun GAP değerini güncelle
            Field gapField = cfgClass.getField("GAP");
            // The cast makes the reflective set receive a boxed Double rather than an Integer.
            setNeoForgeConfigValue(gapField.get(null), (double) settings.getAirdropFrequencyDays());

            ThreatDirector.LOGGER.info("[RealisticAirdropBridge] dyairdrop konfigürasyonu başarıyla senkronize edildi. (Kilit: {}, Sıklık: {} gün)",
                    settings.isAirdropLocked(), settings.getAirdropFrequencyDays());
        } catch (Throwable t) {
            ThreatDirector.LOGGER.warn("[RealisticAirdropBridge] dyairdrop konfigürasyon senkronizasyonu atlandı: {}", t.getMessage());
        }
    }

    /** NeoForge konfigürasyon nesnelerini reflection ile güvenli şekilde güncelleyen yardımcı metod */
    private void setNeoForgeConfigValue(Object configValueObj, Object newValue) {
        // A static field read through get(null) may be null, and that case is skipped silently.
        if (configValueObj == null) return;
        try {
            Method setMethod = null;
            // This takes the first public one-argument method named "set". Any exception from the
            // invoke, including a rejected value type, is swallowed here, so the caller still goes
            // on to the next field.
            for (Method m : configValueObj.getClass().getMethods()) {
                if (m.getName().equals("set") && m.getParameterCount() == 1) {
                    setMethod = m;
                    break;
                }
            }
            if (setMethod != null) {
                setMethod.invoke(configValueObj, newValue);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Gün değişiminde çağrılması beklenen havadan yardım (airdrop) denetim metodu.
     * Gün, sıklığın katıysa airdrop tetiklenir.
     */
    public void checkAndTriggerDailyAirdrop(ServerLevel level, ThreatSettings settings, int currentDay) {
        if (!loaded || settings == null || !settings.isMasterAirdropEnabled() || !settings.isAirdropEnabled()) {
            return;
        }

        int freq = settings.getAirdropFrequencyDays();
        // This guards the modulo below against division by zero and also skips negative
        // frequencies.
        if (freq <= 0) return;

        // Day 0 never triggers. With freq 7, days 7, 14 and 21 trigger.
        if (currentDay > 0 && currentDay % freq == 0) {
            triggerAirdrop(level, settings, currentDay);
        }
    }

    /** Manuel tetikleme/gün parametresiz sürüm (varsayılan gün 1) */
    public void triggerAirdrop(ServerLevel level, ThreatSettings settings) {
        // Day 1 maps to loot level 1, so drops through this overload always use the lowest loot
        // tier.
        triggerAirdrop(level, settings, 1);
    }

    /** 
     * Havadan yardım kasa spawn işlemini sunucu komut motoru üzerinden çağırır.
     * Rastgele bir oyuncu seçip onun etrafına düşürür, çeşitli kasa çeşitleri ve seviye tabanlı
     * sandık havuzlarını bağlar.
     */
    public void triggerAirdrop(ServerLevel level, ThreatSettings settings, int currentDay) {
        if (!loaded || level == null || settings == null) return;

        // Master aç/kapa override güvenlik denetimi: Master kapalıysa hiç ateşlenmez
        if (!settings.isMasterAirdropEnabled() || !settings.isAirdropEnabled()) {
            return;
        }

        // Ayarları dyairdrop konfigürasyonuna uygula
        syncDyairdropConfig(settings);

        // Oyun dünyasındaki aktif oyuncuları kontrol et
        List<ServerPlayer> players = level.players();
        // level.players() covers only this level, so players in other dimensions are never chosen
        // or counted.
        if (players.isEmpty()) {
            ThreatDirector.LOGGER.info("[RealisticAirdropBridge] Airdrop zamanı geldi (Gün {}) ancak Overworld'de aktif oyuncu bulunamadı.", currentDay);
            return;
        }

        // a) Rastgele bir hedef oyuncu seç
        ServerPlayer targetPlayer = players.get(random.nextInt(players.size()));

        // b) Kasa türü ve loot seviyesi
        CrateType crate = getRandomCrateType();
        int lootLevel = calculateLootLevel(currentDay);
        // For example, WEAPON on day 14 gives "dyairdrop:chests/weaponairdrop3".
        String lootTable = crate.lootPrefix + lootLevel;
        boolean locked = settings.isAirdropLocked();

        // c) Komutu oyun konsolundan fırlat
        boolean executed = false;
        
        try {
            // Komut metni: 
            // /setairdrop random <player> 200 262 50 100 "block_id" "loot_table" <lock_bool>
            String cmd = String.format(Locale.ROOT,
                    "setairdrop random %s 200 262 50 100 \"%s\" \"%s\" %b",
                    targetPlayer.getGameProfile().getName(),
                    crate.blockId,
                    lootTable,
                    locked
            );

            // The command runs as the chosen player at permission level 4, so it does not depend
            // on that player's own permissions. Suppressed output keeps command feedback out of
            // their chat.
            CommandSourceStack source = targetPlayer.createCommandSourceStack()
                    .withPermission(4)
                    .withSuppressedOutput();
            
            // The dispatcher throws when the command is unknown or fails to parse or run, which
            // leaves executed false and reaches the fallback below.
            level.getServer().getCommands().getDispatcher().execute(cmd, source);
            executed = true;
            
            ThreatDirector.LOGGER.info("[RealisticAirdropBridge] Tek airdrop uçağı başarıyla fırlatıldı: {} (Oyuncu: {}, Kilitli: {}, Seviye: {})",
                    crate.defaultName, targetPlayer.getGameProfile().getName(), locked, lootLevel);
        } catch (Throwable t) {
            ThreatDirector.LOGGER.warn("[RealisticAirdropBridge] setairdrop random komutu denenirken hata: {}", t.getMessage());
        }

        // Yukarıdaki komut hata verirse yedek komutu dene: airdrop <player> <block_id> <locked>
        if (!executed && level.getServer() != null) {
            try {
                String cmd = String.format(Locale.ROOT, "airdrop %s %s %b", targetPlayer.getGameProfile().getName(), crate.blockId, locked);
                // The fallback runs from the server's own source instead of the player, still at
                // permission level 4. It passes no loot table, so lootLevel has no effect on this
                // path.
                CommandSourceStack source = level.getServer().createCommandSourceStack()
                        .withPermission(4)
                        .withSuppressedOutput();
                level.getServer().getCommands().getDispatcher().execute(cmd, source);
                executed = true;
                ThreatDirector.LOGGER.info("[RealisticAirdropBridge] Alternatif airdrop komutuyla fırlatıldı: {}", crate.defaultName);
            } catch (Throwable t) {
                ThreatDirector.LOGGER.error("[RealisticAirdropBridge] Airdrop fırlatma tamamen başarısız: ", t);
            }
        }

        // d) Sohbet duyurusunu yayınla
        if (executed && level.getServer() != null) {
            // The announcement is sent only after one of the two commands ran without throwing.
            net.minecraft.network.chat.Component crateName = net.minecraft.network.chat.Component.translatable(crate.translationKey);
            net.minecraft.network.chat.Component lockStatus = locked ? 
                    net.minecraft.network.chat.Component.translatable("threatdirector.airdrop.status.locked") : 
                    net.minecraft.network.chat.Component.translatable("threatdirector.airdrop.status.unlocked");

            // The loot level is passed as a String argument of the translation.
            net.minecraft.network.chat.Component announcement = net.minecraft.network.chat.Component.translatable(
                    "threatdirector.chat.airdrop_announcement",
                    crateName, String.valueOf(lootLevel), lockStatus
            );

            // This goes to every player on the server, including those outside this level.
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                player.sendSystemMessage(announcement);
            }
        }
    }
}
