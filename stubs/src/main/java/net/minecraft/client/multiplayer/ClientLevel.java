// Stand-in for the game's ClientLevel: the client's copy of the world, whose clock and difficulty the server's
// packets set.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final GameRules gameRules;
    private Difficulty difficulty = Difficulty.NORMAL;

    public ClientLevel(ResourceKey<Level> dimension, GameRules gameRules) {
        super(dimension, true);
        this.gameRules = gameRules;
    }

    public void setDayTime(long time) { this.dayTime = time; }
    public void setGameTime(long time) { this.gameTime = time; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    @Override public GameRules getGameRules() { return gameRules; }
    /**
     * The list is always empty here, unlike the game, whose client level lists the players it has
     * loaded.
     */
    @Override public List<? extends Player> players() { return List.of(); }
}
