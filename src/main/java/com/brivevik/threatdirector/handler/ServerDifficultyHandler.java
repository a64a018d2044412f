/*
 * Links the mod's saved world settings to server events. At server start and overworld load it
 * works out the settings, forces vanilla difficulty, the difficulty lock and the
 * natural-regeneration rule, and applies the module bridges. Gameplay events feed it: spawns get
 * threat scaling or are discarded, zombie and hordes-namespace deaths count toward horde kills,
 * and kills, block breaks and explosions add base heat. The overworld tick drives the time cycle
 * and, once every 20 game ticks, ticks bridges, director events and heat, follows the hordes
 * bridge's horde state, detects calendar-day rollovers and sends each player a world-state packet.
 * The handler keeps no fields of its own; all state lives in ThreatDirectorSavedData and static
 * managers, which two command roots can inspect and override.
 */
package com.brivevik.threatdirector.handler;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.brivevik.threatdirector.bridge.BanditsBridge;
import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.bridge.BridgeReflectionUtil;
import com.brivevik.threatdirector.bridge.EggsZombiesBridge;
import com.brivevik.threatdirector.bridge.EndgameInvasionBridge;
import com.brivevik.threatdirector.bridge.HordesBridge;
import com.brivevik.threatdirector.bridge.IModuleBridge;
import com.brivevik.threatdirector.bridge.RealisticAirdropBridge;
import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.ThreatDirectorCreationContext;
import com.brivevik.threatdirector.data.ThreatDirectorNetwork;
import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.data.packet.S2CSyncSettingsPacket;
import com.brivevik.threatdirector.data.packet.S2CSyncWorldStatePacket;
import com.brivevik.threatdirector.engine.ApocalypsePhase;
import com.brivevik.threatdirector.engine.BaseHeatManager;
import com.brivevik.threatdirector.engine.DirectorEventManager;
import com.brivevik.threatdirector.engine.ThreatDifficultyEngine;
import com.brivevik.threatdirector.engine.TimeCycleManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Server-side event handler for Threat Director difficulty locking, world state sync and commands.
 */
public class ServerDifficultyHandler {

