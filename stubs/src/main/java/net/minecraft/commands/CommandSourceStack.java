// Stand-in for the game's CommandSourceStack: who runs a command, with what permission, and where feedback goes
// (the player's chat, or the server console).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permission, boolean silent) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permission = permission;
        this.silent = silent;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public boolean hasPermission(int level) { return permission >= level; }

    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(server, this.level, entity, level, silent); }
    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(server, level, entity, permission, true); }

    private void send(Component message) {
        if (silent) return;
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }

    /**
     * allowLogging is ignored here, unlike the game, where true also reports the success to other
     * operators and to the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { send(message.get()); }
    public void sendFailure(Component message) { send(message); }
}
