// Stand-in for the game's ServerPlayer: keeps the messages and payloads it receives, and its permission level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int permissionLevel;
    public final List<Component> messages = new CopyOnWriteArrayList<>();
    public final List<CustomPacketPayload> receivedPayloads = new CopyOnWriteArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void setPermissionLevel(int level) { this.permissionLevel = level; }
    /**
     * Compares against the level given to setPermissionLevel; the game takes a player's level from
     * the server's operator list.
     */
    @Override public boolean hasPermissions(int level) { return permissionLevel >= level; }

    /**
     * The message is only stored in messages, not sent.
     */
    public void sendSystemMessage(Component message) { messages.add(message); }
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), this, permissionLevel, false);
    }

    /** Back to life after death, at full health. */
    public void respawn() { revive(); }
}
