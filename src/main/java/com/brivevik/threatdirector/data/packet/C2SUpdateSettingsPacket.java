/*
 * Receives a full settings object from a client and applies it on the server. handle queues its
 * work, and the work is skipped unless the sender is a ServerPlayer. It rejects the request unless
 * the sender hosts the singleplayer world or has permission level 2, and it also rejects it if the
 * stored world data is locked. An accepted request replaces the stored settings and tries an
 * immediate save. It then sets the vanilla difficulty and applies the bridges. Next it refreshes
 * loaded zombies in every level, rebroadcasts the settings and world state to all clients, and
 * confirms to the sender.
 */
package com.brivevik.threatdirector.data.packet;

import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorNetwork;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.engine.ThreatDifficultyEngine;
import com.brivevik.threatdirector.handler.ServerDifficultyHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * İstemciden (Client) -> Sunucuya (Server) ayar güncelleme istek paketi.
 */
public record C2SUpdateSettingsPacket(ThreatSettings settings) implements CustomPacketPayload {

    /**
     * The payload is identified on the wire by the id threatdirector:update_settings.
     */
    public static final Type<C2SUpdateSettingsPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("threatdirector", "update_settings")
    );

    /**
     * Encoding is delegated entirely to ThreatSettings.toBytes and fromBytes, so the byte layout
     * is whatever those two methods agree on.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SUpdateSettingsPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> packet.settings.toBytes(buf),
            buf -> new C2SUpdateSettingsPacket(ThreatSettings.fromBytes(buf))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Sunucu tarafında paketi karşılar ve işler.
     */
    public static void handle(final C2SUpdateSettingsPacket packet, final IPayloadContext context) {
        // enqueueWork moves the body onto the main server thread, which is needed because it
        // touches saved data, server difficulty and entities.
        context.enqueueWork(() -> {
            // Any context whose player is not a ServerPlayer drops the packet silently.
            if (context.player() instanceof ServerPlayer sender) {

                // 1. REASÜRANS: YETKİ DOĞRULAMASI (SECURITY)
                boolean isSingleplayerHost = sender.getServer().isSingleplayerOwner(sender.getGameProfile());
                // The singleplayer host bypasses the operator check. Every other sender needs
                // permission level 2, and a rejected request returns before any state changes.
                if (!isSingleplayerHost && !sender.hasPermissions(2)) {
                    sender.sendSystemMessage(ThreatDirectorLang.comp("threatdirector.chat.no_permission"));
                    ThreatDirector.LOGGER.warn("[Security] Oyuncu {} yetkisiz ayar değiştirme denemesinde bulundu!", sender.getName().getString());
                    return;
                }

                // The saved data is looked up through the sender's current level.
                ThreatDirectorSavedData savedData = ThreatDirectorSavedData.get(sender.serverLevel());

                // 2. REASÜRANS: KİLİTLİ DÜNYA DOĞRULAMASI (SECURITY)
                if (savedData.isLocked()) {
                    // The lock test reads the stored data, not the incoming packet. Once a world
                    // is locked, every later request is refused, whatever the sender's permission
                    // level.
                    sender.sendSystemMessage(ThreatDirectorLang.comp("threatdirector.chat.world_locked"));
                    ThreatDirector.LOGGER.warn("[Security] Kilitli dünyada ayar değiştirme paketi reddedildi! Oyuncu: {}", sender.getName().getString());
                    return;
                }

                // Horde sıklığı değiştiyse özel sonraki horde günü sıfırlanır
                if (savedData.getSettings().getHordeFrequencyDays() != packet.settings.getHordeFrequencyDays()) {
                    // The frequency comparison above must run before setSettings replaces the
                    // stored object, otherwise the old value would be gone. A changed frequency
                    // clears the custom next horde day to 0.
                    savedData.setCustomNextHordeDay(0);
                }
                // The decoded packet object itself becomes the stored settings.
                savedData.setSettings(packet.settings);
                // setDirty marks the data for the normal save cycle; the next step also tries to
                // write it right away.
                savedData.setDirty();
                // Anlık diske yazım
                try {
                    // This flushes the overworld's data storage immediately instead of waiting for
                    // an autosave. Any Throwable is only logged at debug level, and the rest of
                    // the update still runs.
                    sender.serverLevel().getServer().overworld()
                            .getDataStorage().save();
                } catch (Throwable t) {
                    ThreatDirector.LOGGER.debug("[Network] SavedData diske anlık yazılırken hata: {}", t.getMessage());
                }

                // 4. MINECRAFT ZORLUK (DIFFICULTY) API ENTEGRASYONU
                // 'Peaceful' seçilirse Peaceful, diğer tüm preset'lerde ise Hard olarak ata.
                Difficulty targetDiff = packet.settings.getPreset() == ThreatPreset.PEACEFUL ? Difficulty.PEACEFUL : Difficulty.HARD;
                // Only the PEACEFUL preset maps to Difficulty.PEACEFUL; every other preset forces
                // HARD. The true argument forces the change.
                sender.serverLevel().getServer().setDifficulty(targetDiff, true);

                // This only ever turns the vanilla difficulty lock on. A packet with isLocked
                // false leaves the server's current lock state as it was.
                if (packet.settings.isLocked()) {
                    sender.serverLevel().getServer().setDifficultyLocked(true);
                }

                // The bridges receive the same settings object that was just stored.
                BridgeManager.applyAll(packet.settings, sender.serverLevel());

                // 6. AKTİF ZOMBİLERE ANLIK GÜNCELLEME (FULL-SYNC)
                int effectiveDay = savedData.getEffectiveThreatDay();
                // The effective day is read after the new settings are stored. Zombies in every
                // loaded dimension are refreshed, not only those in the sender's level.
                for (ServerLevel lvl : sender.serverLevel().getServer().getAllLevels()) {
                    ThreatDifficultyEngine.updateAllLoadedZombies(lvl, packet.settings, effectiveDay);
                }

                // The preset display name and lock flag come from the packet, which is now the
                // same object as the stored settings.
                ThreatDirector.LOGGER.info("[Network] Oyuncu {} tarafından Threat Director ayarları güncellendi. Yeni Preset: {}, Kilitli: {}", 
                        sender.getName().getString(), packet.settings.getPreset().getDisplayName(), packet.settings.isLocked());

                // Güncellemeyi tüm sunucuya istemcilerine geri duyur/senkronize et
                ThreatDirectorNetwork.broadcastToAll(new S2CSyncSettingsPacket(packet.settings));

                // Dünya durumunu istemcilere yayınla (banner tetiklemeden)
                ServerDifficultyHandler.broadcastWorldState(
                        sender.serverLevel(), savedData, false, false);

                // Sohbete bilgi mesajı bırak (Lokalizasyon Destekli)
                sender.sendSystemMessage(Component.literal(ThreatDirectorLang.get("threatdirector.chat.settings_updated") + (packet.settings.isLocked() ? ThreatDirectorLang.get("threatdirector.chat.locked_tag") : "")));
            }
        });
    }
}
