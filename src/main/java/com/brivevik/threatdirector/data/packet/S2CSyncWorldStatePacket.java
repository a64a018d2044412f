/*
 * Carries a snapshot of world progress from server to client. It holds the calendar and effective
 * days, phase, horde countdown, blood moon flag, season key, tonight's horde kills, base heat, the
 * active event with its remaining seconds, and two banner triggers. The codec writes the fields in
 * declaration order and reads them back in the same order. handle forwards the values to
 * ClientPacketHandler on the client's main thread.
 */
package com.brivevik.threatdirector.data.packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Any added or reordered component must be changed in both the writer and the reader of
 * STREAM_CODEC, because they rely on identical order.
 */
public record S2CSyncWorldStatePacket(
        int calendarDay,
        int effectiveThreatDay,
        int phaseIndex,
        int daysUntilNextHorde,
        boolean bloodMoonActive,
        String seasonKey,
        int hordeKillsTonight,
        int baseHeatPercent,
        String activeEventId,
        int activeEventSecondsLeft,
        boolean triggerDayBanner,
        boolean triggerPhaseBanner
) implements CustomPacketPayload {

    /**
     * The payload is identified on the wire by the id threatdirector:sync_world_state.
     */
    public static final Type<S2CSyncWorldStatePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("threatdirector", "sync_world_state")
    );

    /**
     * Each int is written as a fixed four-byte value, and booleans take one byte.
     */
    public static final StreamCodec<FriendlyByteBuf, S2CSyncWorldStatePacket> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.calendarDay);
                buf.writeInt(p.effectiveThreatDay);
                buf.writeInt(p.phaseIndex);
                buf.writeInt(p.daysUntilNextHorde);
                buf.writeBoolean(p.bloodMoonActive);
                // A null season key is sent as an empty string, so the client gets "" and never
                // null. Any string longer than 64 characters makes encoding fail, and readUtf(64)
                // enforces the same limit when reading.
                buf.writeUtf(p.seasonKey != null ? p.seasonKey : "", 64);
                buf.writeInt(p.hordeKillsTonight);
                buf.writeInt(p.baseHeatPercent);
                // The event id follows the same rules: null becomes "" and the 64-character limit
                // applies.
                buf.writeUtf(p.activeEventId != null ? p.activeEventId : "", 64);
                buf.writeInt(p.activeEventSecondsLeft);
                // Both banner flags are written last and are read last.
                buf.writeBoolean(p.triggerDayBanner);
                buf.writeBoolean(p.triggerPhaseBanner);
            },
            buf -> new S2CSyncWorldStatePacket(
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readBoolean(),
                    buf.readUtf(64),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readUtf(64),
                    buf.readInt(),
                    buf.readBoolean(),
                    buf.readBoolean()
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final S2CSyncWorldStatePacket packet, final IPayloadContext context) {
        // The body is queued so that ClientWorldState is updated on the client's main thread
        // rather than the network thread.
        context.enqueueWork(() -> ClientPacketHandler.handleSyncWorldState(
                packet.calendarDay,
                packet.effectiveThreatDay,
                packet.phaseIndex,
                packet.daysUntilNextHorde,
                packet.bloodMoonActive,
                packet.seasonKey,
                packet.hordeKillsTonight,
                packet.baseHeatPercent,
                packet.activeEventId,
                packet.activeEventSecondsLeft,
                packet.triggerDayBanner,
                packet.triggerPhaseBanner
        ));
    }
}
