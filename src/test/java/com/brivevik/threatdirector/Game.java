package com.brivevik.threatdirector;

import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.packet.S2CSyncWorldStatePacket;

import host.ThreatDirectorHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

/** What the tests read back from the game the host runs. */
public final class Game {
    private Game() {}

    public static ThreatDirectorSavedData data(ThreatDirectorHost host) {
        return ThreatDirectorSavedData.get(host.server.overworld());
    }

    /** A chat text as the player reads it. */
    public static String tr(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    /** The world-state packets the player received, as its client decoded them. */
    public static List<S2CSyncWorldStatePacket> worldStates(ServerPlayer player) {
        return player.receivedPayloads.stream().filter(S2CSyncWorldStatePacket.class::isInstance)
                .map(S2CSyncWorldStatePacket.class::cast).toList();
    }

    public static S2CSyncWorldStatePacket lastWorldState(ServerPlayer player) {
        List<S2CSyncWorldStatePacket> all = worldStates(player);
        return all.get(all.size() - 1);
    }

    /** Whether 1 damage of the given kind reaches the player rather than being cancelled. */
    public static boolean hurts(ServerPlayer player, String damage) {
        float before = player.getHealth();
        player.hurt(new DamageSource(damage, null), 1.0F);
        return player.getHealth() < before;
    }

    public static List<Zombie> zombies(ThreatDirectorHost host) {
        List<Zombie> found = new ArrayList<>();
        for (Entity e : host.server.overworld().getAllEntities()) if (e instanceof Zombie z && z.isAlive()) found.add(z);
        return found;
    }
}
