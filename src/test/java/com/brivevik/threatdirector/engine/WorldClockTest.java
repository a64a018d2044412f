/*
 * Each test runs the host tick by tick and measures the overworld day time, checking how the
 * custom day cycle sets the pace of the clock. It also checks that midnight advances the calendar
 * and threat days and rescales zombies, and that banners are raised once. Finally it checks the
 * world-state packet each player receives every 20 ticks. One host is shared by the class, and
 * each test opens its own world.
 */
package com.brivevik.threatdirector.engine;

import static com.brivevik.threatdirector.Game.data;
import static com.brivevik.threatdirector.Game.lastWorldState;
import static com.brivevik.threatdirector.Game.worldStates;
import static com.brivevik.threatdirector.Game.zombies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.client.hud.ClientWorldState;
import com.brivevik.threatdirector.data.packet.S2CSyncWorldStatePacket;

import host.ThreatDirectorHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The custom day cycle, the day rollover and the world state sent every second. */
class WorldClockTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir);
    }

    /**
     * Returns how far the overworld day time moved during n ticks, so the pace is measured as a
     * difference no matter where the clock started.
     */
    private static long ticked(int n) throws Exception {
        long before = host.server.overworld().getDayTime();
        host.run("tick " + n);
        return host.server.overworld().getDayTime() - before;
    }

    @Test
    void customDayCycleSetsThePaceAndTwentyMinutesAtHalfKeepsVanilla() throws Exception {
        host.run("world cycle");
        host.run("settings dayLengthMinutes=40 daylightRatioPercent=60");
        host.run("tick 2");
        // A 40-minute day is 48000 ticks, and 60 % of it is 28800 ticks of daylight; 1200 of those
        // move the clock through 1200 / 28800 of the 12000 daytime ticks, which is 500, within a
        // delta of 1.
        assertEquals(500, ticked(1200), 1); // 1200 × 12000 / (48000 × 0.6)
        host.run("settings dayLengthMinutes=20 daylightRatioPercent=50");
        // A 20-minute day at 50 % matches the vanilla pace, so 200 ticks move the clock 200; with
        // the custom cycle disabled, the 60-minute length has no effect.
        assertEquals(200, ticked(200));
        host.run("settings customDayCycleEnabled=false dayLengthMinutes=60");
        assertEquals(200, ticked(200));
    }

    @Test
    void midnightStartsTheNextDayAdvancesThePhaseAndRescalesZombies() throws Exception {
        host.run("world rollover");
        // With the custom cycle off, 24000 ticks pass midnight exactly once.
        host.run("settings customDayCycleEnabled=false");
        host.run("/threat setthreatday 14");
        host.run("spawn minecraft:zombie");
        float before = zombies(host).get(0).getMaxHealth();
        host.player.receivedPayloads.clear();
        host.run("tick 24000");
        // The rollover moves the calendar day from 1 to 2 and the threat day from 14 to 15, raises
        // the zombie's health, and sends one day-banner packet that also raises the phase banner
        // for phase index 2, which the client caches.
        assertEquals(2, data(host).getCurrentWorldDay());
        assertEquals(15, data(host).getEffectiveThreatDay());
        assertTrue(zombies(host).get(0).getMaxHealth() > before);
        List<S2CSyncWorldStatePacket> banners = worldStates(host.player).stream().filter(S2CSyncWorldStatePacket::triggerDayBanner).toList();
        assertEquals(1, banners.size());
        assertTrue(banners.get(0).triggerPhaseBanner());
        assertEquals(2, banners.get(0).calendarDay());
        assertEquals(2, banners.get(0).phaseIndex());
        assertEquals(2, ClientWorldState.getBannerPhaseIndex());

        // A phase reached again after a rollback shows no second phase banner.
        host.run("die");
        // The death penalty drops the threat day back into phase index 1; setting day 14 and
        // ticking to 15 then re-enters phase 2 without a phase banner.
        assertEquals(1, ApocalypsePhase.fromEffectiveDay(data(host).getEffectiveThreatDay()).getIndex());
        host.run("/threat setthreatday 14");
        host.player.receivedPayloads.clear();
        host.run("tick 24000");
        assertEquals(15, data(host).getEffectiveThreatDay());
        assertFalse(worldStates(host.player).stream().anyMatch(S2CSyncWorldStatePacket::triggerPhaseBanner));
    }

    @Test
    void everySecondEachPlayerReceivesTheWorldStateThroughTheCodec() throws Exception {
        host.run("world state");
        host.run("settings hordeFrequencyDays=7");
        host.run("login Bob");
        host.run("/threat event blood_mist");
        ServerPlayer bob = host.server.getPlayerList().getPlayerByName("Bob");
        bob.receivedPayloads.clear();
        host.run("tick 40");
        // 40 ticks give exactly two world-state packets, one per 20 ticks.
        assertEquals(2, worldStates(bob).size());
        S2CSyncWorldStatePacket p = lastWorldState(bob);
        // The whole record is compared by equality, including the event id BLOOD_MIST with 118
        // seconds left and 6 days to the next horde; the matching client cache shows the packet
        // was handled on the client side.
        assertEquals(new S2CSyncWorldStatePacket(1, 1, 1, 6, false, "", 0, 0, "BLOOD_MIST", 118, false, false), p);
        assertEquals("BLOOD_MIST", ClientWorldState.getActiveEventId());
        assertEquals(118, ClientWorldState.getActiveEventSecondsLeft());
        assertEquals(6, ClientWorldState.getDaysUntilNextHorde()); // every 7 days, from day 1

        host.run("settings hordeEnabled=false");
        host.run("tick 20");
        // With hordes disabled, the days-until-horde field is sent as −1.
        assertEquals(-1, lastWorldState(bob).daysUntilNextHorde());
    }
}
