// Stand-in for Puffish Skills' Experience: each player's experience in a category, a level per 100 points.
package net.puffish.skillsmod.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class Experience {
    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public void addTotal(ServerPlayer player, int amount) { points.merge(player.getUUID(), amount, Integer::sum); }
    public int getLevel(ServerPlayer player) { return points.getOrDefault(player.getUUID(), 0) / 100; }
}
