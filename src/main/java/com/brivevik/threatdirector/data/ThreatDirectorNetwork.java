/*
 * Registers the mod's three custom payloads with NeoForge and wraps PacketDistributor in short
 * send helpers. Two payloads go from server to client and one goes from client to server, and each
 * handler lambda forwards to the packet class's static handle method.
 */
package com.brivevik.threatdirector.data;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.packet.C2SUpdateSettingsPacket;
import com.brivevik.threatdirector.data.packet.S2CSyncSettingsPacket;
import com.brivevik.threatdirector.data.packet.S2CSyncWorldStatePacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ThreatDirectorNetwork {
    public static final String PROTOCOL_VERSION = "2.1";

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload registered below is tied to this version string.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // S2C - Ayarları istemciye senkronize eder
        registrar.playToClient(
                S2CSyncSettingsPacket.TYPE,
                S2CSyncSettingsPacket.STREAM_CODEC,
                (payload, context) -> S2CSyncSettingsPacket.handle(payload, context)
        );

        // C2S - İstemciden sunucuya ayar güncellemeleri gönderir
        registrar.playToServer(
                C2SUpdateSettingsPacket.TYPE,
                C2SUpdateSettingsPacket.STREAM_CODEC,
                (payload, context) -> C2SUpdateSettingsPacket.handle(payload, context)
        );

        // S2C - Dünya durumu senkronizasyonu
        registrar.playToClient(
                S2CSyncWorldStatePacket.TYPE,
                S2CSyncWorldStatePacket.STREAM_CODEC,
                (payload, context) -> S2CSyncWorldStatePacket.handle(payload, context)
        );
        
        ThreatDirector.LOGGER.info("[Network] Registered v2.0 payloads (NeoForge 1.21.1).");
    }

    // ==================== GÖNDERİCİ YARDIMCILARI ====================

    /**
     * Sunucuya Custom Payload gönderir (Client -> Server)
     */
    public static void sendToServer(CustomPacketPayload payload) {
        // Only meaningful on the client while it is connected to a server.
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Belirli bir oyuncuya gönderir (Server -> Client)
     */
    public static void sendToPlayer(CustomPacketPayload payload, ServerPlayer player) {
        // PacketDistributor takes the player first; this helper puts the payload first to match
        // the other helpers.
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Tüm oyunculara gönderir (Server -> Client)
     */
    public static void broadcastToAll(CustomPacketPayload payload) {
        // Reaches every player connected to the current server.
        PacketDistributor.sendToAllPlayers(payload);
    }
}
