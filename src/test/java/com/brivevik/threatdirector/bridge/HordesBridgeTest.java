/*
 * Runs one host with The Hordes and Realistic Airdrop loaded and drives it through text commands.
 * Results are read back from command output, the last world-state packet the player got, saved
 * data, the mods' config values, and counts of live horde zombies and crate block entities. Every
 * test shares the static host and begins with its own world command before any other step, so
 * schedules, rewards and crate counts are checked from that world's start. One helper makes a
 * zombie kill a cow so the infection test can count the zombies before and after.
 */
package com.brivevik.threatdirector.bridge;

import static com.brivevik.threatdirector.Game.data;
import static com.brivevik.threatdirector.Game.lastWorldState;
import static com.brivevik.threatdirector.Game.tr;
import static com.brivevik.threatdirector.Game.zombies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ThreatDirectorHost;
import host.mods.Mod_dyairdrop;

import java.nio.file.Path;

import net.mcreator.dyairdrop.configuration.AirdropconfigConfiguration;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.smileycorp.hordes.config.HordeEventConfig;
import net.smileycorp.hordes.config.InfectionConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Horde nights through The Hordes, and the airdrops of Realistic Airdrop. */
class HordesBridgeTest {
    /**
     * JUnit fills this once for the class because the field is static, and it is handed to the
     * host at start-up.
     */
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        // The strings name the mods loaded beside the bridge; this one host serves every test,
        // which is why each test opens its own world first.
        host = new ThreatDirectorHost(dir, "hordes", "dyairdrop");
    }

    private static ServerLevel level() { return host.server.overworld(); }

    private static long hordeMobs() {
        // A zombie counts only while alive and carrying the hordes:horde key in its persistent
        // data, so plain spawned zombies are left out.
        return zombies(host).stream().filter(z -> z.getPersistentData().contains("hordes:horde")).count();
    }

    private static long crates() {
        // Counts the overworld's block entities of the crate type, so each landed drop raises the
        // count by one.
        return level().getBlockEntities().values().stream().filter(Mod_dyairdrop.Crate.class::isInstance).count();
    }

    /** A cow that a zombie kills. */
    private static void zombieKillsACow() throws Exception {
        host.run("spawn minecraft:cow");
        for (Entity e : level().getAllEntities()) {
            // Every live cow takes Float.MAX_VALUE mob damage with the first live zombie as
            // source, so it dies at once with a zombie as killer; get(0) throws if no zombie is
            // alive.
            if (e.getType() == EntityType.COW && e.isAlive()) ((LivingEntity) e).hurt(new DamageSource("mob", zombies(host).get(0)), Float.MAX_VALUE);
        }
    }

    @Test
    void hordeNightPaysItsKillsOnceADayAndDropsACrate() throws Exception {
        host.run("world victory");
        String bridges = host.run("/threat bridges");
        // Both bridges must report active, and The Hordes must show a seven-day frequency, which
        // the next line also reads from its config.
        assertTrue(bridges.contains("The Hordes §7(hordes): §aActive=true, Freq=7d") && bridges.contains("(dyairdrop): §aActive"), bridges);
        assertEquals(7, HordeEventConfig.hordeSpawnDays.get());
        assertTrue(host.run("/threat starthorde").contains("Blood Moon Horde started!"));
        assertTrue(host.run("/threat status").contains("Blood Moon: §cACTIVE"));
        // A zombie spawned and killed during the horde counts as one horde kill, which reaches the
        // client as hordeKillsTonight 1 after the 20 ticks.
        host.run("spawn minecraft:zombie");
        host.run("kill");
        host.run("tick 20");
        assertTrue(lastWorldState(host.player).bloodMoonActive());
        assertEquals(1, lastWorldState(host.player).hordeKillsTonight());
        assertEquals(12, hordeMobs(), "the first wave");
        int xp = host.player.totalExperience; // an elite kill pays its own bonus
        // 3600 ticks run the horde to its end, and the victory message and the falling crate
        // appear in the same output.
        String end = host.run("tick 3600");
        assertTrue(end.contains(tr("threatdirector.chat.horde_victory")) && end.contains("is falling from the sky"), end);
        // The baseline was taken after the elite kill, so the 155 excludes that kill's bonus.
        assertEquals(xp + 155, host.player.totalExperience);
        assertEquals(1, crates());
        // A second horde on the same day ends with no victory message and no added experience,
        // since the reward is paid once a day.
        host.run("/threat starthorde");
        assertFalse(host.run("tick 3600").contains(tr("threatdirector.chat.horde_victory")), "one reward a day");
        assertEquals(xp + 155, host.player.totalExperience);
    }

    @Test
    void deathOrStophordeDenyTheRewardWhichIsCappedAt350() throws Exception {
        host.run("world denied");
        host.run("/threat starthorde");
        // Dying during the horde forfeits the reward, and stopping it by command below does too;
        // experience stays at 0 through both.
        host.run("die");
        assertFalse(host.run("tick 3600").contains(tr("threatdirector.chat.horde_victory")));
        host.run("/threat starthorde");
        assertTrue(host.run("/threat stophorde").contains("Active Blood Moon Horde stopped."));
        assertFalse(host.run("tick 20").contains(tr("threatdirector.chat.horde_victory")));
        // After the stop the bridge finds no horde running in the mod itself.
        assertFalse(HordesBridge.isRealHordeActive(level()));
        assertEquals(0, host.player.totalExperience);
        host.run("/threat starthorde");
        // Sixty kills are written straight into saved data rather than fought, and the payout
        // still stops at 350, the cap named by the test.
        data(host).setHordeKillsTonight(60);
        host.run("tick 3600");
        assertEquals(350, host.player.totalExperience);
    }

    @Test
    void nexthordeMovesTheSchedulesAndTheHordeComesOnItsNight() throws Exception {
        host.run("world schedule");
        assertTrue(host.run("/threat status").contains("Next Horde Day: §eDay 7"));
        host.run("tick 20");
        // On day 1 with a seven-day frequency the next horde is day 7, so the client packet
        // reports 7 - 1 = 6 days left.
        assertEquals(6, lastWorldState(host.player).daysUntilNextHorde());
        assertTrue(host.run("/threat nexthorde 3").contains("scheduled for §eDay 3"));
        assertTrue(host.run("/threat status").contains("Next Horde Day: §eDay 3"));
        // Moving it to day 3 leaves 3 - 1 = 2 days, and both the status text and the synced packet
        // follow.
        assertEquals(2, lastWorldState(host.player).daysUntilNextHorde());
        host.run("/threat setday 4");
        // Once the day is 4, day 3 lies in the past and is refused, while day 4 itself is
        // accepted.
        assertTrue(host.run("/threat nexthorde 3").contains("Cannot schedule Blood Moon in the past"));
        host.run("/threat nexthorde 4");
        // 3 x 24000 + 14500 = 86500 ticks is tick 14500 of the fourth day, after nightfall, so the
        // scheduled horde night begins within the next 20 ticks.
        level().setDayTime(3 * 24000L + 14500L);
        host.run("tick 20");
        assertTrue(data(host).isActiveHordeNight());
        // With day 4's horde under way, the next is scheduled one frequency later, 4 + 7 = 11.
        assertTrue(host.run("/threat status").contains("Next Horde Day: §eDay 11"));
    }

    @Test
    void hordesOffCancelsTheModsEventsAndSendsHordeMobsAway() throws Exception {
        host.run("world off");
        host.run("/threat starthorde");
        host.run("tick 1");
        // Both switches are written into the mod's config at once, while the horde started a tick
        // earlier is still running.
        host.run("settings hordeEnabled=false infectionEnabled=false");
        assertFalse(HordeEventConfig.enableHordeEvent.get() || InfectionConfig.enableMobInfection.get());
        host.run("tick 1200");
        // After 1200 ticks the count is still the 12 of the first wave, so the later wave never
        // spawned.
        assertEquals(12, hordeMobs(), "the second wave is cancelled");
        var straggler = EntityType.ZOMBIE.create(level());
        straggler.getPersistentData().putBoolean("hordes:horde", true);
        // A zombie tagged as a horde mob is refused when added to the level while hordes are off.
        assertFalse(level().addFreshEntity(straggler));
        host.run("/threat stophorde");
        assertTrue(host.run("/threat starthorde").contains("Could not start Horde"));
        // The mod's own infection switch is forced back on, so the cancelled conversion below
        // comes from the bridge's setting and not from the mod's config.
        InfectionConfig.enableMobInfection.set(true);
        int before = zombies(host).size();
        zombieKillsACow();
        assertEquals(before, zombies(host).size(), "the infection is cancelled");
        // Re-enabling infection in the settings lets the next killed cow turn, adding one zombie.
        host.run("settings infectionEnabled=true");
        zombieKillsACow();
        assertEquals(before + 1, zombies(host).size());
    }

    @Test
    void airdropCommandAndTheDailyDropLandACrate() throws Exception {
        host.run("world airdrop");
        // Locking airdrops turns the mod's lock on and its own timed events off, and the gap is
        // read as 3.0.
        host.run("settings airdropLocked=true");
        assertFalse(AirdropconfigConfiguration.ENABLEAIRDROPEVENTS.get());
        assertTrue(AirdropconfigConfiguration.ENABLELOCK.get());
        assertEquals(3.0, AirdropconfigConfiguration.GAP.get());
        String out = host.run("/threat airdrop");
        assertTrue(out.contains(tr("threatdirector.chat.airdrop_summoned")) && out.contains("is falling from the sky"), out);
        assertEquals(1, crates());
        // Every crate must be locked and draw loot from a table under dyairdrop:chests/.
        assertTrue(level().getBlockEntities().values().stream().allMatch(c -> ((Mod_dyairdrop.Crate) c).locked && ((Mod_dyairdrop.Crate) c).lootTable.startsWith("dyairdrop:chests/")));
        // 2 x 24000 = 48000 ticks is the start of the third day, and the daily drop lands within
        // the next 20 ticks.
        level().setDayTime(2 * 24000L);
        assertTrue(host.run("tick 20").contains("is falling from the sky"));
        assertEquals(2, crates());
        // Removing the setairdrop node from the dispatcher root leaves only the /airdrop path for
        // the next summon.
        host.server.getCommands().getDispatcher().getRoot().getChildren().removeIf(n -> n.getName().equals("setairdrop"));
        host.run("/threat airdrop");
        assertEquals(3, crates(), "without /setairdrop the /airdrop fallback lands it");
        // With the master airdrop switch off the command lands nothing and the count stays at 3.
        host.run("settings masterAirdropEnabled=false");
        host.run("/threat airdrop");
        assertEquals(3, crates());
    }
}
