// Stand-in for the game's integrated server: overworld, nether and end, the player list, difficulty and its lock,
// game rules, commands, the console's messages, and level.dat with the world's clocks; it starts, ticks, saves and stops as the game does.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final GameProfile owner;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final Commands commands = new Commands();
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean difficultyLocked;

    public MinecraftServer(Path worldDir, GameProfile owner) {
        this.worldDir = worldDir;
        this.owner = owner;
        DimensionDataStorage overworldData = new DimensionDataStorage(worldDir.resolve("data"));
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, overworldData));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionDataStorage(worldDir.resolve("DIM-1/data"))));
        levels.put(Level.END, new ServerLevel(this, Level.END, new DimensionDataStorage(worldDir.resolve("DIM1/data"))));
    }

    public Path getWorldPath() { return worldDir; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    public GameRules getGameRules() { return gameRules; }
    public Commands getCommands() { return commands; }

    public Difficulty getDifficulty() { return difficulty; }
    public boolean isDifficultyLocked() { return difficultyLocked; }
    public void setDifficultyLocked(boolean locked) { this.difficultyLocked = locked; }

    /** Without force, a locked difficulty stays as it is. */
    public void setDifficulty(Difficulty difficulty, boolean force) {
        // Only the field changes here; the game also forces Hard in hardcore, updates mob spawning
        // and sends the difficulty to each player.
        if (force || !difficultyLocked) this.difficulty = difficulty;
    }

    public boolean isSingleplayerOwner(GameProfile profile) { return owner != null && owner.getName().equals(profile.getName()); }

    /** The console: full permission, feedback kept in messages. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, overworld(), null, 4, false); }

    /** What the console was told, printed by the host as [Server] lines. */
    public final List<Component> messages = new CopyOnWriteArrayList<>();

    public void sendSystemMessage(Component message) { messages.add(message); }

    /** Commands are registered, level.dat read, each level loaded, then ServerStartingEvent: the game's order. */
    public void start() throws IOException {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        Path levelDat = worldDir.resolve("level.dat");
        if (Files.exists(levelDat)) {
            CompoundTag data = NbtIo.readCompressed(levelDat, NbtAccounter.unlimitedHeap()).getCompound("Data");
            difficulty = Difficulty.byId(data.getByte("Difficulty"));
            difficultyLocked = data.getBoolean("DifficultyLocked");
            gameRules.loadFromTag(data.getCompound("GameRules"));
            for (ServerLevel level : levels.values()) {
                level.setDayTime(data.getLong("DayTime"));
                level.setGameTime(data.getLong("Time"));
            }
        }
        ServerLifecycleHooks.setCurrentServer(this);
        for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** A player joins in the overworld at the spawn point. */
    public ServerPlayer login(GameProfile profile, int permissionLevel) {
        // Each login makes a fresh player at a fixed spot; the game first loads the player's saved
        // data and position.
        ServerPlayer player = new ServerPlayer(this, overworld(), profile);
        player.setPermissionLevel(permissionLevel);
        player.setPos(0.5D, ServerLevel.GROUND_TOP + 1, 0.5D);
        playerList.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Nothing of the player is saved on leaving, unlike the game.
        playerList.remove(player);
    }

    /** One server tick: each level ticks between LevelTickEvent.Pre and Post. */
    public void tickServer() {
        // No ServerTickEvent is posted and nothing autosaves, whereas the game posts
        // ServerTickEvent.Pre and Post around the levels and saves on a timer.
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    /** Writes level.dat and each level's dirty saved data. */
    public void saveAll() throws IOException {
        CompoundTag data = new CompoundTag();
        data.putByte("Difficulty", (byte) difficulty.getId());
        data.putBoolean("DifficultyLocked", difficultyLocked);
        data.putLong("DayTime", overworld().getDayTime());
        data.putLong("Time", overworld().getGameTime());
        data.putString("LevelName", worldDir.getFileName().toString());
        data.put("GameRules", gameRules.createTag());
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        // Written in place, where the game writes a temporary file and keeps level.dat_old.
        NbtIo.writeCompressed(root, worldDir.resolve("level.dat"));
        // No LevelEvent.Save is posted here, unlike the game.
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }

    public void stop() throws IOException {
        // ServerStoppingEvent and ServerStoppedEvent, which the game posts, are not posted here.
        for (ServerPlayer player : playerList.getPlayers()) logout(player);
        saveAll();
        for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