    /**
     * Runs at highest priority when the server starts. The static managers are cleared first, so a
     * second world loaded in the same process does not inherit the previous world's time-cycle
     * limits or heat. Settings come from the create-world screen only when SavedData reports a new
     * world and pending settings exist. Otherwise any pending creation context is dropped, so a
     * later new world does not pick it up, and the stored settings are used.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerStarting(ServerStartingEvent event) {
        MinecraftServer server = event.getServer();

        // Reset static limit trackers and heat values between loads
        TimeCycleManager.reset();
        BaseHeatManager.clear();

        // 1. Retrieve SavedData container for current overworld
        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(server.overworld());

        ThreatSettings loadedSettings;
        // Both conditions must hold. A world flagged new but with no pending screen settings keeps
        // its stored settings, and pending settings left over on an existing world are discarded
        // in the else branch.
        if (data.isNewWorld() && ThreatDirectorCreationContext.hasPendingSettings()) {
            // Fresh world with settings from the create-world screen
            loadedSettings = ThreatDirectorCreationContext.consumePendingSettings();
            // The settings are stored and the new-world flag is cleared together, so on a later
            // start this world takes the else branch and reads these settings back from SavedData.
            data.setSettings(loadedSettings);
            data.setNewWorld(false);
            // Level load applied the bridges before these settings were taken.
            BridgeManager.applyAll(loadedSettings, server.overworld());
            ThreatDirector.LOGGER.info("[DifficultyHandler] Applied CreateWorld settings to new world. Preset: {}", loadedSettings.getPreset().getDisplayName());
        } else {
            // World load / existing SavedData
            ThreatDirectorCreationContext.reset(); // Clear any leftover creation context
            loadedSettings = data.getSettings();
            ThreatDirector.LOGGER.info("[DifficultyHandler] Loaded existing world SavedData. Preset: {}", loadedSettings.getPreset().getDisplayName());
        }

        // 2. Apply difficulty and game rules
        enforceDifficulty(server, loadedSettings);
    }

    /**
     * Acts only on the overworld and leaves other dimensions untouched. It reapplies difficulty
     * and bridges from whatever settings SavedData holds at that moment. On a new world those
     * settings may then be replaced in onServerStarting, which is why that method applies the
     * bridges a second time.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.dimension() == Level.OVERWORLD) {
                MinecraftServer server = serverLevel.getServer();
                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(serverLevel);

                // Reapply difficulty at load
                enforceDifficulty(server, data.getSettings());

                // Reapply module inter-connection bridges
                BridgeManager.applyAll(data.getSettings(), serverLevel);
            }
        }
    }

    /**
     * Registered at lowest priority, so it runs after the highest-priority load handler above and
     * other load listeners. It puts the natural-regeneration rule back to the saved value if
     * anything changed it in between. The null checks and the catch-all make it do nothing when
     * settings are missing or the rule lookup, cast or set fails.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLevelLoadLate(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.dimension() == Level.OVERWORLD) {
                // Re-apply the natural regeneration rule after the other load handlers have run
                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(serverLevel);
                if (data != null && data.getSettings() != null) {
                    try {
                        GameRules.BooleanValue regenRule = (GameRules.BooleanValue) serverLevel.getGameRules()
                                .getRule(GameRules.RULE_NATURAL_REGENERATION);
                        regenRule.set(data.getSettings().isNaturalRegeneration(), serverLevel.getServer());
                    } catch (Throwable ignored) {}
                }
            }
        }
    }

    /**
     * Sends the settings packet first, then a world-state snapshot with both banner flags off, so
     * a joining player sees the current day without a new-day or phase banner. The overworld comes
     * from the server when there is one and falls back to the player's own level otherwise.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MinecraftServer server = player.getServer();
            ServerLevel overworld = server != null ? server.overworld() : player.serverLevel();
            ThreatDirectorSavedData data = ThreatDirectorSavedData.get(overworld);

            // Sync static configuration settings to client HUD
            ThreatDirectorNetwork.sendToPlayer(new S2CSyncSettingsPacket(data.getSettings()), player);
            // Sync live world state to client cache
            sendWorldStateToPlayer(player, overworld, data, false, false);

            // Reapply joining bridges
            BridgeManager.onPlayerLogin(player, data.getSettings());
        }
    }

    /**
     * Handles death difficulty penalty rollbacks.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Leaving the End through the exit portal also fires a respawn event without a death, so
        // it returns before any horde flag or penalty is touched.
        if (event.isEndConquered()) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            MinecraftServer server = player.getServer();
            ServerLevel level = server != null ? server.overworld() : player.serverLevel();
            ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
            ThreatSettings settings = data.getSettings();

            // Setting this flag breaks the clean-survival condition read when the horde ends in
            // onLevelTick, so that night gives no victory reward. The flag is cleared again when
            // the next horde starts.
            if (data.isActiveHordeNight()) {
                data.setPlayerDiedDuringHorde(true);
            }

            // A disabled penalty or a length of zero days skips the rollback. Otherwise the new
            // threat day returned by SavedData drives the rebalance of loaded zombies, a broadcast
            // without banners, and the chat message, which gets the penalty length and the
            // resulting day as its two arguments.
            if (settings.isDeathPenaltyEnabled() && settings.getDeathPenaltyDays() > 0) {
                // Rollback effective threat clock
                int newThreatDay = data.applyDeathPenaltyRollback(settings.getDeathPenaltyDays());

                // Force-rebalance all zombies in the world on immediate rollback
                ThreatDifficultyEngine.updateAllLoadedZombies(level, settings, newThreatDay);
                // Sync rollback to client HUD immediately (show new threat day)
                broadcastWorldState(level, data, false, false);

                // Display penalty message to player
                player.sendSystemMessage(Component.translatable("threatdirector.chat.death_penalty", settings.getDeathPenaltyDays(), newThreatDay));
            }
        }
    }

    /**
     * Blocks the vanilla /difficulty command.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCommand(CommandEvent event) {
        // The raw input is trimmed, one leading slash is removed and the rest trimmed again. It is
        // then matched as the whole word difficulty, or difficulty followed by a space. For
        // example "/difficulty hard" and "difficulty" are cancelled, while "difficultyx" is not.
        // The lock setting is not consulted here, so the command is refused under every preset.
        String rawCommand = event.getParseResults().getReader().getString().trim();
        // Strip leading / if present
        if (rawCommand.startsWith("/")) {
            rawCommand = rawCommand.substring(1).trim();
        }

        if (rawCommand.equals("difficulty") || rawCommand.startsWith("difficulty ")) {
            // Cancel command
            event.setCanceled(true);

            // Send error feedback
            CommandSourceStack source = event.getParseResults().getContext().getSource();
            source.sendFailure(Component.translatable("threatdirector.chat.difficulty_locked"));
        }
    }

    /**
     * Applies threat scaling to zombies and bridged mobs as they join the level.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side joins are ignored; all scaling and removal happen on the server copy of the
        // entity.
        if (event.getLevel().isClientSide()) return;

        if (event.getEntity() instanceof LivingEntity living) {
            // Early-return for non-threat-director mobs
            boolean isThreatMob = (living instanceof net.minecraft.world.entity.monster.Zombie)
                    || "hordes".equals(BridgeReflectionUtil.getEntityNamespace(living));
            boolean isEggZombie = EggsZombiesBridge.isEggZombie(living);
            boolean isBandit = BanditsBridge.isBandit(living);
            boolean isInvasion = EndgameInvasionBridge.isEndgameInvasionEntity(living);

            // Mobs that match none of the four tests keep their vanilla behaviour. Only
            // isThreatMob, meaning a zombie or an entity from the hordes namespace, qualifies for
            // elite promotion below. Egg zombies, bandits and invasion mobs that fail that test
            // get scaling only.
            if (!isThreatMob && !isEggZombie && !isBandit && !isInvasion) {
                return;
            }

            if (event.getLevel() instanceof ServerLevel serverLevel) {
                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(serverLevel);
                ThreatSettings settings = data.getSettings();

                // Block Eggs:Zombies custom zombies if master switch is disabled
                if (isEggZombie && !settings.isMasterEggsZombiesEnabled()) {
                    // The event is cancelled and the entity is also discarded before returning, so
                    // no scaling or promotion runs for a mob that is being removed.
                    event.setCanceled(true);
                    living.discard();
                    return;
                }

                // Block Endgame Invasion mobs that may not spawn yet
                if (isInvasion) {
                    // The bridge decides from the settings and the level whether an invasion mob
                    // may appear yet. A refusal removes the mob the same way as a disabled egg
                    // zombie.
                    if (!EndgameInvasionBridge.canSpawnInvasionMob(settings, serverLevel)) {
                        event.setCanceled(true);
                        living.discard();
                        return;
                    }
                }

                // Scaling uses the effective threat day from SavedData, not the calendar day, so a
                // threat day moved by a death penalty or setthreatday changes how new spawns are
                // scaled.
                int threatDay = data.getEffectiveThreatDay();

                // Apply threat difficulty scaling
                ThreatDifficultyEngine.applyZombieThreatModifiers(living, settings, threatDay, serverLevel);

                // Elite promotion for zombies (peaceful opts out).
                if (isThreatMob && settings.getPreset() != ThreatPreset.PEACEFUL) {
                    com.brivevik.threatdirector.engine.EliteZombieManager.tryPromoteToElite(living, serverLevel, data);
                }
            }
        }
    }

    /**
     * Credit mob kills toward Blood Moon horde kill tallies.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Deaths are handled in any server dimension, unlike block breaks and explosions, which
        // add heat only in the overworld. Only zombies and hordes-namespace mobs get past the next
        // filter.
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof Zombie) && !"hordes".equals(BridgeReflectionUtil.getEntityNamespace(victim))) {
            return;
        }

        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(serverLevel);
        // The killer is set only when the damage source's entity is a server player. Kills by
        // other mobs or by the environment reach onEliteDeath as null.
        net.minecraft.server.level.ServerPlayer killer =
                event.getSource().getEntity() instanceof net.minecraft.server.level.ServerPlayer sp
                        ? sp : null;

        // Handle elite zombie deaths
        com.brivevik.threatdirector.engine.EliteZombieManager.onEliteDeath(victim, killer, serverLevel);

        // Kills add to the tally only while the horde-night flag is set. The tally is reset to
        // zero when a horde starts and read when it ends to size the victory reward. Every
        // qualifying death also adds 1.2 heat at the victim's block, horde night or not; that is
        // the smallest heat amount in this class.
        if (data.isActiveHordeNight()) {
            data.setHordeKillsTonight(data.getHordeKillsTonight() + 1);
        }
        // Kills also contribute a small amount of noise heat.
        BaseHeatManager.addHeat(serverLevel, victim.blockPosition(), 1.2F, data.getSettings());
    }

    /**
     * Credit player block breaks / mining as base-noise heat centered at the break.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (serverLevel.dimension() != Level.OVERWORLD) return;
        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(serverLevel);
        // Each overworld break adds 1.5 heat at the broken block, so twelve breaks add as much as
        // one explosion's 18.
        BaseHeatManager.addHeat(serverLevel, event.getPos(), 1.5F, data.getSettings());
    }

    /**
     * Credit explosions as large noise heat spikes centered at the blast.
     */
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (serverLevel.dimension() != Level.OVERWORLD) return;
        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(serverLevel);
        // BlockPos.containing floors the explosion's exact centre to the block that holds it; for
        // example a centre at (10.7, 64.2, -3.4) becomes (10, 64, -4).
        net.minecraft.core.BlockPos center = net.minecraft.core.BlockPos.containing(
                event.getExplosion().center());
        // One explosion adds 18 heat, fifteen times a kill and twelve times a block break.
        BaseHeatManager.addHeat(serverLevel, center, 18.0F, data.getSettings());
    }

    /**
     * Drives the overworld time cycle every tick and the director systems once every 20 ticks.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Runs in the post-tick phase and only for the overworld. The time cycle advances every
        // tick, while the block under the game-time check runs only when game time is a multiple
        // of 20.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.dimension() == Level.OVERWORLD) {
                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(serverLevel);
                ThreatSettings settings = data.getSettings();

                // 1. Drive custom time cycle ONLY on server overworld tick
                TimeCycleManager.onServerOverworldTick(serverLevel, settings);

                // 2. Driven every 20 ticks (1 second interval)
                if (serverLevel.getGameTime() % 20L == 0L) {
                    // A. Tick per-player bridges
                    var server = serverLevel.getServer();
                    // Every online player is ticked with the overworld's settings, whatever
                    // dimension they are in.
                    if (server != null) {
                        for (net.minecraft.server.level.ServerPlayer player : server.getPlayerList().getPlayers()) {
                            BridgeManager.tickPlayerBridges(player, settings);
                        }
                    }

                    // B. Tick server-side Director Events duration loops
                    DirectorEventManager.tickServer(serverLevel, data);

                    // C. Base Heat noise decay
                    BaseHeatManager.tickServer(serverLevel, data);

                    // --- D. DAY ROLLOVER (Calendar coordinate change) ---
                    int calendarDay = Math.max(1, (int) (serverLevel.getDayTime() / 24000L) + 1);

                    // Sync horde night state with The Hordes mod
                    boolean hordesLoaded = BridgeManager.isModLoaded("hordes") || BridgeManager.isModLoaded("the_hordes");
                    // The calendar day just above is the 24000-tick day index plus one, floored at
                    // 1. A day time of 50000 gives 50000 / 24000 = 2, so Day 3, and any day time
                    // below 24000 gives Day 1. Horde syncing below runs only when a mod with the
                    // id hordes or the_hordes is loaded.
                    if (hordesLoaded) {
                        boolean realActive = HordesBridge.isRealHordeActive(serverLevel);
                        // Edge detection against the stored flag. A rising edge starts a fresh
                        // horde night by clearing the death flag and the kill tally, and
                        // broadcasts right away; the rollover section below broadcasts again in
                        // the same pass.
                        if (realActive && !data.isActiveHordeNight()) {
                            data.setActiveHordeNight(true);
                            data.setPlayerDiedDuringHorde(false);
                            data.setHordeKillsTonight(0);
                            broadcastWorldState(serverLevel, data, false, false);
                        } else if (!realActive && data.isActiveHordeNight()) {
                            // The death flag and kill count are read before the flags are cleared,
                            // because the reward check below needs the values from the night that
                            // just ended.
                            boolean survivedClean = !data.isPlayerDiedDuringHorde();
                            int kills = data.getHordeKillsTonight();
                            data.setActiveHordeNight(false);
                            data.setPlayerDiedDuringHorde(false);

                            // A custom horde day from the nexthorde command is cleared once the
                            // calendar has reached it, so a passed day does not stay recorded; 0
                            // means none is set.
                            if (data.getCustomNextHordeDay() > 0 && data.getCustomNextHordeDay() <= calendarDay) {
                                data.setCustomNextHordeDay(0);
                            }

                            // lastHordeVictoryDay limits the reward to once per calendar day, even
                            // if a horde ends more than once within that day.
                            if (survivedClean && settings.isHordeVictoryRewardEnabled()
                                    && data.getLastHordeVictoryDay() < calendarDay) {
                                data.setLastHordeVictoryDay(calendarDay);
                                // The XP is 150 plus 5 per kill, with the kill part capped at 200.
                                // For example, 10 kills give 200 and 40 or more give the maximum
                                // of 350. Every online player receives it, not only those who
                                // fought.
                                int xpReward = 150 + Math.min(200, kills * 5);
                                if (server != null) {
                                    for (net.minecraft.server.level.ServerPlayer player : server.getPlayerList().getPlayers()) {
                                        player.giveExperiencePoints(xpReward);
                                        player.sendSystemMessage(Component.translatable("threatdirector.chat.horde_victory"));
                                    }
                                }
                                // The victory airdrop needs the registered bridge to be the
                                // airdrop type, to report itself loaded, and both the master and
                                // the per-feature airdrop switches to be on.
                                IModuleBridge airdropBridge = BridgeManager.getBridge("dyairdrop");
                                if (airdropBridge instanceof RealisticAirdropBridge rab
                                        && rab.isLoaded() && settings.isMasterAirdropEnabled()
                                        && settings.isAirdropEnabled()) {
                                    rab.triggerAirdrop(serverLevel, settings, calendarDay);
                                }
                            }
                            broadcastWorldState(serverLevel, data, false, false);
                        }
                    }

                    // The stored calendar day is compared with the one derived from day time, so
                    // any jump, natural or from an outside time change, triggers the rollover
                    // once. The setday command stores the new day itself and so bypasses this
                    // branch.
                    boolean dayChanged = data.getCurrentWorldDay() != calendarDay;

                    if (dayChanged) {
                        data.setCurrentWorldDay(calendarDay);
                        int effectiveDay = data.getEffectiveThreatDay();

                        // Track apocalypse phase advances.
                        ApocalypsePhase currentPhase = ApocalypsePhase.fromEffectiveDay(effectiveDay);
                        // A phase rollover counts only when phases are enabled and the index rises
                        // above the last recorded one. A lower index neither fires the banner nor
                        // lowers the stored value.
                        boolean phaseRollover = settings.isApocalypsePhasesEnabled() && currentPhase.getIndex() > data.getLastKnownPhase();
                        if (phaseRollover) {
                            data.setLastKnownPhase(currentPhase.getIndex());
                        }

                        // After logging, a new day runs in this order: bridges are reapplied,
                        // loaded mobs are rebalanced to the effective day, daily director hooks
                        // run, the daily airdrop is checked, and only then comes the broadcast
                        // carrying the day banner and any phase banner.
                        ThreatDirector.LOGGER.info("[DifficultyHandler] New day: Calendar {}, Effective Threat Day {}.", calendarDay, effectiveDay);

                        // Reapply bridge constraints every day
                        BridgeManager.applyAll(settings, serverLevel);

                        // Rebalance all loaded enemy mobs according to NEW effective threat clock
                        ThreatDifficultyEngine.updateAllLoadedZombies(serverLevel, settings, effectiveDay);

                        // Daily director event hooks
                        DirectorEventManager.onNewDay(serverLevel, calendarDay, data);

                        IModuleBridge airdropBridge = BridgeManager.getBridge("dyairdrop");
                        if (airdropBridge instanceof RealisticAirdropBridge rab) {
                            rab.checkAndTriggerDailyAirdrop(serverLevel, settings, calendarDay);
                        }

                        // This is the only call in the class that can request the phase banner.
                        broadcastWorldState(serverLevel, data, true, phaseRollover);
                    } else {
                        // Without a day change, clients still get a fresh snapshot every 20 ticks,
                        // so heat, the event countdown and horde values stay current.
                        broadcastWorldState(serverLevel, data, false, false);
                    }
                }
            }
        }
    }

    /**
     * Broadcasts live world metric snapshots to all client players (day, horde, phase, event, etc).
     */
    public static void broadcastWorldState(ServerLevel serverLevel, ThreatDirectorSavedData data,
                                           boolean triggerDayBanner, boolean triggerPhaseBanner) {
        // A null level or data, or a level with no server, makes this do nothing. A packet is
        // built for each player rather than once, because the heat percentage is read separately
        // for each player.
        if (serverLevel == null || data == null) return;
        MinecraftServer server = serverLevel.getServer();
        if (server == null) return;

        for (net.minecraft.server.level.ServerPlayer player : server.getPlayerList().getPlayers()) {
            S2CSyncWorldStatePacket pkt = createWorldStatePacket(player, serverLevel, data, triggerDayBanner, triggerPhaseBanner);
            ThreatDirectorNetwork.sendToPlayer(pkt, player);
        }
    }

    /**
     * Sends the current world state cache packet to a single player.
     */
    public static void sendWorldStateToPlayer(net.minecraft.server.level.ServerPlayer player, ServerLevel serverLevel,
                                              ThreatDirectorSavedData data, boolean triggerDayBanner, boolean triggerPhaseBanner) {
        // Builds the same packet as a broadcast but for a single player; at login it is sent with
        // both banners off.
        if (player == null || serverLevel == null || data == null) return;
        S2CSyncWorldStatePacket pkt = createWorldStatePacket(player, serverLevel, data, triggerDayBanner, triggerPhaseBanner);
        ThreatDirectorNetwork.sendToPlayer(pkt, player);
    }

    private static S2CSyncWorldStatePacket createWorldStatePacket(net.minecraft.server.level.ServerPlayer player, ServerLevel serverLevel,
                                                                  ThreatDirectorSavedData data, boolean triggerDayBanner, boolean triggerPhaseBanner) {
        // The calendar day from SavedData is floored at 1, so a stored value below 1 is reported
        // as Day 1.
        ThreatSettings settings = data.getSettings();

        // Authoritative calendar day
        int calDay = Math.max(1, data.getCurrentWorldDay());

        // Effective threat day and its phase
        int effDay = data.getEffectiveThreatDay();
        ApocalypsePhase phase = ApocalypsePhase.fromEffectiveDay(effDay);
        int phaseIdx = phase.getIndex();

        // daysUntilHorde stays -1 when hordes are disabled or the frequency is not positive.
        // Otherwise a positive next day from the bridge gives the gap from today, floored at 0;
        // next day 12 on Day 9 gives 3. If the bridge reports nothing, every multiple of the
        // frequency counts as a horde day: frequency 7 on Day 10 leaves remainder 3, so 4 days,
        // and Day 14 leaves 0, so 0.
        int daysUntilHorde = -1;
        if (settings.isMasterHordesEnabled() && settings.isHordeEnabled() && settings.getHordeFrequencyDays() > 0) {
            int realNext = HordesBridge.getRealNextHordeCalendarDay(serverLevel);
            if (realNext > 0) {
                daysUntilHorde = Math.max(0, realNext - calDay);
            } else {
                int freq = settings.getHordeFrequencyDays();
                int rem = calDay % freq;
                daysUntilHorde = rem == 0 ? 0 : freq - rem;
            }
        }

        // Blood Moon shows if either the stored flag or the bridge reports a horde, so a horde the
        // bridge already reports shows even before the tick's sync sets the flag.
        boolean isBloodMoon = data.isActiveHordeNight() || HordesBridge.isRealHordeActive(serverLevel);

        String seasonKey = com.brivevik.threatdirector.bridge.SereneSeasonsBridge.getCurrentSeasonKey(serverLevel);
        int heat = BaseHeatManager.getHeatPercent(player);
        String directorEvent = data.getActiveDirectorEventId();
        // Remaining event ticks become whole seconds by integer division, floored at 0; 59 ticks
        // show as 2 seconds and 19 as 0.
        int eventSecondsLeft = Math.max(0, data.getActiveDirectorEventTicks() / 20);

        return new S2CSyncWorldStatePacket(
                calDay, effDay, phaseIdx, daysUntilHorde, isBloodMoon, seasonKey,
                data.getHordeKillsTonight(), heat, directorEvent, eventSecondsLeft,
                triggerDayBanner, triggerPhaseBanner
        );
    }

    /**
     * With null settings this falls back to HARD, an unlocked difficulty and an untouched
     * regeneration rule. setDifficulty is called with its force flag true, so the change applies
     * even when the difficulty is already locked from an earlier load; the lock is set from the
     * settings afterwards.
     */
    private static void enforceDifficulty(MinecraftServer server, ThreatSettings settings) {
        // Peaceful preset maps to PEACEFUL difficulty, every other preset to HARD
        boolean isPeaceful = settings != null && settings.getPreset() == com.brivevik.threatdirector.client.screen.ThreatPreset.PEACEFUL;
        net.minecraft.world.Difficulty targetDiff = isPeaceful ? net.minecraft.world.Difficulty.PEACEFUL : net.minecraft.world.Difficulty.HARD;
        server.setDifficulty(targetDiff, true);
        server.setDifficultyLocked(settings != null && settings.isLocked());

        // --- Vanilla Natural Health Regen override ---
        if (settings != null && server.overworld() != null) {
            // Failures in the rule lookup, cast or set are swallowed, so they do not propagate out
            // of server start or level load after the difficulty has been set.
            try {
                GameRules.BooleanValue doRegenRule = (GameRules.BooleanValue) server.overworld().getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION);
                doRegenRule.set(settings.isNaturalRegeneration(), server);
            } catch (Throwable ignored) {}
        }
    }

    // ==========================================
    // COMMANDS (/threatdirector | /threat)
    // ==========================================

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The same tree is registered under both roots, so /threat and /threatdirector behave the
        // same. Every subcommand except status requires permission level 2.
        for (String rootName : new String[]{"threatdirector", "threat"}) {
            dispatcher.register(Commands.literal(rootName)
                    // A. /[root] status — anyone
                    .then(Commands.literal("status")
                            .executes(context -> {
                                CommandSourceStack source = context.getSource();
                                ServerLevel level = source.getServer().overworld();
                                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
                                ThreatSettings settings = data.getSettings();

                                int calendarDay = data.getCurrentWorldDay();
                                int effectiveDay = data.getEffectiveThreatDay();
                                ApocalypsePhase activePhase = ApocalypsePhase.fromEffectiveDay(effectiveDay);
                                // Status needs no permission. The days and phase come from
                                // SavedData, but the next horde day comes straight from the
                                // bridge; 0 or less is shown as N/A, and an empty event id as
                                // None.
                                int nextHordeDay = HordesBridge.getRealNextHordeCalendarDay(level);

                                source.sendSuccess(() -> Component.translatable("threatdirector.chat.status",
                                                settings.getPreset().getDisplayName(),
                                                calendarDay,
                                                effectiveDay,
                                                activePhase.getIndex(),
                                                Component.translatable(activePhase.getTranslationKey()),
                                                settings.getDayLengthMinutes(),
                                                settings.getDaylightRatioPercent()
                                        ), false
                                );

                                source.sendSuccess(() -> Component.literal(
                                                String.format("\u00a77Next Horde Day: \u00a7e%s \u00a78| \u00a77Blood Moon: \u00a7%s \u00a78| \u00a77Active Event: \u00a7e%s",
                                                        nextHordeDay > 0 ? "Day " + nextHordeDay : "N/A",
                                                        (data.isActiveHordeNight() ? "cACTIVE" : "aInactive"),
                                                        data.getActiveDirectorEventId().isEmpty() ? "None" : data.getActiveDirectorEventId()
                                                )
                                        ), false
                                );
                                return 1;
                            })
                    )
                    // B. /[root] setthreatday <day> (OP 2) — sets threat-day clock
                    .then(Commands.literal("setthreatday")
                            .requires(source -> source.hasPermission(2))
                            .then(Commands.argument("day", IntegerArgumentType.integer(1, 10000))
                                    .executes(context -> {
                                        CommandSourceStack source = context.getSource();
                                        int inputThreatDay = IntegerArgumentType.getInteger(context, "day");
                                        ServerLevel level = source.getServer().overworld();
                                        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
                                        data.setTargetEffectiveThreatDay(inputThreatDay);

                                        // Brigadier limits the argument to 1–10000. The target is
                                        // stored and the effective day is read back; that value,
                                        // not the raw input, rebalances mobs and appears in the
                                        // message. No banner is sent.
                                        int matchedDay = data.getEffectiveThreatDay();
                                        BridgeManager.applyAll(data.getSettings(), level);
                                        ThreatDifficultyEngine.updateAllLoadedZombies(level, data.getSettings(), matchedDay);
                                        broadcastWorldState(level, data, false, false);
                                        source.sendSuccess(() -> Component.translatable("threatdirector.chat.set_threat_day", matchedDay), true);
                                        return 1;
                                    })
                            )
                    )
                    // B2. /[root] setday <day> (OP 2) — sets calendar day coordinate
                    .then(Commands.literal("setday")
                            .requires(source -> source.hasPermission(2))
                            .then(Commands.argument("day", IntegerArgumentType.integer(1, 10000))
                                    .executes(context -> {
                                        CommandSourceStack source = context.getSource();
                                        int inputCalendarDay = IntegerArgumentType.getInteger(context, "day");
                                        ServerLevel level = source.getServer().overworld();

                                        // Move to the target calendar day, keeping the current time of day
                                        long timeOfDay = (level.getDayTime() % 24000L + 24000L) % 24000L;
                                        // The time of day is normalised into 0–23999 even for a
                                        // negative day time: -1000 % 24000 is -1000, and adding
                                        // 24000 gives 23000. The new day time is (day − 1) × 24000
                                        // plus that offset in long arithmetic, so setday 5 at time
                                        // of day 6000 gives 102000, which the tick reads back as
                                        // Day 5.
                                        level.setDayTime((inputCalendarDay - 1) * 24000L + timeOfDay);

                                        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
                                        // Because the calendar day is stored here, the next tick
                                        // finds no difference and skips its rollover branch. Phase
                                        // tracking, daily director hooks and the daily airdrop
                                        // therefore do not run for this jump; the day banner is
                                        // sent directly instead.
                                        data.setCurrentWorldDay(inputCalendarDay);
                                        BridgeManager.applyAll(data.getSettings(), level);
                                        ThreatDifficultyEngine.updateAllLoadedZombies(level, data.getSettings(), data.getEffectiveThreatDay());
                                        broadcastWorldState(level, data, true, false);

                                        source.sendSuccess(() -> Component.literal("§eCalendar Day set to §fDay " + inputCalendarDay + " §7(Effective Threat Day: " + data.getEffectiveThreatDay() + ")"), true);
                                        return 1;
                                    })
                            )
                    )
                    // C. /[root] nexthorde <day> (OP 2)
                    .then(Commands.literal("nexthorde")
                            .requires(source -> source.hasPermission(2))
                            .then(Commands.argument("day", IntegerArgumentType.integer(1, 10000))
                                    .executes(context -> {
                                        CommandSourceStack source = context.getSource();
                                        int targetDay = IntegerArgumentType.getInteger(context, "day");
                                        ServerLevel level = source.getServer().overworld();
                                        // The current day is worked out from day time with the
                                        // same formula as the tick, not read from SavedData.
                                        // Scheduling for today itself is allowed.
                                        int currentCalendarDay = Math.max(1, (int) (level.getDayTime() / 24000L) + 1);
                                        if (targetDay < currentCalendarDay) {
                                            source.sendFailure(Component.literal("§cCannot schedule Blood Moon in the past (Current Calendar Day: Day " + currentCalendarDay + ")."));
                                            return 0;
                                        }
                                        ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
                                        // The custom day is recorded before the bridge is asked,
                                        // so it stays stored even when the bridge call fails and
                                        // the command returns 0.
                                        data.setCustomNextHordeDay(targetDay); // record user intent immediately
                                        if (HordesBridge.scheduleNextHordeCalendarDay(level, targetDay)) {
                                            broadcastWorldState(level, data, false, false);
                                            source.sendSuccess(() -> Component.literal("§cNext Blood Moon scheduled for §eDay " + targetDay), true);
                                            return 1;
                                        } else {
                                            source.sendFailure(Component.literal("The Hordes bridge unavailable or no HordeEvent present."));
                                            return 0;
                                        }
                                    })
                            )
                    )
                    // D. /[root] starthorde (OP 2)
                    .then(Commands.literal("starthorde")
                            .requires(source -> source.hasPermission(2))
                            .executes(context -> {
                                CommandSourceStack source = context.getSource();
                                ServerLevel level = source.getServer().overworld();
                                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
                                // The stored horde flags are set only when the bridge confirms the
                                // start with the configured duration. With the flag already set,
                                // the tick's rising-edge branch does not fire again for this
                                // horde.
                                if (HordesBridge.forceStartHorde(level, data.getSettings().getHordeDurationTicks())) {
                                    data.setActiveHordeNight(true);
                                    data.setPlayerDiedDuringHorde(false);
                                    data.setHordeKillsTonight(0);
                                    broadcastWorldState(level, data, false, false);
                                    source.sendSuccess(() -> Component.literal("§cBlood Moon Horde started!"), true);
                                    return 1;
                                } else {
                                    source.sendFailure(Component.literal("Could not start Horde (check The Hordes mod and online players)."));
                                    return 0;
                                }
                            })
                    )
                    // E. /[root] stophorde (OP 2)
                    .then(Commands.literal("stophorde")
                            .requires(source -> source.hasPermission(2))
                            .executes(context -> {
                                CommandSourceStack source = context.getSource();
                                ServerLevel level = source.getServer().overworld();
                                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
                                // The command returns 1 whatever the bridge reports. Clearing the
                                // stored flag here means the tick never sees an active-to-inactive
                                // edge for this horde, so that branch gives no victory reward and
                                // clears no custom horde day. The death flag and kill tally are
                                // left as they were.
                                HordesBridge.forceStopHorde(level, false);
                                data.setActiveHordeNight(false);
                                broadcastWorldState(level, data, false, false);
                                source.sendSuccess(() -> Component.literal("§aActive Blood Moon Horde stopped."), true);
                                return 1;
                            })
                    )
                    // F. /[root] event (OP 2)
                    .then(Commands.literal("event")
                            .requires(source -> source.hasPermission(2))
                            .executes(context -> {
                                // Without an id, the command only lists ALL_EVENTS, joined with
                                // coloured separators.
                                context.getSource().sendSuccess(() -> Component.literal("§6[ThreatDirector] Available Events: §e" + String.join("§7, §e", DirectorEventManager.ALL_EVENTS)), false);
                                return 1;
                            })
                            .then(Commands.argument("id", StringArgumentType.word())
                                    .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(DirectorEventManager.ALL_EVENTS, builder))
                                    .executes(context -> {
                                        CommandSourceStack source = context.getSource();
                                        String eventId = StringArgumentType.getString(context, "id");
                                        ServerLevel level = source.getServer().overworld();
                                        // Suggestions come from ALL_EVENTS, but triggerEvent
                                        // decides whether an id is valid. The id is upper-cased
                                        // only for the success message, and the failure text names
                                        // its events as fixed text rather than reading ALL_EVENTS.
                                        if (DirectorEventManager.triggerEvent(level, eventId)) {
                                            broadcastWorldState(level, ThreatDirectorSavedData.get(level), false, false);
                                            source.sendSuccess(() -> Component.literal("§6Triggered Director Event: §e" + eventId.toUpperCase(java.util.Locale.ROOT)), true);
                                            return 1;
                                        } else {
                                            source.sendFailure(Component.literal("Unknown event. Try: HELICOPTER_FLYBY, BLOOD_MIST, SCOUT_RAID, EMERGENCY_DROP, CALM_BEFORE_STORM"));
                                            return 0;
                                        }
                                    })
                            )
                    )
                    // G. /[root] bridges (OP 2)
                    .then(Commands.literal("bridges")
                            .requires(source -> source.hasPermission(2))
                            .executes(context -> {
                                CommandSourceStack source = context.getSource();
                                ServerLevel level = source.getServer().overworld();
                                ThreatSettings settings = ThreatDirectorSavedData.get(level).getSettings();
                                // A header goes out first, then each diagnostic line as its own
                                // chat message; an empty list leaves only the header.
                                java.util.List<String> diag = BridgeManager.getBridgeDiagnostics(settings);
                                source.sendSuccess(() -> Component.literal("§6[ThreatDirector] Bridge Diagnostics:"), false);
                                for (String line : diag) {
                                    source.sendSuccess(() -> Component.literal(" §8- §7" + line), false);
                                }
                                return 1;
                            })
                    )
                    // H. /[root] airdrop (OP 2)
                    .then(Commands.literal("airdrop")
                            .requires(source -> source.hasPermission(2))
                            .executes(context -> {
                                CommandSourceStack source = context.getSource();
                                ServerLevel level = source.getServer().overworld();
                                ThreatDirectorSavedData data = ThreatDirectorSavedData.get(level);
                                IModuleBridge airdropBridge = BridgeManager.getBridge("dyairdrop");
                                // A loaded airdrop bridge is used without checking the airdrop
                                // switches in the settings, unlike the victory airdrop. Otherwise
                                // a player who runs the command gets a supply crate from the
                                // director event manager, given the effective threat day, and
                                // returns 1 with no success message. A non-player source such as
                                // the console gets a failure.
                                if (airdropBridge instanceof RealisticAirdropBridge rab && rab.isLoaded()) {
                                    rab.triggerAirdrop(level, data.getSettings(), data.getCurrentWorldDay());
                                    source.sendSuccess(() -> Component.translatable("threatdirector.chat.airdrop_summoned"), true);
                                    return 1;
                                }
                                net.minecraft.world.entity.Entity executor = source.getEntity();
                                if (executor instanceof net.minecraft.server.level.ServerPlayer player) {
                                    com.brivevik.threatdirector.engine.DirectorEventManager.dropSupplyCrate(level, player, data.getEffectiveThreatDay());
                                    return 1;
                                } else {
                                    source.sendFailure(Component.translatable("threatdirector.chat.airdrop_not_loaded"));
                                    return 0;
                                }
                            })
                    )
            );
        }
    }
}
