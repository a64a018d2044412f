/*
 * Each test runs the /threat and /threatdirector commands as the local player at different op
 * levels or from the console. They check status output, argument bounds, and how setday and
 * setthreatday move the calendar and threat days. They also cover the horde commands while The
 * Hordes bridge reports unavailable, director events and their effects, bridge diagnostics and
 * supply drops. One host is shared by the class, and each test opens its own world.
 */
package com.brivevik.threatdirector.handler;

import static com.brivevik.threatdirector.Game.data;
import static com.brivevik.threatdirector.Game.lastWorldState;
import static com.brivevik.threatdirector.Game.tr;
import static com.brivevik.threatdirector.Game.zombies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ThreatDirectorHost;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /threat and /threatdirector commands, as the local player and from the console. */
class ThreatCommandsTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        // The host is built with the eggszombies id, which the bridge diagnostics later report as
        // Active.
        host = new ThreatDirectorHost(dir, "eggszombies");
    }

    @Test
    void statusForAnyoneAndTheRestOnlyFromPermissionTwo() throws Exception {
        host.run("world perms");
        // At op level 0, status gives two lines and the same text under both command roots; every
        // other subcommand fails to parse as an incorrect argument, and the threat day stays at 1.
        host.run("op 0");
        String status = host.run("/threat status");
        assertEquals(2, status.lines().count(), status);
        assertTrue(status.contains("Phase 1") && status.contains("Next Horde Day"), status);
        assertEquals(status, host.run("/threatdirector status"));
        for (String sub : List.of("setthreatday 5", "setday 3", "nexthorde 9", "starthorde", "stophorde", "event", "event blood_mist", "bridges", "airdrop")) {
            assertEquals("[Dev] Incorrect argument for command\n", host.run("/threat " + sub), sub);
        }
        assertEquals(1, data(host).getEffectiveThreatDay());
        host.run("op 2");
        assertTrue(host.run("/threatdirector setthreatday 5").contains(tr("threatdirector.chat.set_threat_day", 5)));
        // A threat day or horde day below 1, or a calendar day above 10000, is rejected by the
        // integer argument bounds.
        for (String bad : List.of("setthreatday 0", "setday 10001", "nexthorde 0")) {
            assertTrue(host.run("/threat " + bad).contains("Integer must not be"), bad);
        }
        assertEquals(5, data(host).getEffectiveThreatDay());
    }

    @Test
    void setdayKeepsTheTimeOfDayAndSetthreatdayMovesOnlyTheThreatDay() throws Exception {
        host.run("world days");
        host.run("tick 300");
        long time = host.server.overworld().getDayTime();
        host.run("/threat setthreatday 20");
        host.run("spawn minecraft:zombie");
        String out = host.run("/threat setday 4");
        assertTrue(out.contains("Calendar Day set to §fDay 4 §7(Effective Threat Day: 23)"), out);
        // Moving from day 1 to day 4 adds three full days of 24000 ticks and keeps the time of
        // day; the offset of 20 − 1 = 19 is kept, so the threat day becomes 4 + 19 = 23.
        assertEquals(3 * 24000L + time, host.server.overworld().getDayTime());
        assertTrue(lastWorldState(host.player).triggerDayBanner());
        assertEquals(4, lastWorldState(host.player).calendarDay());
        float health = zombies(host).get(0).getMaxHealth();
        // setthreatday leaves the calendar day at 4 and rescales the existing zombie upwards.
        host.run("/threat setthreatday 40");
        assertEquals(4, data(host).getCurrentWorldDay());
        assertTrue(zombies(host).get(0).getMaxHealth() > health);
    }

    @Test
    void hordeCommandsWithoutTheHordes() throws Exception {
        host.run("world hordes");
        host.run("/threat setday 5");
        // Day 4 is before the current day 5, so it is refused and the custom day stays 0; day 9 is
        // stored even though the bridge is unavailable, starthorde fails, and stophorde still
        // reports success.
        assertTrue(host.run("/threat nexthorde 4").contains("Cannot schedule Blood Moon in the past (Current Calendar Day: Day 5)"));
        assertEquals(0, data(host).getCustomNextHordeDay());
        assertTrue(host.run("/threat nexthorde 9").contains("The Hordes bridge unavailable or no HordeEvent present."));
        assertEquals(9, data(host).getCustomNextHordeDay());
        assertTrue(host.run("/threat starthorde").contains("Could not start Horde (check The Hordes mod and online players)."));
        assertFalse(data(host).isActiveHordeNight());
        assertTrue(host.run("/threat stophorde").contains("§aActive Blood Moon Horde stopped."));
    }

    @Test
    void eventsAreListedCompletedAndTriggeredWithTheirEffects() throws Exception {
        host.run("world events");
        String ids = "HELICOPTER_FLYBY, BLOOD_MIST, SCOUT_RAID, EMERGENCY_DROP, CALM_BEFORE_STORM";
        assertTrue(host.run("/threat event").contains("§eHELICOPTER_FLYBY§7, §eBLOOD_MIST§7, §eSCOUT_RAID§7, §eEMERGENCY_DROP§7, §eCALM_BEFORE_STORM"));
        // Completion lists the ids in alphabetical order, while the listing and the unknown-event
        // hint keep their own order.
        assertEquals("Suggestions: BLOOD_MIST, CALM_BEFORE_STORM, EMERGENCY_DROP, HELICOPTER_FLYBY, SCOUT_RAID\n", host.run("complete /threat event "));
        assertTrue(host.run("/threat event meteor").contains("Unknown event. Try: " + ids));

        host.run("spawn minecraft:zombie");
        // Under a Turkish default locale, upper-casing "i" gives a dotted capital, so blood_mist
        // must still resolve; the locale is restored in finally for the tests that follow.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            assertTrue(host.run("/threat event blood_mist").contains("Triggered Director Event: §eBLOOD_MIST"));
        } finally {
            Locale.setDefault(locale);
        }
        // Blood mist gives the existing zombie strength, scout raid adds five zombies, and calm
        // before storm gives the player regeneration and speed.
        assertTrue(zombies(host).get(0).hasEffect(MobEffects.DAMAGE_BOOST));
        host.run("/threat event scout_raid");
        assertEquals(1 + 5, zombies(host).size());
        host.run("/threat event calm_before_storm");
        assertTrue(host.player.hasEffect(MobEffects.REGENERATION) && host.player.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(host.run("/threat event emergency_drop").contains("Supply Drop landed at"));
        assertTrue(host.run("/threat event helicopter_flyby").contains("Triggered Director Event: §eHELICOPTER_FLYBY"));
        assertEquals("HELICOPTER_FLYBY", data(host).getActiveDirectorEventId());
        host.run("tick 1200"); // halfway: a scout squad
        // The flyby's squad adds another five zombies, for 11 in total.
        assertEquals(1 + 5 + 5, zombies(host).size());
    }

    @Test
    void bridgesAndAirdrop() throws Exception {
        host.run("world supplies");
        String bridges = host.run("/threat bridges");
        assertTrue(bridges.contains("Bridge Diagnostics:") && bridges.contains("(eggszombies): §aActive"), bridges);

        String out = host.run("/threat airdrop");
        // The landing coordinates are parsed from the reply, and the chest there must hold cooked
        // beef in slot 0, at least 16 blocks from the origin in |x| + |z|.
        Matcher m = Pattern.compile("Supply Drop landed at §e(-?\\d+), (-?\\d+), (-?\\d+)").matcher(out);
        assertTrue(m.find(), out);
        BlockPos pos = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        ChestBlockEntity chest = assertInstanceOf(ChestBlockEntity.class, host.server.overworld().getBlockEntity(pos));
        assertEquals(Items.COOKED_BEEF, chest.getItem(0).getItem());
        assertTrue(Math.abs(pos.getX()) + Math.abs(pos.getZ()) >= 16);

        // The console's airdrop request gets only the airdrop_not_loaded reply, tagged [Server].
        assertEquals("[Server] " + tr("threatdirector.chat.airdrop_not_loaded") + "\n", host.run("console threat airdrop"));
    }
}
