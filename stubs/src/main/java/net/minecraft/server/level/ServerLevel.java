// Stand-in for the game's ServerLevel: a flat world (ground up to y 63) holding entities, placed blocks and
// block entities; its clocks advance each tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    public static final int GROUND_TOP = 63;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public GameRules getGameRules() { return server.getGameRules(); }

    @Override public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    public void setDayTime(long time) { this.dayTime = time; }
    public void setGameTime(long time) { this.gameTime = time; }

    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players());
        return all;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && !e.isRemoved() && box.contains(e.getX(), e.getY(), e.getZ())) found.add(type.cast(e));
        }
        return found;
    }

    /** Posts EntityJoinLevelEvent; a cancelled or discarded entity does not join. */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled() || entity.isRemoved()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public void tick() {
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        for (Entity e : entities) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) return placed;
        return pos.getY() <= GROUND_TOP ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /**
     * A chest is the only block that gets a block entity here, and the call returns true even when
     * the block is unchanged; the game returns false in that case and takes block entities from
     * the block itself.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.is(Blocks.CHEST)) blockEntities.put(pos, new ChestBlockEntity(pos));
        return true;
    }

    /**
     * The moving flag is ignored, and the position always becomes air; the game puts the
     * position's fluid block there, so a removed waterlogged block leaves water.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    /** The first free y above the ground or the highest placed block in the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every type gives the same height.
        int top = GROUND_TOP;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && !e.getValue().isAir()) top = Math.max(top, p.getY());
        }
        return top + 1;
    }

    /**
     * Fixed here, where the game takes it from the dimension type.
     */
    public int getMinBuildHeight() { return -64; }

    /**
     * Nothing is sent and 0 is returned; the game returns how many players it sent the particles
     * to.
     */
    public <T> int sendParticles(T type, double x, double y, double z, int count, double xd, double yd, double zd, double speed) { return 0; }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
