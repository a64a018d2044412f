// Stand-in for the game's Level: dimension, clocks, game rules, randomness and players.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("dimension", ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create("dimension", ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create("dimension", ResourceLocation.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    protected long dayTime;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public long getDayTime() { return dayTime; }
    public long getGameTime() { return gameTime; }
    /**
     * Gives null for every level in this stub, while in the game a server level returns its server
     * and only a client level gives null.
     */
    public MinecraftServer getServer() { return null; }

    public abstract GameRules getGameRules();
    public abstract List<? extends Player> players();
}
