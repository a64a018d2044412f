// The host example: does for the mod what NeoForge's loader and the game's main loop do, and no more.
// Start: <gameDir> [world] [other mod ids...]; then one action per line on standard input (see README.md).
package host;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.ThreatDirectorNetwork;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.data.packet.C2SUpdateSettingsPacket;
import com.brivevik.threatdirector.data.packet.ClientPacketHandler;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Stands in for NeoForge's loader and the game's loop on one thread: the integrated server and the
 * client tick in step, one input line at a time, and each run collects its printed lines in a
 * buffer that it returns.
 */
public class ThreatDirectorHost {
    public static final GameProfile LOCAL = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev");

    public final Path gameDir;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final Minecraft minecraft;
    public final ClientActions client;
    public MinecraftServer server;
    public ServerPlayer player;
    private final StringBuilder out = new StringBuilder();

    /** Loads the mod as NeoForge does: mod list, @Mod constructor, client subscribers, setup and payload events. */
    public ThreatDirectorHost(Path gameDir, String... otherMods) throws Exception {
        this.gameDir = gameDir;
        ModList.get().add(ThreatDirector.MOD_ID);
        for (String id : otherMods) loadOtherMod(id);
        Class<?> modClass = ThreatDirector.class;
        String modId = modClass.getAnnotation(Mod.class).value();
        // Only the (IEventBus, ModContainer) constructor is looked up; NeoForge also accepts other
        // parameter sets, such as one taking Dist or none at all.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
        registerSubscribers(modClass);
        minecraft = new Minecraft(gameDir.toFile());
        FMLCommonSetupEvent common = modBus.post(new FMLCommonSetupEvent());
        common.runQueuedWork();
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        client = new ClientActions(this);
    }

    /**
     * Adds another mod to the mod list; its stand-in, if it needs to set anything up (entities, effects,
     * commands, listeners), has a class host.mods.Mod_<id> whose static load() the host calls, as the game
     * would load that mod.
     */
    private static void loadOtherMod(String id) throws Exception {
        ModList.get().add(id);
        try {
            Class.forName("host.mods.Mod_" + id).getMethod("load").invoke(null);
        } catch (ClassNotFoundException ignored) {
            // A mod with nothing to set up.
        }
    }

    /** Registers each @EventBusSubscriber class found beside the mod class, for the client side. */
    private void registerSubscribers(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        // A mod class loaded from a jar gets no subscribers registered, since only a directory is
        // walked.
        if (!Files.isDirectory(root)) return;
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            // Names with $ are dropped, so nested @EventBusSubscriber classes are never
            // registered, unlike NeoForge, which registers them as it does top-level ones.
            names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.')).sorted().toList();
        }
        for (String name : names) {
            Class<?> c = Class.forName(name);
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // The annotation's modid is not compared with the mod's id here, which NeoForge checks
            // before registering.
            if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
    }

    /** Starts the integrated server for a world (created when new) and logs the local player in. */
    public void startWorld(String world) throws Exception {
        server = new MinecraftServer(gameDir.resolve("saves").resolve(world), LOCAL);
        server.start();
        client.join(server);
        player = server.login(LOCAL, 4);
        print("Joined world '" + world + "' as " + LOCAL.getName() + " (difficulty " + server.getDifficulty().getKey()
                + (server.isDifficultyLocked() ? ", locked)" : ", unlocked)"));
        flushChat();
    }

    public void stopWorld() throws Exception {
        if (server == null) return;
        client.leave();
        server.stop();
        server = null;
        player = null;
    }

    void print(String line) { out.append(line).append('\n'); }

