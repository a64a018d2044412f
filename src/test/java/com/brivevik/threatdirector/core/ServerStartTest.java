/*
 * Each test starts a named world on one ThreatDirectorHost that the whole class shares, and drives
 * it through text lines passed to host.run. The static setup captures standard error while the
 * host is built, so the bridge-scan message can be checked later. It then registers a probe bridge
 * that records every player handed to its login hook. The tests cover payload protocol versions,
 * staged creation settings reaching only a new world, what a restart reads back from the world
 * data file, the order of login packets, and refusal of every /difficulty form.
 */
package com.brivevik.threatdirector.core;

import static com.brivevik.threatdirector.Game.data;
import static com.brivevik.threatdirector.Game.tr;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.bridge.IModuleBridge;
import com.brivevik.threatdirector.bridge.ModuleCategory;
import com.brivevik.threatdirector.client.hud.ClientWorldState;
import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.data.ThreatDirectorCreationContext;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.data.packet.ClientPacketHandler;
import com.brivevik.threatdirector.data.packet.S2CSyncSettingsPacket;
import com.brivevik.threatdirector.data.packet.S2CSyncWorldStatePacket;

import host.ThreatDirectorHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Mod start, world start, persistence, login and the /difficulty lock. */
class ServerStartTest {
    /**
     * JUnit supplies one temporary directory for the class, because the host is built once in the
     * static setup; each world's files appear under saves/<world name>.
     */
    @TempDir static Path dir;
    static ThreatDirectorHost host;
    static String startLog;
    /**
     * The probe bridge's onPlayerLogin appends to this list in call order; the login test clears
     * it before restarting, so only logins from that restart are compared.
     */
    static final List<ServerPlayer> loginHook = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // System.err is swapped only around the host constructor and restored in finally, so
        // standard error is back in place even if construction throws, and later output is not
        // captured.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            host = new ThreatDirectorHost(dir);
        } finally {
            System.setErr(err);
        }
        startLog = log.toString();
        // The probe is registered after the host is built, so it is not among the bridges counted
        // in startLog; only its login hook has a body.
        BridgeManager.registerBridge(new IModuleBridge() {
            public String getModId() { return "loginprobe"; }
            public String getDisplayName() { return "Login probe"; }
            public ModuleCategory getCategory() { return ModuleCategory.ZOMBIE; }
            public boolean isLoaded() { return true; }
            public boolean isMasterEnabled(ThreatSettings s) { return true; }
            public void setMasterEnabled(ThreatSettings s, boolean e) {}
            public void applySettings(ThreatSettings s, ServerLevel l) {}
            public void reset(ServerLevel l) {}
            @Override public void onPlayerLogin(ServerPlayer p, ThreatSettings s) { loginHook.add(p); }
        });
    }

    @Test
    void modStartScansBridgesAndRegistersPayloadsUnderProtocol21() {
        // The scan message is matched word for word, including its wording and the count of 19
        // bridges.
        assertTrue(startLog.contains("[BridgeManager] 19 adet potansiyel köprü tarandı"), startLog);
        // Each of the three payload ids in the threatdirector namespace must be registered with
        // version 2.1.
        for (String id : List.of("sync_settings", "update_settings", "sync_world_state")) {
            assertEquals("2.1", PayloadRegistrar.REGISTERED.get(ResourceLocation.fromNamespaceAndPath("threatdirector", id)).version());
        }
    }

    @Test
    void newWorldTakesStagedSettingsAndAnExistingWorldItsSavedOnes() throws Exception {
        // Settings staged in the creation context before "world fresh" become the new world's: the
        // PEACEFUL preset sets the server difficulty, locked turns on the difficulty lock, and
        // natural regeneration is written to the game rule.
        ThreatSettings staged = new ThreatSettings();
        staged.applyPreset(ThreatPreset.PEACEFUL);
        staged.setLocked(true);
        staged.setNaturalRegeneration(false);
        ThreatDirectorCreationContext.setSettings(staged);
        host.run("world fresh");
        assertEquals(ThreatPreset.PEACEFUL, data(host).getSettings().getPreset());
        assertEquals(Difficulty.PEACEFUL, host.server.getDifficulty());
        assertTrue(host.server.isDifficultyLocked());
        assertFalse(host.server.getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION));

        // Staging different settings before a restart must not replace the PEACEFUL ones the world
        // saved, and the restart must leave no pending settings in the context.
        ThreatDirectorCreationContext.setSettings(new ThreatSettings());
        host.run("restart");
        assertEquals(ThreatPreset.PEACEFUL, data(host).getSettings().getPreset());
        assertFalse(ThreatDirectorCreationContext.hasPendingSettings());

        // With nothing pending, a new world starts at HARD and unlocked; a change made through the
        // settings command is applied to the game rules again after a restart.
        host.run("world plain");
        assertEquals(Difficulty.HARD, host.server.getDifficulty());
        assertFalse(host.server.isDifficultyLocked());
        host.run("settings naturalRegeneration=false");
        host.run("restart");
        assertFalse(host.server.getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION));
    }

    @Test
    void restartReadsEveryThingBackFromTheWorldDataFile() throws Exception {
        host.run("world saved");
        host.run("settings hordeFrequencyDays=4 baseHeatSensitivity=150 dayLengthMinutes=45 deathPenaltyDays=3");
        host.run("/threat setday 6");
        host.run("/threat setthreatday 30");
        host.run("/threat nexthorde 9");
        host.run("/threat event scout_raid");
        data(host).setActiveHordeNight(true);
        // The settings are snapshotted as NBT before the restart and compared tag for tag
        // afterwards.
        CompoundTag settings = data(host).getSettings().save(new CompoundTag());

        host.run("restart");
        assertTrue(Files.exists(dir.resolve("saves/saved/data/threatdirector_world_data.dat")));
        ThreatDirectorSavedData d = data(host);
        assertEquals(6, d.getCurrentWorldDay());
        // The offset is the threat day minus the calendar day: 30 − 6 = 24.
        assertEquals(24, d.getThreatDayOffset());
        assertEquals(9, d.getCustomNextHordeDay());
        assertTrue(d.isActiveHordeNight());
        // The event id was typed in lower case but is stored in upper case.
        assertEquals("SCOUT_RAID", d.getActiveDirectorEventId());
        assertEquals(1800, d.getActiveDirectorEventTicks());
        assertEquals(settings, d.getSettings().save(new CompoundTag()));
    }

    @Test
    void loginSendsSettingsThenWorldStateWhichTheClientCachesAndRunsBridgeHooks() throws Exception {
        host.run("world login");
        host.run("settings deathPenaltyDays=4");
        host.run("/threat setthreatday 20");
        // The client cache and the hook list are reset so every check sees only what this
        // restart's login produced.
        ClientWorldState.reset();
        loginHook.clear();
        host.run("restart");
        List<?> got = host.player.receivedPayloads;
        // The settings packet must come before the world-state packet; the client side caches
        // both, and their values are read back through ClientWorldState and ClientPacketHandler.
        assertInstanceOf(S2CSyncSettingsPacket.class, got.get(0));
        assertInstanceOf(S2CSyncWorldStatePacket.class, got.get(1));
        assertEquals(20, ClientWorldState.getEffectiveThreatDay());
        assertEquals(4, ClientPacketHandler.getClientCachedSettings().getDeathPenaltyDays());

        // A second player logging in runs the hook after the host player, and its own world-state
        // packet carries the same effective threat day.
        host.run("login Bob");
        ServerPlayer bob = host.server.getPlayerList().getPlayerByName("Bob");
        assertEquals(List.of(host.player, bob), loginHook);
        assertEquals(20, ((S2CSyncWorldStatePacket) bob.receivedPayloads.get(1)).effectiveThreatDay());
    }

    @Test
    void difficultyCommandIsRefusedInEveryForm() throws Exception {
        host.run("world locked");
        // The four forms are a player with an argument, a player without one, and the console with
        // and without a slash; each must answer with the locked message and never with the vanilla
        // "The difficulty" reply.
        for (String line : List.of("/difficulty easy", "/difficulty", "console difficulty peaceful", "console /difficulty easy")) {
            String out = host.run(line);
            assertTrue(out.contains(tr("threatdirector.chat.difficulty_locked")), out);
            assertFalse(out.contains("The difficulty"), out);
        }
        assertEquals(Difficulty.HARD, host.server.getDifficulty());
    }
}
