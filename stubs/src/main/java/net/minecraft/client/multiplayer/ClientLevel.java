// Stand-in for the game's ClientLevel: the client's copy of the world, whose clock the client may set.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final GameRules gameRules;

    public ClientLevel(ResourceKey<Level> dimension, GameRules gameRules) {
        super(dimension, true);
        this.gameRules = gameRules;
    }

    public void setDayTime(long time) { this.dayTime = time; }
    public void setGameTime(long time) { this.gameTime = time; }
    @Override public GameRules getGameRules() { return gameRules; }
    @Override public List<? extends Player> players() { return List.of(); }
}
