// Stand-in for NeoForge's PacketDistributor: client and server share one process, as in single player.
// A payload is encoded with its registered codec, decoded again and handed to the other side's handler.
package net.neoforged.neoforge.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    /** The local client's player, as the client side sees it; set by the client. */
    public static Supplier<Player> clientPlayer = () -> null;

    private PacketDistributor() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CustomPacketPayload transmit(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ((StreamCodec) reg.codec()).encode(buf, payload);
        CustomPacketPayload received = (CustomPacketPayload) reg.codec().decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return received;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void handle(CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        IPayloadContext context = () -> player;
        reg.handler().handle(payload, context);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = transmit(payload, true);
        player.receivedPayloads.add(received);
        MinecraftServer server = player.getServer();
        // Only the local player's client runs in this process.
        if (server != null && server.isSingleplayerOwner(player.getGameProfile())) {
            handle(received, clientPlayer.get());
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) sendToPlayer(player, payload);
    }

    /** From the local client to the server, arriving as the server's owner. */
    public static void sendToServer(CustomPacketPayload payload) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer owner = server == null ? null : server.getPlayerList().getPlayers().stream()
                .filter(p -> server.isSingleplayerOwner(p.getGameProfile())).findFirst().orElse(null);
        if (owner != null) receiveFromClient(owner, payload);
    }

    /** The server receiving a payload from the client of the given player. */
    public static void receiveFromClient(ServerPlayer sender, CustomPacketPayload payload) {
        handle(transmit(payload, false), sender);
    }
}
