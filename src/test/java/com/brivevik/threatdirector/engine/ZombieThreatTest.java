/*
 * Each test spawns mobs through the host and checks how the mod treats them. Spawned zombies get
 * three attribute modifiers scaled by the effective threat day. Mobs from a disabled module, or
 * from one whose start day has not come, are refused. Zombies are promoted to elites with names,
 * gear and kill rewards. Base heat spawns a scout squad, and the death penalty rolls the threat
 * day back and rescales zombies.
 */
package com.brivevik.threatdirector.engine;

import static com.brivevik.threatdirector.Game.data;
import static com.brivevik.threatdirector.Game.lastWorldState;
import static com.brivevik.threatdirector.Game.tr;
import static com.brivevik.threatdirector.Game.zombies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ThreatDirectorHost;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Zombie scaling on spawn, elites, base heat and the death penalty. */
class ZombieThreatTest {
    @TempDir static Path dir;
    static ThreatDirectorHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ThreatDirectorHost(dir);
        // Mobs of other mods, as their registries would hold them.
        EntityType.register("eggszombies:egg_zombie", Zombie::new);
        EntityType.register("spore:infected", Mob::new);
    }

    /**
     * Takes the last zombie in the list; callers rely on it being the one just spawned.
     */
    private static Zombie newest() {
        List<Zombie> all = zombies(host);
        return all.get(all.size() - 1);
    }

    @Test
    void spawnedZombieIsScaledByTheEffectiveThreatDay() throws Exception {
        host.run("world scaled");
        host.run("settings exponentialScaling=false zombieHealthMultiplier=1.0 dailyHealthScaling=0.05");
        host.run("/threat setthreatday 11");
        String out = host.run("spawn minecraft:zombie");
        assertTrue(out.contains("(health 30.0/30.0,"), out); // 20 × (1 + 10 × 0.05)
        Zombie z = newest();
        // The health modifier amount is the fraction added to the base: 10 days past day 1 × 0.05
        // = 0.5.
        assertEquals(0.5, z.getAttribute(Attributes.MAX_HEALTH).getModifier(ThreatDifficultyEngine.HEALTH_MODIFIER_ID).amount(), 1e-6);
        assertNotNull(z.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(ThreatDifficultyEngine.DAMAGE_MODIFIER_ID));
        assertNotNull(z.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(ThreatDifficultyEngine.SPEED_MODIFIER_ID));
    }

    @Test
    void eggZombiesAndEarlyInvasionMobsAreDiscarded() throws Exception {
        host.run("world blocked");
        // With egg zombies disabled and invasion starting on day 20, both mobs are refused on day
        // 1; re-enabling egg zombies and moving to day 20 lets both spawn.
        host.run("settings masterEggsZombiesEnabled=false endgameInvasionStartDay=20");
        assertTrue(host.run("spawn eggszombies:egg_zombie").contains("refused"));
        assertTrue(host.run("spawn spore:infected").contains("refused"));
        host.run("settings masterEggsZombiesEnabled=true");
        host.run("/threat setthreatday 20");
        assertTrue(host.run("spawn eggszombies:egg_zombie").startsWith("Spawned"));
        assertTrue(host.run("spawn spore:infected").startsWith("Spawned"));
    }

    /** Spawns zombies (killing each plain one) until one is promoted; null if none is. */
    private static Zombie spawnUntilElite(int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            host.run("spawn minecraft:zombie");
            // Elite status is read from the NBT_ELITE key in the zombie's persistent data; each
            // plain zombie is killed first, so newest() always returns the fresh spawn.
            if (newest().getPersistentData().contains(EliteZombieManager.NBT_ELITE)) return newest();
            host.run("kill");
        }
        return null;
    }

    @Test
    void elitesComeFromPhaseTwoOrHordeNightsAndRewardTheirKiller() throws Exception {
        host.run("world elites");
        host.run("settings eliteSpawnChancePercent=50");
        // On day 1 with no horde night, 30 spawns at a 50 % chance give no elite; once a horde
        // night is active, elites appear.
        assertNull(spawnUntilElite(30));
        data(host).setActiveHordeNight(true);
        assertNotNull(spawnUntilElite(60));
        host.run("kill");

        data(host).setActiveHordeNight(false);
        // Day 15 without a horde night reaches phase two, where an elite carries one of three
        // names, some equipment and either the elite damage or the elite health modifier.
        host.run("/threat setthreatday 15");
        Zombie elite = spawnUntilElite(60);
        assertNotNull(elite);
        assertTrue(List.of("§5Armored Bruiser", "§6Frenzied Runner", "§cSiege Breaker").contains(elite.getCustomName().getString()));
        assertTrue(Arrays.stream(EquipmentSlot.values()).anyMatch(slot -> !elite.getItemBySlot(slot).isEmpty()));
        assertTrue(elite.getAttribute(Attributes.ATTACK_DAMAGE).hasModifier(ResourceLocation.fromNamespaceAndPath("threatdirector", "elite_dmg"))
                || elite.getAttribute(Attributes.MAX_HEALTH).hasModifier(ResourceLocation.fromNamespaceAndPath("threatdirector", "elite_hp")));
        // Killing the elite gives the player 25 experience and leaves at least one non-empty item
        // entity in the world.
        int xp = host.player.totalExperience;
        host.run("kill");
        assertEquals(xp + 25, host.player.totalExperience);
        boolean dropped = false;
        for (var e : host.server.overworld().getAllEntities()) dropped |= e instanceof ItemEntity item && !item.getItem().isEmpty();
        assertTrue(dropped);
    }

    @Test
    void fullHeatSpawnsOneScoutSquadADayAndWarnsNearbyPlayers() throws Exception {
        host.run("world heat");
        host.run("break");
        host.run("tick 20");
        assertEquals(1, lastWorldState(host.player).baseHeatPercent()); // 1.5 × 75 % − 0.35
        String out = "";
        // Eight explosions bring heat to 100 %, which sends the warning and spawns four zombies,
        // one of them a Screamer Scout; heat then drops to 35 %.
        for (int i = 0; i < 8; i++) out += host.run("explode");
        assertTrue(out.contains("Base Heat reached 100%"), out);
        assertEquals(4, zombies(host).size()); // 3 + phase 1
        assertEquals(1, zombies(host).stream().filter(z -> z.hasCustomName() && z.getCustomName().getString().contains("Screamer Scout")).count());
        host.run("tick 20");
        assertEquals(35, lastWorldState(host.player).baseHeatPercent());

        // A second run of explosions on the same day spawns no squad and sends no warning.
        out = "";
        for (int i = 0; i < 8; i++) out += host.run("explode");
        assertFalse(out.contains("Base Heat"), out);
        assertEquals(4, zombies(host).size());
    }

    @Test
    void deathRollsTheThreatDayBackButNeverBelowOne() throws Exception {
        host.run("world death");
        host.run("settings exponentialScaling=false zombieHealthMultiplier=1.0 dailyHealthScaling=0.05");
        host.run("/threat setthreatday 11");
        host.run("spawn minecraft:zombie");
        String out = host.run("die");
        // The default penalty of 2 days takes the threat day from 11 to 9, and the zombie is
        // rescaled to 20 × (1 + 8 × 0.05) = 28.
        assertTrue(out.contains(tr("threatdirector.chat.death_penalty", 2, 9)), out);
        assertEquals(9, data(host).getEffectiveThreatDay());
        assertEquals(28.0F, newest().getMaxHealth(), 1e-4); // rescaled to day 9

        // Leaving the End prints nothing and applies no penalty.
        assertEquals("", host.run("leave-end"));
        assertEquals(9, data(host).getEffectiveThreatDay());

        // A 20-day penalty from day 9 would give −11, but the threat day stops at 1.
        host.run("settings deathPenaltyDays=20");
        host.run("die");
        assertEquals(1, data(host).getEffectiveThreatDay());
    }
}