    /** Prints the messages the players received since the last call. */
    private void flushChat() {
        if (server == null) return;
        for (Component c : server.messages) print("[Server] " + c.getString());
        server.messages.clear();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            for (Component c : p.messages) print("[" + p.getGameProfile().getName() + "] " + c.getString());
            p.messages.clear();
        }
    }

    private ServerPlayer actor(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    /** Runs one input line and returns what it printed. */
    public String run(String line) throws Exception {
        out.setLength(0);
        line = line.stripLeading(); // a trailing space matters to `complete`
        Object screenBefore = minecraft.screen;
        try {
            act(player, line);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("Error: " + e.getMessage());
        }
        client.after(screenBefore);
        flushChat();
        return out.toString();
    }

    private void act(ServerPlayer who, String line) throws Exception {
        if (line.isEmpty()) return;
        if (server == null && !line.startsWith("world ")) {
            if (!client.act(line.split("\\s+"), line)) throw new IllegalArgumentException("No world is open: `world <name>`, or play one from the title screen");
            return;
        }
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(who.createCommandSourceStack(), line);
            return;
        }
        String[] a = line.split("\\s+");
        ServerLevel level = server == null ? null : server.overworld();
        switch (a[0]) {
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(8));
            case "complete" -> {
                String typed = line.substring(line.indexOf(' ') + 1);
                var dispatcher = server.getCommands().getDispatcher();
                var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(typed.startsWith("/") ? typed.substring(1) : typed, who.createCommandSourceStack())).join();
                print("Suggestions: " + String.join(", ", suggestions.getList().stream().map(x -> x.getText()).toList()));
            }
            case "as" -> act(actor(a[1]), line.substring(line.indexOf(a[1]) + a[1].length()).trim());
            case "login" -> print("Logged in " + server.login(new GameProfile(UUID.nameUUIDFromBytes(a[1].getBytes()), a[1]), 0).getGameProfile().getName());
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tickServer();
                    client.tick();
                }
                print("Day time " + level.getDayTime() + ", game time " + level.getGameTime());
            }
            case "spawn" -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1]));
                if (type == null) throw new IllegalArgumentException("Unknown entity " + a[1]);
                Entity e = type.create(who.level());
                e.moveTo(who.getX() + 4, who.getY(), who.getZ(), 0, 0);
                boolean joined = ((ServerLevel) who.level()).addFreshEntity(e);
                print(joined ? "Spawned " + describe(e) : "Spawn of " + a[1] + " refused");
            }
            case "kill" -> {
                ServerLevel here = (ServerLevel) who.level();
                LivingEntity target = null;
                List<Entity> before = new ArrayList<>();
                for (Entity e : here.getAllEntities()) {
                    before.add(e);
                    if (e instanceof LivingEntity l && !(e instanceof ServerPlayer) && l.isAlive()
                            && (target == null || e.distanceToSqr(who) < target.distanceToSqr(who))) target = l;
                }
                if (target == null) throw new IllegalArgumentException("No mob to kill");
                String name = describe(target);
                int xp = who.totalExperience;
                // The kill is one hit of Float.MAX_VALUE damage, not a melee attack using the
                // player's held item or attack attributes.
                target.hurt(new DamageSource("player", who), Float.MAX_VALUE);
                print((target.isAlive() ? "Survived: " : "Killed ") + name);
                if (who.totalExperience != xp) print("XP +" + (who.totalExperience - xp) + " (total " + who.totalExperience + ")");
                for (Entity e : here.getAllEntities()) {
                    if (e instanceof ItemEntity item && !before.contains(e)) print("Dropped " + item.getItem() + " at " + e.blockPosition());
                }
            }
            case "die" -> {
                who.hurt(new DamageSource("generic", null), Float.MAX_VALUE);
                print(who.isAlive() ? "Still alive" : "Died, respawning");
                // The same ServerPlayer object comes back, where the game's respawn builds a new
                // one, so references such as player stay valid.
                who.respawn();
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(who, false));
            }
            // Leaving the End is only the respawn event with endConquered true; nothing here moves
            // the player to another dimension.
            case "leave-end" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(who, true));
            case "break" -> {
                BlockPos pos = a.length > 3 ? new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])) : who.blockPosition().offset(0, -1, 0);
                ServerLevel l = (ServerLevel) who.level();
                if (!NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(l, pos, l.getBlockState(pos), who)).isCanceled()) l.removeBlock(pos, false);
                print("Broke block at " + pos);
            }
            case "explode" -> {
                Vec3 c = a.length > 3 ? new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])) : who.position();
                // Only ExplosionEvent.Detonate is posted, with no Start event first, and nothing
                // here breaks blocks or hurts entities afterwards.
                NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(who.level(), new Explosion(c)));
                print("Explosion at " + BlockPos.containing(c));
            }
            case "op" -> { who.setPermissionLevel(Integer.parseInt(a[1])); print("Permission level " + a[1]); }
            case "settings" -> sendSettings(who, Arrays.copyOfRange(a, 1, a.length));
            case "save" -> { server.saveAll(); print("Saved"); }
            case "restart" -> { String w = server.getWorldPath().getFileName().toString(); stopWorld(); startWorld(w); }
            case "world" -> { stopWorld(); startWorld(a[1]); }
            case "stop" -> { stopWorld(); print("Stopped"); }
            default -> {
                if (!client.act(a, line)) throw new IllegalArgumentException("Unknown action: " + a[0]);
            }
        }
    }

    /** Sends the client's settings, changed by name=value pairs (their setters), to the server as the given player. */
    private void sendSettings(ServerPlayer who, String[] changes) throws Exception {
        ThreatSettings s = ClientPacketHandler.getClientCachedSettings().copy();
        for (String change : changes) {
            String[] kv = change.split("=", 2);
            String setter = "set" + Character.toUpperCase(kv[0].charAt(0)) + kv[0].substring(1);
            Method m = Arrays.stream(ThreatSettings.class.getMethods()).filter(x -> x.getName().equals(setter) && x.getParameterCount() == 1)
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("No setting " + kv[0]));
            m.invoke(s, parse(m.getParameterTypes()[0], kv[1]));
        }
        C2SUpdateSettingsPacket packet = new C2SUpdateSettingsPacket(s);
        if (server.isSingleplayerOwner(who.getGameProfile())) ThreatDirectorNetwork.sendToServer(packet);
        else PacketDistributor.receiveFromClient(who, packet);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(Class<?> type, String v) {
        if (type == int.class) return Integer.parseInt(v);
        if (type == float.class) return Float.parseFloat(v);
        if (type == boolean.class) return Boolean.parseBoolean(v);
        if (type.isEnum()) return Enum.valueOf((Class) type, v);
        return v;
    }

    private static String describe(Entity e) {
        String s = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + (e.hasCustomName() ? " '" + e.getCustomName().getString() + "'" : "");
        return e instanceof LivingEntity l ? s + " (health " + l.getHealth() + "/" + l.getMaxHealth() + String.format(Locale.ROOT,
                ", attack damage %.2f, movement speed %.3f)", l.getAttributeValue(Attributes.ATTACK_DAMAGE), l.getAttributeValue(Attributes.MOVEMENT_SPEED)) : s;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("Usage: <gameDir> [world] [other mod ids...]");
            return;
        }
        ThreatDirectorHost host = new ThreatDirectorHost(Path.of(args[0]), Arrays.copyOfRange(args, Math.min(2, args.length), args.length));
        if (args.length > 1) host.startWorld(args[1]);
        else host.client.render();
        System.out.print(host.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print(host.run(line));
            System.out.flush();
        }
        host.stopWorld();
    }
}
