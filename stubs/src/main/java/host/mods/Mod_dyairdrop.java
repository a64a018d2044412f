// Stand-in for Realistic Airdrop as the game loads it: its /setairdrop and /airdrop commands, which drop a crate near a player.
package host.mods;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class Mod_dyairdrop {
    private static final Map<String, Block> CRATES = new HashMap<>();

    /** An id such as dyairdrop:airdropsmall, quoted or not. */
    private static final ArgumentType<String> ID = r -> r.canRead() && r.peek() == '"' ? quoted(r) : word(r);
    private static final ArgumentType<Boolean> BOOL = r -> switch (word(r)) {
        case "true" -> true;
        case "false" -> false;
        default -> throw new CommandSyntaxException("Invalid boolean", r);
    };

    /** A landed crate: the loot table it is filled from and whether it is locked. */
    public static class Crate extends BlockEntity {
        public final String lootTable;
        public final boolean locked;

        Crate(BlockPos pos, String lootTable, boolean locked) {
            super(pos);
            this.lootTable = lootTable;
            this.locked = locked;
        }
    }

    private Mod_dyairdrop() {}

    public static void load() {
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, e -> {
            // setairdrop random <player> <plane min y> <plane max y> <min distance> <max distance> <crate> <loot table> <locked>
            e.getDispatcher().register(Commands.literal("setairdrop").requires(s -> s.hasPermission(2))
                    .then(Commands.literal("random").then(Commands.argument("player", StringArgumentType.word())
                            .then(Commands.argument("minY", IntegerArgumentType.integer(-64, 1000)).then(Commands.argument("maxY", IntegerArgumentType.integer(-64, 1000))
                            .then(Commands.argument("min", IntegerArgumentType.integer(0, 10000)).then(Commands.argument("max", IntegerArgumentType.integer(0, 10000))
                            .then(Commands.argument("crate", ID).then(Commands.argument("loot", ID).then(Commands.argument("locked", BOOL)
                                    .executes(c -> drop(c, IntegerArgumentType.getInteger(c, "min"), IntegerArgumentType.getInteger(c, "max"),
                                            c.getArgument("loot", String.class)))))))))))));
            // airdrop <player> <crate> <locked>
            e.getDispatcher().register(Commands.literal("airdrop").requires(s -> s.hasPermission(2))
                    .then(Commands.argument("player", StringArgumentType.word()).then(Commands.argument("crate", ID)
                            .then(Commands.argument("locked", BOOL).executes(c -> drop(c, 16, 48, ""))))));
        });
    }

    /** The crate lands on the ground at a random spot min to max blocks from the player. */
    private static int drop(CommandContext<CommandSourceStack> c, int min, int max, String lootTable) {
        CommandSourceStack source = c.getSource();
        ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(StringArgumentType.getString(c, "player"));
        if (player == null) {
            source.sendFailure(Component.literal("No player was found"));
            return 0;
        }
        ServerLevel level = player.serverLevel();
        double angle = level.getRandom().nextDouble() * 2 * Math.PI;
        int distance = min + level.getRandom().nextInt(Math.max(1, max - min + 1));
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        // The crate is set straight onto the ground at the surface height, and the plane heights
        // given to /setairdrop are never read. Realistic Airdrop instead flies a plane over at
        // such a height, and the crate falls from it.
        BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z);
        String crate = c.getArgument("crate", String.class);
        level.setBlockAndUpdate(pos, CRATES.computeIfAbsent(crate, Block::new).defaultBlockState());
        // The loot table name is only stored on the crate in this stub, and nothing puts items
        // into it.
        level.getBlockEntities().put(pos, new Crate(pos, lootTable, c.getArgument("locked", Boolean.class)));
        LogUtils.getLogger().info("[dyairdrop] {} landed at {}", crate, pos);
        source.sendSuccess(() -> Component.literal("Airdrop " + crate + " landed at " + pos), true);
        return 1;
    }

    private static String word(StringReader r) {
        int start = r.getCursor();
        while (r.canRead() && r.peek() != ' ') r.skip();
        return r.getString().substring(start, r.getCursor());
    }

    private static String quoted(StringReader r) throws CommandSyntaxException {
        r.skip();
        int start = r.getCursor();
        while (r.canRead() && r.peek() != '"') r.skip();
        if (!r.canRead()) throw new CommandSyntaxException("Unclosed quoted string", r);
        r.skip();
        return r.getString().substring(start, r.getCursor() - 1);
    }
}
