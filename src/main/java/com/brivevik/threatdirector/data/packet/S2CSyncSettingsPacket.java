/*
 * Carries ThreatSettings from server to client as a custom payload identified by
 * threatdirector:sync_settings. STREAM_CODEC writes through the settings' toBytes and rebuilds
 * them with fromBytes, so those two methods must agree on field order. handle queues its work,
 * then logs the preset and lock state and passes the settings to ClientPacketHandler.
 */
package com.brivevik.threatdirector.data.packet;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.ThreatSettings;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2CSyncSettingsPacket(ThreatSettings settings) implements CustomPacketPayload {
    
    public static final CustomPacketPayload.Type<S2CSyncSettingsPacket> TYPE = 
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("threatdirector", "sync_settings"));

    public static final StreamCodec<FriendlyByteBuf, S2CSyncSettingsPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> packet.settings.toBytes(buf),
            buf -> new S2CSyncSettingsPacket(ThreatSettings.fromBytes(buf))
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    public static void handle(S2CSyncSettingsPacket packet, IPayloadContext context) {
        // enqueueWork runs the body on the main game thread instead of the network thread, so the
        // client handler can safely touch game state.
        context.enqueueWork(() -> {
            ThreatDirector.LOGGER.info("[Network] Sunucudan Threat Director ayarları alındı. Preset: {}, Kilitli: {}", 
                    packet.settings.getPreset().getDisplayName(), packet.settings.isLocked());
            
            ClientPacketHandler.handleSyncSettings(packet.settings);
        });
    }
}
