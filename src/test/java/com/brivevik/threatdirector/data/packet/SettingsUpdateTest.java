/*
 * Each test applies settings changes through the host's settings command, either as the owner or
 * as another player. It then checks the stored settings, the value written to the world data file,
 * zombie health, server difficulty and the packets a second player receives. One host is shared by
 * the class, and each test opens its own world.
 */
package com.brivevik.threatdirector.data.packet;

import static com.brivevik.threatdirector.Game.data;
import static com.brivevik.threatdirector.Game.tr;
import static com.brivevik.threatdirector.Game.zombies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ThreatDirectorHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C2SUpdateSettingsPacket sent from a client: who may change what, and what follows. */
class SettingsUpdateTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir);
    }

    /**
     * Reads DailyHealthScaling straight from the compressed world data file, nested under data and
     * then ThreatSettings, so a match proves the update reached disk and not only memory.
     */
    private static float savedDailyHealth(String world) throws Exception {
        return NbtIo.readCompressed(dir.resolve("saves/" + world + "/data/threatdirector_world_data.dat"), NbtAccounter.unlimitedHeap())
                .getCompound("data").getCompound("ThreatSettings").getFloat("DailyHealthScaling");
    }

    @Test
    void ownerUpdateIsStoredSavedAppliedAndBroadcast() throws Exception {
        host.run("world owner");
        host.run("/threat setthreatday 11");
        host.run("spawn minecraft:zombie");
        host.run("login Bob");
        ServerPlayer bob = host.server.getPlayerList().getPlayerByName("Bob");
        // Bob's payloads are cleared so the index 0 and 1 checks see only the packets sent for
        // this update.
        bob.receivedPayloads.clear();
        String out = host.run("settings exponentialScaling=false zombieHealthMultiplier=1.0 dailyHealthScaling=0.1 preset=PEACEFUL locked=true");
        // The reply joins settings_updated and locked_tag with no separator on one line after the
        // [Dev] prefix.
        assertEquals("[Dev] " + tr("threatdirector.chat.settings_updated") + tr("threatdirector.chat.locked_tag") + "\n", out);
        assertEquals(0.1F, data(host).getSettings().getDailyHealthScaling());
        assertEquals(0.1F, savedDailyHealth("owner"));
        assertEquals(40.0F, zombies(host).get(0).getMaxHealth(), 1e-4); // 20 × (1 + 10 × 0.1)
        assertEquals(Difficulty.PEACEFUL, host.server.getDifficulty());
        assertTrue(host.server.isDifficultyLocked());
        assertEquals(0.1F, assertInstanceOf(S2CSyncSettingsPacket.class, bob.receivedPayloads.get(0)).settings().getDailyHealthScaling());
        assertInstanceOf(S2CSyncWorldStatePacket.class, bob.receivedPayloads.get(1));

        // Once the world is locked, a further update is answered with world_locked and the stored
        // value stays at 0.1.
        assertEquals("[Dev] " + tr("threatdirector.chat.world_locked") + "\n", host.run("settings dailyHealthScaling=0.2"));
        assertEquals(0.1F, data(host).getSettings().getDailyHealthScaling());
    }

    @Test
    void otherPlayersNeedPermissionTwo() throws Exception {
        host.run("world shared");
        host.run("login Bob");
        // Without an op level Bob gets no_permission and the default of 2 penalty days stays;
        // after "op 2" the same line is accepted, and since no preset is sent the difficulty stays
        // HARD.
        assertEquals("[Bob] " + tr("threatdirector.chat.no_permission") + "\n", host.run("as Bob settings deathPenaltyDays=5"));
        assertEquals(2, data(host).getSettings().getDeathPenaltyDays());
        host.run("as Bob op 2");
        assertTrue(host.run("as Bob settings deathPenaltyDays=5").contains("[Bob] " + tr("threatdirector.chat.settings_updated")));
        assertEquals(5, data(host).getSettings().getDeathPenaltyDays());
        assertEquals(Difficulty.HARD, host.server.getDifficulty());
    }

    @Test
    void aChangedHordeFrequencyClearsTheCustomHordeDay() throws Exception {
        host.run("world frequency");
        host.run("settings hordeFrequencyDays=7");
        host.run("/threat nexthorde 9");
        // Sending the same frequency of 7 again keeps the custom horde day 9; only the change from
        // 7 to 4 resets it to 0.
        host.run("settings hordeFrequencyDays=7 deathPenaltyDays=3");
        assertEquals(9, data(host).getCustomNextHordeDay());
        host.run("settings hordeFrequencyDays=4");
        assertEquals(List.of(0, 4), List.of(data(host).getCustomNextHordeDay(), data(host).getSettings().getHordeFrequencyDays()));
    }
}
