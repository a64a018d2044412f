/*
 * Holds every difficulty and module setting for the threat director in one mutable object seeded
 * from a ThreatPreset. applyPreset rewrites most fields, first from the preset's getters and then
 * from a per-tier switch. Individual setters allow later manual edits, and many of them clamp to
 * fixed ranges. The same fields move two ways: save and load map them to named keys in a
 * CompoundTag, while toBytes and fromBytes write and read them in one fixed positional order. copy
 * yields an independent instance, isCustom reports drift from the preset on a subset of values,
 * and calculateScaledWaveSize derives a horde's size from the world day.
 */
package com.brivevik.threatdirector.data;

import com.brivevik.threatdirector.client.hud.HudPosition;
import com.brivevik.threatdirector.client.hud.HudStyle;
import com.brivevik.threatdirector.client.screen.ThreatPreset;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * The single constructor runs applyPreset(NORMAL) after all field initializers, so the literal
 * defaults below are replaced for every preset-managed field. Only hudEnabled, hudPosition,
 * hudStyle, newDayBannerEnabled, deathPenaltyEnabled and isLocked keep their initializer values,
 * because applyPreset never assigns them. Fields declared near the end of the class are still
 * initialized before the constructor body runs, so textual position does not change this.
 */
public class ThreatSettings {

    /**
     * Names the tier the other values were last seeded from. setPreset replaces only this
     * reference, so isCustom then measures the current values against the new preset's getters. It
     * must be non-null when save runs, because save calls preset.name().
     */
    private ThreatPreset preset = ThreatPreset.NORMAL;
    /**
     * Selects compounding or linear growth in calculateScaledWaveSize. applyPreset copies it from
     * the preset's isExponential. load lets a stored ExponentialScaling key override that.
     */
    private boolean exponentialScaling = false;
    /**
     * These three master switches come from the applyPreset switch, not from preset getters.
     * PEACEFUL clears all three, and each other listed tier sets them.
     */
    private boolean masterHordesEnabled = true;
    private boolean masterLSOEnabled = true;
    private boolean masterDietEnabled = true;

    // --- ZOMBIFIED EGGS / AIRDROP MASTER SWITCHES ---
    private boolean masterEggsZombiesEnabled = true;
    /**
     * applyPreset forces both the egg and airdrop master switches on for every tier. Only a setter
     * call, load or fromBytes can turn them off.
     */
    private boolean masterAirdropEnabled = true;

    // --- ZOMBIFIED EGGS CONFIG ---
    private boolean eggsScalingEnabled = true;
    /**
     * applyPreset resets both egg multipliers to 1.0 for every tier. Neither setter has a range
     * check, so zero or negative values are stored as given.
     */
    private float eggsHpMultiplier = 1.0f;
    private float eggsDamageMultiplier = 1.0f;

    // --- AIRDROP CONFIG ---
    private boolean airdropEnabled = true;
    /**
     * Seeded from the preset's default airdrop frequency. The setter accepts any int without
     * clamping.
     */
    private int airdropFrequencyDays = 3;
    /**
     * applyPreset sets this for HARD, HARD_PLUS, APOCALYPSE and APOCALYPSE_PLUS and clears it for
     * any other tier.
     */
    private boolean airdropLocked = false;
    /**
     * Each applyPreset call resets this to 100 regardless of tier. The setter takes any int.
     */
    private int airdropDistance = 100;

    /**
     * This field and the module toggles after it are assigned only inside the applyPreset switch.
     * A preset that falls to the default branch leaves them at whatever they held before the call.
     */
    private boolean hordeEnabled = true;
    /**
     * Every listed case in applyPreset sets this false. It becomes true only through the setter,
     * load or fromBytes.
     */
    private boolean fatigueEnabled = false;
    /**
     * Cleared for PEACEFUL and set for each other listed tier. load also copies its stored
     * TemperatureEnabled value into tanTemperatureEnabled when the TanTemperatureEnabled key is
     * missing.
     */
    private boolean temperatureEnabled = false;
    /**
     * Cleared for PEACEFUL and set for the other listed tiers. load reuses its ThirstEnabled key
     * for tanThirstEnabled when TanThirstEnabled is absent.
     */
    private boolean thirstEnabled = false;
    /**
     * Body damage and health overhaul share one split. Both are off for PEACEFUL, EASY, EASY_PLUS
     * and NORMAL, and on for NORMAL_PLUS, HARD, HARD_PLUS, APOCALYPSE and APOCALYPSE_PLUS.
     */
    private boolean bodyDamageEnabled = false;
    private boolean healthOverhaulEnabled = false;
    /**
     * Off only for PEACEFUL, matching masterDietEnabled in the switch.
     */
    private boolean nutritionEnabled = false;

    /**
     * The three base multipliers and the three daily rates below are copied straight from the
     * preset getters. They are the first six values isCustom compares, each with a 0.001
     * tolerance.
     */
    private float zombieHealthMultiplier = 1.0f;
    private float zombieDamageMultiplier = 1.0f;
    private float zombieSpeedMultiplier = 1.0f;
    /**
     * None of the six scaling setters clamps. A value written here moves isCustom to true once it
     * differs from the preset by more than 0.001.
     */
    private float dailyHealthScaling = 0.015f;
    private float dailyDamageScaling = 0.012f;
    private float dailySpeedScaling = 0.0025f;
    /**
     * Divides the world day into horde indices in calculateScaledWaveSize. Zero or a negative
     * value sends that method to its flat branch instead of dividing by zero.
     */
    private int hordeFrequencyDays = 7;
    /**
     * The base size that calculateScaledWaveSize multiplies by the growth factor before applying
     * the mob-cap limit. isCustom compares it exactly.
     */
    private int hordeWaveSize = 12;
    /**
     * Growth per horde index. In linear mode it is added once per index, and in exponential mode
     * it compounds. At or below 0.0001 it disables growth in calculateScaledWaveSize.
     */
    private float hordeWaveGrowth = 0.025f;
    /**
     * Set by the switch per tier, rising from 32 for PEACEFUL to 112 for APOCALYPSE_PLUS. The
     * setter does not clamp it.
     */
    private int hordeAggroRadius = 64;
    /**
     * Off only for PEACEFUL among the listed tiers.
     */
    private boolean infectionEnabled = true;
    /**
     * The PEACEFUL case assigns nothing here, so applying PEACEFUL keeps the resistance the
     * instance already had. The other listed tiers step down from 0.50 for EASY to 0.00 for both
     * APOCALYPSE tiers.
     */
    private float infectionResistance = 0.25f;
    /**
     * True for PEACEFUL, EASY and EASY_PLUS, false for the other listed tiers.
     */
    private boolean zombiesBurnInSunlight = false;
    /**
     * True only for PEACEFUL and EASY among the listed cases.
     */
    private boolean canSleepDuringHorde = false;
    /**
     * Per-tier float from the switch, from 0.90 for PEACEFUL up to 1.20 for APOCALYPSE_PLUS. It is
     * stored without range checks.
     */
    private float hordeEntitySpeed = 1.00f;
    /**
     * Heat-and-cold danger and wetness share one split. Both are off for PEACEFUL, EASY and
     * EASY_PLUS and on for NORMAL and the tiers listed after it.
     */
    private boolean dangerousHeatCold = true;
    private boolean wetnessEnabled = true;
    /**
     * True from PEACEFUL through HARD, and false for HARD_PLUS, APOCALYPSE and APOCALYPSE_PLUS.
     */
    private boolean naturalRegeneration = true;
    /**
     * The switch gives 1.0 for PEACEFUL, 2.5 for both EASY tiers, 2.0 for both NORMAL tiers, 1.75
     * for both HARD tiers and 1.5 for both APOCALYPSE tiers.
     */
    private float headshotMultiplier = 2.0f;
    /**
     * 0 through NORMAL, 1 for NORMAL_PLUS, HARD and HARD_PLUS, and 2 for both APOCALYPSE tiers.
     */
    private int heartsLostOnDeath = 0;
    /**
     * The switch raises deathPenaltyLoss (0, 25, 35, 50, 65, 75, 85, 100, 100) while lowering
     * deathPenaltyDays (5, 3, 3, 2, 2, 1, 1, 0, 0) across the listed tiers in order.
     */
    private int deathPenaltyLoss = 50;
    /**
     * Diet debuffs are off for PEACEFUL, EASY and EASY_PLUS, while diet buffs are off only for
     * PEACEFUL.
     */
    private boolean dietDebuffsEnabled = true;
    private boolean dietBuffsEnabled = true;
    /**
     * Stacking is off for PEACEFUL, EASY and EASY_PLUS. Multiplying is on only for HARD,
     * HARD_PLUS, APOCALYPSE and APOCALYPSE_PLUS.
     */
    private boolean hordeStacking = true;
    private boolean hordeMultiplying = false;
    /**
     * The switch values are 0, 0, 8, 6, 4, 3, 2, 2, 1 across the listed tiers in order. Because
     * the switch runs after the preset getter, these are the values that stick.
     */
    private int hordeSmashingPower = 6;
    /**
     * Density rises from 50 to 175 and spawnDistanceRadius falls from 32 to 16 across the listed
     * tiers. Neither field is clamped by its setter.
     */
    private int spawnDensity = 100;

    private int spawnDistanceRadius = 24;
    /**
     * applyPreset never assigns this, so changing tier keeps its current value, and new instances
     * take the initializer.
     */
    private boolean deathPenaltyEnabled = true;
    /**
     * Assigned per tier by the switch. It is zero for both APOCALYPSE tiers, and the setter has no
     * range check.
     */
    private int deathPenaltyDays = 2;
    /**
     * applyPreset leaves this alone, so a lock survives tier changes. No setter in this class
     * checks it; the flag is only stored, copied and serialized.
     */
    private boolean isLocked = false;

    // --- APOCALYPSE PHASES ---
    private boolean apocalypsePhasesEnabled = true;
    /**
     * Phases, phase announcements and horde victory rewards are all cleared for PEACEFUL and set
     * for every other tier.
     */
    private boolean phaseAnnouncementsEnabled = true;
    /**
     * Gear scaling is off for PEACEFUL and EASY. Its weight comes from the preset default, and
     * setGearScalingWeight has no range.
     */
    private boolean gearScalingEnabled = true;
    private int gearScalingWeight = 25;
    private boolean hordeVictoryRewardEnabled = true;

    // --- CYCLE + MOB CAP + HUD + BANNER ---
    private boolean customDayCycleEnabled = true;
    /**
     * Seeded from the preset and compared exactly by isCustom. applyPreset, load and fromBytes
     * assign it directly, so only setDayLengthMinutes enforces the 15..60 range.
     */
    private int dayLengthMinutes = 28;
    /**
     * Compared exactly by isCustom. The 50..80 clamp exists only in setDaylightRatioPercent.
     */
    private int daylightRatioPercent = 72;
    /**
     * Upper bound for calculateScaledWaveSize through max(20, hordeMobCap). The setter clamps it
     * to 40..200, so the floor of 20 matters only for values arriving through applyPreset, load or
     * fromBytes.
     */
    private int hordeMobCap = 120;
    /**
     * The HUD and banner fields here are never set by applyPreset. They keep their initializer
     * values until a setter, load or fromBytes changes them.
     */
    private boolean hudEnabled = true;
    /**
     * setHudPosition substitutes TOP_CENTER for null. load keeps the current value when the stored
     * name matches no constant.
     */
    private HudPosition hudPosition = HudPosition.TOP_CENTER;
    /**
     * setHudStyle substitutes COMPACT for null. load ignores unknown stored names the same way it
     * does for the position.
     */
    private HudStyle hudStyle = HudStyle.COMPACT;
    private boolean newDayBannerEnabled = true;

    // --- ZOMBIE AWARENESS ---
    private boolean masterZombieAwarenessEnabled = true;
    /**
     * Sound sense is off only for PEACEFUL. Scent sense and wandering hordes are also off for
     * EASY. Light sense and noisy pistons are on only for HARD, HARD_PLUS, APOCALYPSE and
     * APOCALYPSE_PLUS.
     */
    private boolean zaSoundSense = true;
    private boolean zaScentSense = true;
    private boolean zaLightSense = false;
    private boolean zaWanderingHordes = true;
    private boolean zaNoisyPistons = false;
    /**
     * Preset values are stored raw by applyPreset. Only setZaSenseRange clamps to 16..128 and
     * setZaSenseStrength to 10..100.
     */
    private int zaSenseRange = 48;
    private int zaSenseStrength = 60;

    // --- SERENE SEASONS ---
    private boolean masterSereneSeasonsEnabled = true;
    /**
     * The season master switch is forced on for every tier by applyPreset. This day count comes
     * from the preset default and is clamped to 2..30 only by its setter.
     */
    private int seasonSubSeasonDays = 8;
    /**
     * Seasonal crops are off for PEACEFUL and EASY. Winter threat modifiers are off for PEACEFUL,
     * EASY and EASY_PLUS.
     */
    private boolean seasonalCropsEnabled = true;
    private boolean winterThreatModifiersEnabled = true;
    /**
     * Preset default stored directly. setWinterZombieArmorBonus limits manual values to 0..10.
     */
    private int winterZombieArmorBonus = 2;

    // --- BANDITS / NPC RAIDERS ---
    private boolean masterBanditsEnabled = true;
    /**
     * The bandit master switch and scaling are off only for PEACEFUL. Start day, frequency and
     * group size come from preset defaults and are clamped only by their setters.
     */
    private int banditStartDay = 10;
    private int banditFrequencyDays = 8;
    private int banditMaxGroupSize = 3;
    private boolean banditScalingEnabled = true;

    // --- VOICELESS ---
    private boolean masterVoicelessEnabled = true;
    /**
     * Gunfire and voice attraction are off for PEACEFUL and EASY.
     */
    private boolean voicelessGunfireAttraction = true;
    /**
     * On only for HARD, HARD_PLUS, APOCALYPSE and APOCALYPSE_PLUS.
     */
    private boolean voicelessGeneralSounds = false;
    private boolean voicelessVoiceAttraction = true;
    /**
     * On only for APOCALYPSE and APOCALYPSE_PLUS.
     */
    private boolean voicelessMobSpeedBoost = false;

    // --- DIRECTOR EVENTS ---
    private boolean directorEventsEnabled = true;
    /**
     * Both director fields come from preset getters. The interval is clamped to 2..14 only by
     * setDirectorEventIntervalDays.
     */
    private int directorEventIntervalDays = 5;

    // --- BASE HEAT / ELITES / HORDE TIMING ---
    private boolean baseHeatEnabled = true;
    /**
     * All values in this group come from preset getters inside applyPreset, which bypasses the
     * setter ranges declared near the end of the class.
     */
    private int baseHeatSensitivity = 75;
    private boolean eliteZombiesEnabled = true;
    private int eliteSpawnChancePercent = 8;
    /**
     * Only setHordeStartTimeTicks clamps this to 12000..22000. Preset, load and fromBytes values
     * are kept as given.
     */
    private int hordeStartTimeTicks = 14500;
    /**
     * Zero is a distinct value here. setHordeDurationTicks maps any non-positive input to 0 rather
     * than raising it to the 1200 minimum.
     */
    private int hordeDurationTicks = 3600;
    /**
     * Clamped to 200..2400 only when set through its setter.
     */
    private int hordeSpawnIntervalTicks = 1100;
    private boolean hordeZombiePlayers = false;

    // --- SURVIVAL / SANITY / AI / TURRET TUNING ---
    private float lsoBodyDamageMultiplier = 1.0f;
    /**
     * The two multipliers share a 0.2..3.0 range enforced by their setters. Preset and stored
     * values skip that check.
     */
    private float lsoThirstDrainMultiplier = 1.0f;
    /**
     * Separate from temperatureEnabled above. When a tag lacks the TanTemperatureEnabled key, load
     * takes this from the TemperatureEnabled key instead.
     */
    private boolean tanTemperatureEnabled = true;
    private boolean tanThirstEnabled = true;
    /**
     * setTanThirstExhaustion keeps manual values between 1.0 and 10.0.
     */
    private float tanThirstExhaustion = 4.5f;
    private boolean tanPreventSprint = false;
    private boolean tanHandDrinking = true;
    /**
     * setColdSweatTempRate clamps to 0.2..2.5. The damage scale below shares the 2.5 ceiling but
     * may be set to 0.
     */
    private float coldSweatTempRate = 0.90f;
    private float coldSweatDamageScale = 0.90f;
    private boolean coldSweatRequireThermometer = false;
    private boolean coldSweatGraceEnabled = true;
    /**
     * Tied to PEACEFUL in applyPreset rather than to a preset getter, as are sanityDarknessEnabled
     * and sanityMonsterDrainEnabled.
     */
    private boolean coldSweatWaterEffects = true;
    /**
     * Drain and recovery multipliers both clamp to 0.2..3.0 through their setters.
     */
    private float sanityDrainMultiplier = 0.85f;
    private float sanityRecoveryMultiplier = 1.15f;
    private boolean sanityDarknessEnabled = true;
    private boolean sanityMonsterDrainEnabled = true;
    private boolean sanityInnerEntitiesEnabled = true;
    /**
     * Setter range 16..64, narrower than zaSenseRange's 16..128.
     */
    private int zaSightRange = 28;
    /**
     * Setter range 0.0..0.35.
     */
    private float zaSpeedBoost = 0.040f;
    /**
     * Both chance fields clamp to 0..100 in their setters.
     */
    private int eaiMinerChance = 10;
    private int eaiCreeperBreachChance = 10;
    private boolean eaiCreeperLaunchEnabled = false;
    private boolean eaiPickUpAndThrowEnabled = false;
    /**
     * Setter range 0.25..3.0. setTurretMaxPerPlayer below clamps to 1..32.
     */
    private float turretDamageMultiplier = 1.0f;
    private int turretMaxPerPlayer = 16;
    private boolean turretPassiveHealing = true;
    private boolean turretExplosionImmune = true;
    /**
     * setVoicelessSneakMultiplier keeps manual values within 0.1..1.0.
     */
    private float voicelessSneakMultiplier = 0.45f;

    /**
     * Every new instance therefore starts as a complete NORMAL configuration. load depends on this
     * baseline before it applies its own preset, and copy and fromBytes overwrite it field by
     * field.
     */
    public ThreatSettings() { this.applyPreset(ThreatPreset.NORMAL); }

    /**
     * Preview/difficulty tier.
     * Aplica uma calibracao de modulos + valores tecnicos, mas nao bloqueia edicao manual.
     */
    public void applyPreset(ThreatPreset newPreset) {
        // Getter-driven assignments come first and the switch last, so a field written in both
        // places ends with the switch's value.
        this.preset = newPreset;
        // Setting this from the preset means a manual linear or exponential choice is lost on
        // every applyPreset call.
        this.exponentialScaling = newPreset.isExponential();

        // These six values, together with the horde cadence and day-cycle values below, are the
        // ones isCustom checks. Copying them from the same getters makes isCustom return false
        // right after this call, as long as the getters return the same values each time.
        this.zombieHealthMultiplier = newPreset.getBaseHealthMultiplier();
        this.zombieDamageMultiplier = newPreset.getBaseDamageMultiplier();
        this.zombieSpeedMultiplier = newPreset.getBaseSpeedMultiplier();
        this.dailyHealthScaling = newPreset.getDailyHealthScaling();
        this.dailyDamageScaling = newPreset.getDailyDamageScaling();
        this.dailySpeedScaling = newPreset.getDailySpeedScaling();

        // Horde frequency, size and growth feed calculateScaledWaveSize and are also compared by
        // isCustom.
        this.hordeFrequencyDays = newPreset.getHordeFrequencyDays();
        this.hordeWaveSize = newPreset.getHordeWaveSize();
        this.hordeWaveGrowth = newPreset.getHordeWaveGrowth();
        // Overwritten again by every listed case of the switch below, so this getter value lasts
        // only when the preset reaches the default branch.
        this.hordeSmashingPower = newPreset.getHordeSmashingPower();

        // The PEACEFUL checks in this group and the airdrop group clear only the inner toggles.
        // Both master switches stay on.
        this.masterEggsZombiesEnabled = true;
        this.eggsScalingEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.eggsHpMultiplier = 1.0f;
        this.eggsDamageMultiplier = 1.0f;

        this.masterAirdropEnabled = true;
        this.airdropEnabled = newPreset != ThreatPreset.PEACEFUL;
        // Taken from the preset without the range checks that other late-declared setters apply.
        this.airdropFrequencyDays = newPreset.getDefaultAirdropFrequency();
        // Locking depends only on the preset, so manual unlocking is undone by the next
        // applyPreset call.
        this.airdropLocked = (newPreset == ThreatPreset.HARD || newPreset == ThreatPreset.HARD_PLUS
                || newPreset == ThreatPreset.APOCALYPSE || newPreset == ThreatPreset.APOCALYPSE_PLUS);
        this.airdropDistance = 100;

        // Phase, announcement and victory-reward flags switch off only for PEACEFUL.
        this.apocalypsePhasesEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.phaseAnnouncementsEnabled = newPreset != ThreatPreset.PEACEFUL;
        // Gear scaling is additionally off for EASY, so it starts at EASY_PLUS.
        this.gearScalingEnabled = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        this.gearScalingWeight = newPreset.getDefaultGearScalingWeight();
        this.hordeVictoryRewardEnabled = newPreset != ThreatPreset.PEACEFUL;

        // The custom day cycle is forced on for every tier. Only a setter, load or fromBytes can
        // disable it.
        this.customDayCycleEnabled = true;
        // Assigned directly rather than through the setters, so the 15..60 and 50..80 ranges are
        // not applied to preset values.
        this.dayLengthMinutes = newPreset.getDefaultDayLengthMinutes();
        this.daylightRatioPercent = newPreset.getDefaultDaylightRatioPercent();
        // Direct assignment also skips the 40..200 range of setHordeMobCap.
        this.hordeMobCap = newPreset.getDefaultHordeMobCap();

        // Every awareness flag here is derived from the tier. The range and strength come from
        // preset getters without clamping.
        this.masterZombieAwarenessEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.zaSenseRange = newPreset.getDefaultZaSenseRange();
        this.zaSenseStrength = newPreset.getDefaultZaSenseStrength();
        this.zaSoundSense = newPreset != ThreatPreset.PEACEFUL;
        this.zaScentSense = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        // The two sensing extras in this group are limited to the four hardest named tiers.
        this.zaLightSense = newPreset == ThreatPreset.HARD || newPreset == ThreatPreset.HARD_PLUS
                || newPreset == ThreatPreset.APOCALYPSE || newPreset == ThreatPreset.APOCALYPSE_PLUS;
        this.zaWanderingHordes = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        this.zaNoisyPistons = newPreset == ThreatPreset.HARD || newPreset == ThreatPreset.HARD_PLUS
                || newPreset == ThreatPreset.APOCALYPSE || newPreset == ThreatPreset.APOCALYPSE_PLUS;

        // Season master is forced on for all tiers, including PEACEFUL.
        this.masterSereneSeasonsEnabled = true;
        this.seasonSubSeasonDays = newPreset.getDefaultSubSeasonDays();
        this.seasonalCropsEnabled = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        // Winter modifiers need a tier above EASY_PLUS, one step later than seasonal crops.
        this.winterThreatModifiersEnabled = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY && newPreset != ThreatPreset.EASY_PLUS;
        this.winterZombieArmorBonus = newPreset.getDefaultWinterZombieArmor();

        // Bandit group sizes and timings come from preset defaults and are not clamped here.
        this.masterBanditsEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.banditStartDay = newPreset.getDefaultBanditStartDay();
        this.banditFrequencyDays = newPreset.getDefaultBanditFrequency();
        this.banditMaxGroupSize = newPreset.getDefaultBanditMaxGroup();
        this.banditScalingEnabled = newPreset != ThreatPreset.PEACEFUL;

        // The voiceless flags split into three bands: off for PEACEFUL and EASY, general sounds
        // only for the four hardest tiers, and the mob speed boost only for the two APOCALYPSE
        // tiers.
        this.masterVoicelessEnabled = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        this.voicelessGunfireAttraction = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        this.voicelessGeneralSounds = newPreset == ThreatPreset.HARD || newPreset == ThreatPreset.HARD_PLUS
                || newPreset == ThreatPreset.APOCALYPSE || newPreset == ThreatPreset.APOCALYPSE_PLUS;
        this.voicelessVoiceAttraction = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        this.voicelessMobSpeedBoost = newPreset == ThreatPreset.APOCALYPSE || newPreset == ThreatPreset.APOCALYPSE_PLUS;

        // masterInControlSyncEnabled, masterTaczTurretsEnabled and turretBetterTargeting are
        // forced on for every tier. Ammo use is off only for PEACEFUL, and turret damage and the
        // skills gear sync are off for PEACEFUL and EASY.
        this.masterInControlSyncEnabled = true;
        this.masterTaczTurretsEnabled = true;
        this.turretsConsumeAmmo = newPreset != ThreatPreset.PEACEFUL;
        this.turretsTakeDamage = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        this.turretBetterTargeting = true;
        this.puffishSkillsGearSyncEnabled = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;

        // The TAN and ColdSweat masters are off only for PEACEFUL. Sanity needs a tier above EASY,
        // and the horde drain boost needs one of the four hardest tiers.
        this.masterTANEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.masterColdSweatEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.masterSanityEnabled = newPreset != ThreatPreset.PEACEFUL && newPreset != ThreatPreset.EASY;
        this.sanityHordeDrainBoost = newPreset == ThreatPreset.HARD || newPreset == ThreatPreset.HARD_PLUS
                || newPreset == ThreatPreset.APOCALYPSE || newPreset == ThreatPreset.APOCALYPSE_PLUS;

        // Phase-gated digging is on for every tier except APOCALYPSE_PLUS.
        this.masterEnhancedAIEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.enhancedAIPhaseGatedDigging = newPreset != ThreatPreset.APOCALYPSE_PLUS;

        // The endgame master and scaling are off only for PEACEFUL. The start day comes from the
        // preset without the 1..60 setter clamp.
        this.masterEndgameInvasionEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.endgameInvasionStartDay = newPreset.getDefaultEndgameStartDay();
        this.endgameInvasionScaling = newPreset != ThreatPreset.PEACEFUL;

        // From here to the end of the getter block, each value comes from a preset getter, except
        // the three flags tied to PEACEFUL.
        this.directorEventsEnabled = newPreset.getDefaultDirectorEventsEnabled();
        this.directorEventIntervalDays = newPreset.getDefaultDirectorEventIntervalDays();

        this.baseHeatEnabled = newPreset.getDefaultBaseHeatEnabled();
        this.baseHeatSensitivity = newPreset.getDefaultBaseHeatSensitivity();
        this.eliteZombiesEnabled = newPreset.getDefaultEliteZombiesEnabled();
        this.eliteSpawnChancePercent = newPreset.getDefaultEliteSpawnChance();
        // The three tick values are stored as the preset gives them. The setters' tick ranges and
        // the duration's zero case do not apply.
        this.hordeStartTimeTicks = newPreset.getDefaultHordeStartTimeTicks();
        this.hordeDurationTicks = newPreset.getDefaultHordeDurationTicks();
        this.hordeSpawnIntervalTicks = newPreset.getDefaultHordeSpawnIntervalTicks();
        this.hordeZombiePlayers = newPreset.getDefaultHordeZombiePlayers();

        // Survival, sanity, AI and turret tuning are all preset defaults, assigned without the
        // clamps their setters use.
        this.lsoBodyDamageMultiplier = newPreset.getDefaultLsoBodyDamageMult();
        this.lsoThirstDrainMultiplier = newPreset.getDefaultLsoThirstDrainMult();
        this.tanTemperatureEnabled = newPreset.getDefaultTanTemperatureEnabled();
        this.tanThirstEnabled = newPreset.getDefaultTanThirstEnabled();
        this.tanThirstExhaustion = newPreset.getDefaultTanThirstExhaustion();
        this.tanPreventSprint = newPreset.getDefaultTanPreventSprint();
        this.tanHandDrinking = newPreset.getDefaultTanHandDrinking();
        this.coldSweatTempRate = newPreset.getDefaultColdSweatTempRate();
        this.coldSweatDamageScale = newPreset.getDefaultColdSweatDamageScale();
        this.coldSweatRequireThermometer = newPreset.getDefaultColdSweatRequireThermometer();
        this.coldSweatGraceEnabled = newPreset.getDefaultColdSweatGraceEnabled();
        // Unlike its neighbours, this flag comes from a PEACEFUL check rather than a getter.
        this.coldSweatWaterEffects = newPreset != ThreatPreset.PEACEFUL;
        this.sanityDrainMultiplier = newPreset.getDefaultSanityDrainMult();
        this.sanityRecoveryMultiplier = newPreset.getDefaultSanityRecoveryMult();
        this.sanityDarknessEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.sanityMonsterDrainEnabled = newPreset != ThreatPreset.PEACEFUL;
        this.sanityInnerEntitiesEnabled = newPreset.getDefaultSanityInnerEntitiesEnabled();
        this.zaSightRange = newPreset.getDefaultZaSightRange();
        this.zaSpeedBoost = newPreset.getDefaultZaSpeedBoost();
        this.eaiMinerChance = newPreset.getDefaultEaiMinerChance();
        this.eaiCreeperBreachChance = newPreset.getDefaultEaiCreeperBreachChance();
        this.eaiCreeperLaunchEnabled = newPreset.getDefaultEaiCreeperLaunchEnabled();
        this.eaiPickUpAndThrowEnabled = newPreset.getDefaultEaiPickUpAndThrowEnabled();
        this.turretDamageMultiplier = newPreset.getDefaultTurretDamageMult();
        this.turretMaxPerPlayer = newPreset.getDefaultTurretMaxPerPlayer();
        this.turretPassiveHealing = newPreset.getDefaultTurretPassiveHealing();
        this.turretExplosionImmune = newPreset.getDefaultTurretExplosionImmune();
        this.voicelessSneakMultiplier = newPreset.getDefaultVoicelessSneakMult();

        // The switch holds fixed per-tier values that have no preset getter. A tier that reaches
        // the default branch keeps each of these fields at its previous value, which on a fresh
        // instance is the NORMAL case below.
        switch (newPreset) {
            case PEACEFUL:
                // PEACEFUL is the only case that does not assign infectionResistance. The field
                // keeps its earlier value, 0.25 when the instance was created with NORMAL.
                masterHordesEnabled = false; hordeEnabled = false; infectionEnabled = false;
                zombiesBurnInSunlight = true; canSleepDuringHorde = true; hordeAggroRadius = 32; hordeEntitySpeed = 0.90f;
                hordeSmashingPower = 0; hordeStacking = false; hordeMultiplying = false;
                spawnDensity = 50; spawnDistanceRadius = 32; masterLSOEnabled = false;
                temperatureEnabled = false; dangerousHeatCold = false; wetnessEnabled = false; thirstEnabled = false;
                bodyDamageEnabled = false; healthOverhaulEnabled = false; naturalRegeneration = true;
                heartsLostOnDeath = 0; headshotMultiplier = 1.0f; fatigueEnabled = false;
                masterDietEnabled = false; nutritionEnabled = false; dietDebuffsEnabled = false; dietBuffsEnabled = false;
                deathPenaltyLoss = 0; deathPenaltyDays = 5;
                break;

            // EASY turns hordes, infection, the LSO and diet modules on. It keeps sunlight burning
            // and sleeping during hordes, and leaves diet debuffs off.
            case EASY:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.50f;
                zombiesBurnInSunlight = true; canSleepDuringHorde = true; hordeAggroRadius = 48; hordeEntitySpeed = 0.95f;
                hordeSmashingPower = 0; hordeStacking = false; hordeMultiplying = false; spawnDensity = 75; spawnDistanceRadius = 28;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = false; wetnessEnabled = false; thirstEnabled = true;
                bodyDamageEnabled = false; healthOverhaulEnabled = false; naturalRegeneration = true;
                heartsLostOnDeath = 0; headshotMultiplier = 2.5f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = false; dietBuffsEnabled = true;
                deathPenaltyLoss = 25; deathPenaltyDays = 3;
                break;

            // Compared with EASY, EASY_PLUS lowers infection resistance to 0.40, forbids sleeping
            // during hordes, widens aggro to 56 and sets smashing power 8.
            case EASY_PLUS:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.40f;
                zombiesBurnInSunlight = true; canSleepDuringHorde = false; hordeAggroRadius = 56; hordeEntitySpeed = 0.98f;
                hordeSmashingPower = 8; hordeStacking = false; hordeMultiplying = false; spawnDensity = 85; spawnDistanceRadius = 26;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = false; wetnessEnabled = false; thirstEnabled = true;
                bodyDamageEnabled = false; healthOverhaulEnabled = false; naturalRegeneration = true;
                heartsLostOnDeath = 0; headshotMultiplier = 2.5f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = false; dietBuffsEnabled = true;
                deathPenaltyLoss = 35; deathPenaltyDays = 3;
                break;

            // NORMAL is the tier the constructor applies, so these values are what every new
            // instance, copy and fromBytes result starts from before being overwritten.
            case NORMAL:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.25f;
                zombiesBurnInSunlight = false; canSleepDuringHorde = false; hordeAggroRadius = 64; hordeEntitySpeed = 1.00f;
                hordeSmashingPower = 6; hordeStacking = true; hordeMultiplying = false; spawnDensity = 100; spawnDistanceRadius = 24;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = true; wetnessEnabled = true; thirstEnabled = true;
                bodyDamageEnabled = false; healthOverhaulEnabled = false; naturalRegeneration = true;
                heartsLostOnDeath = 0; headshotMultiplier = 2.0f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = true; dietBuffsEnabled = true;
                deathPenaltyLoss = 50; deathPenaltyDays = 2;
                break;

            // NORMAL_PLUS is the first listed tier with body damage, health overhaul and one heart
            // lost on death.
            case NORMAL_PLUS:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.20f;
                zombiesBurnInSunlight = false; canSleepDuringHorde = false; hordeAggroRadius = 72; hordeEntitySpeed = 1.04f;
                hordeSmashingPower = 4; hordeStacking = true; hordeMultiplying = false; spawnDensity = 115; spawnDistanceRadius = 22;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = true; wetnessEnabled = true; thirstEnabled = true;
                bodyDamageEnabled = true; healthOverhaulEnabled = true; naturalRegeneration = true;
                heartsLostOnDeath = 1; headshotMultiplier = 2.0f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = true; dietBuffsEnabled = true;
                deathPenaltyLoss = 65; deathPenaltyDays = 2;
                break;

            // HARD is the first listed tier with horde multiplying. It also cuts penalty days to
            // 1.
            case HARD:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.10f;
                zombiesBurnInSunlight = false; canSleepDuringHorde = false; hordeAggroRadius = 80; hordeEntitySpeed = 1.08f;
                hordeSmashingPower = 3; hordeStacking = true; hordeMultiplying = true; spawnDensity = 125; spawnDistanceRadius = 20;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = true; wetnessEnabled = true; thirstEnabled = true;
                bodyDamageEnabled = true; healthOverhaulEnabled = true; naturalRegeneration = true;
                heartsLostOnDeath = 1; headshotMultiplier = 1.75f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = true; dietBuffsEnabled = true;
                deathPenaltyLoss = 75; deathPenaltyDays = 1;
                break;

            // HARD_PLUS is the first listed tier that disables natural regeneration.
            case HARD_PLUS:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.05f;
                zombiesBurnInSunlight = false; canSleepDuringHorde = false; hordeAggroRadius = 96; hordeEntitySpeed = 1.12f;
                hordeSmashingPower = 2; hordeStacking = true; hordeMultiplying = true; spawnDensity = 140; spawnDistanceRadius = 18;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = true; wetnessEnabled = true; thirstEnabled = true;
                bodyDamageEnabled = true; healthOverhaulEnabled = true; naturalRegeneration = false;
                heartsLostOnDeath = 1; headshotMultiplier = 1.75f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = true; dietBuffsEnabled = true;
                deathPenaltyLoss = 85; deathPenaltyDays = 1;
                break;

            // APOCALYPSE drops infection resistance to 0, loses two hearts on death and sets a
            // loss of 100 with 0 penalty days.
            case APOCALYPSE:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.00f;
                zombiesBurnInSunlight = false; canSleepDuringHorde = false; hordeAggroRadius = 96; hordeEntitySpeed = 1.15f;
                hordeSmashingPower = 2; hordeStacking = true; hordeMultiplying = true; spawnDensity = 150; spawnDistanceRadius = 16;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = true; wetnessEnabled = true; thirstEnabled = true;
                bodyDamageEnabled = true; healthOverhaulEnabled = true; naturalRegeneration = false;
                heartsLostOnDeath = 2; headshotMultiplier = 1.5f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = true; dietBuffsEnabled = true;
                deathPenaltyLoss = 100; deathPenaltyDays = 0;
                break;

            // Within this switch, APOCALYPSE_PLUS differs from APOCALYPSE only in aggro radius
            // 112, entity speed 1.20, smashing power 1 and spawn density 175.
            case APOCALYPSE_PLUS:
                masterHordesEnabled = true; hordeEnabled = true; infectionEnabled = true; infectionResistance = 0.00f;
                zombiesBurnInSunlight = false; canSleepDuringHorde = false; hordeAggroRadius = 112; hordeEntitySpeed = 1.20f;
                hordeSmashingPower = 1; hordeStacking = true; hordeMultiplying = true; spawnDensity = 175; spawnDistanceRadius = 16;
                masterLSOEnabled = true; temperatureEnabled = true; dangerousHeatCold = true; wetnessEnabled = true; thirstEnabled = true;
                bodyDamageEnabled = true; healthOverhaulEnabled = true; naturalRegeneration = false;
                heartsLostOnDeath = 2; headshotMultiplier = 1.5f; fatigueEnabled = false;
                masterDietEnabled = true; nutritionEnabled = true; dietDebuffsEnabled = true; dietBuffsEnabled = true;
                deathPenaltyLoss = 100; deathPenaltyDays = 0;
                break;

            // Reached by any constant without a case, leaving every switch-managed field as it was
            // before the call.
            default:
                break;
        }
    }

    /**
     * Scales the base wave size by the number of full horde periods elapsed and limits it to
     * max(20, hordeMobCap). For example, with size 12, growth 0.025, frequency 7 and cap 120, day
     * 15 gives index 2 and a linear factor of 1.05. That yields 12.6, which rounds to 13 and stays
     * under the cap of 120.
     */
    public int calculateScaledWaveSize(int currentWorldDay) {
        // Zero or negative frequency, or growth at or below 0.0001, skips scaling entirely. The
        // flat size is returned, still limited by the cap: size 150 with cap 120 gives 120.
        if (hordeFrequencyDays <= 0 || hordeWaveGrowth <= 0.0001f) return Math.min(hordeWaveSize, Math.max(20, hordeMobCap));
        // Integer division truncates toward zero, so with frequency 7, days 1 to 7 give index 0
        // and day 8 gives 1. Day 0 yields 0 and day -8 yields -1, which Math.max raises to 0.
        int hordeIndex = Math.max(0, (currentWorldDay - 1) / hordeFrequencyDays);
        // In linear mode, index 4 with growth 0.025 gives 1.10. In exponential mode it gives 1.025
        // to the 4th power, about 1.1038, so the two diverge as the index grows.
        double multiplier = exponentialScaling ? Math.pow(1.0D + hordeWaveGrowth, hordeIndex) : 1.0D + (hordeIndex * hordeWaveGrowth);
        // Math.round rounds half up, so 12 times 1.0625 (12.75) becomes 13, while 12 times 1.02
        // (12.24) becomes 12.
        int scaled = (int) Math.round(hordeWaveSize * multiplier);
        // The cap never drops below 20, so a mob cap of 10 arriving from load still allows waves
        // of up to 20.
        return Math.min(scaled, Math.max(20, hordeMobCap));
    }

    /**
     * Reports whether the scaling, horde cadence and day-cycle values have moved away from the
     * current preset. Toggles and all other fields are ignored, so disabling a whole module still
     * leaves this false.
     */
    public boolean isCustom() {
        // A null preset has nothing to compare against and counts as not custom.
        if (preset == null) return false;
        // Floats use a 0.001 tolerance, so a health multiplier of 1.0005 against a preset's 1.0
        // still counts as unchanged, while 1.002 does not.
        if (Math.abs(zombieHealthMultiplier - preset.getBaseHealthMultiplier()) > 0.001f) return true;
        if (Math.abs(zombieDamageMultiplier - preset.getBaseDamageMultiplier()) > 0.001f) return true;
        if (Math.abs(zombieSpeedMultiplier - preset.getBaseSpeedMultiplier()) > 0.001f) return true;
        if (Math.abs(dailyHealthScaling - preset.getDailyHealthScaling()) > 0.001f) return true;
        if (Math.abs(dailyDamageScaling - preset.getDailyDamageScaling()) > 0.001f) return true;
        if (Math.abs(dailySpeedScaling - preset.getDailySpeedScaling()) > 0.001f) return true;
        // Integer values must match exactly. A wave size of 13 against a preset's 12 makes the
        // settings custom.
        if (hordeFrequencyDays != preset.getHordeFrequencyDays()) return true;
        if (hordeWaveSize != preset.getHordeWaveSize()) return true;
        if (Math.abs(hordeWaveGrowth - preset.getHordeWaveGrowth()) > 0.001f) return true;
        // The day-cycle comparison uses the preset defaults. Because the setters clamp, a preset
        // default outside 15..60 or 50..80 cannot be restored through the setters, and the
        // settings would then stay custom.
        if (dayLengthMinutes != preset.getDefaultDayLengthMinutes()) return true;
        if (daylightRatioPercent != preset.getDefaultDaylightRatioPercent()) return true;
        return false;
    }

    /**
     * Builds an independent instance by starting from a NORMAL-seeded object and overwriting its
     * fields one by one. A field added to the class but not listed here would silently keep
     * NORMAL's value in the copy.
     */
    public ThreatSettings copy() {
        ThreatSettings c = new ThreatSettings();
        // Assigning preset directly instead of calling applyPreset keeps every edited value rather
        // than re-deriving them from the tier.
        c.preset = preset; c.exponentialScaling = exponentialScaling; c.masterHordesEnabled = masterHordesEnabled;
        c.masterLSOEnabled = masterLSOEnabled; c.masterDietEnabled = masterDietEnabled;

        c.masterEggsZombiesEnabled = masterEggsZombiesEnabled; c.masterAirdropEnabled = masterAirdropEnabled;
        c.eggsScalingEnabled = eggsScalingEnabled; c.eggsHpMultiplier = eggsHpMultiplier; c.eggsDamageMultiplier = eggsDamageMultiplier;
        c.airdropEnabled = airdropEnabled; c.airdropFrequencyDays = airdropFrequencyDays; c.airdropLocked = airdropLocked; c.airdropDistance = airdropDistance;

        c.hordeEnabled = hordeEnabled; c.fatigueEnabled = fatigueEnabled; c.temperatureEnabled = temperatureEnabled;
        c.thirstEnabled = thirstEnabled; c.bodyDamageEnabled = bodyDamageEnabled; c.healthOverhaulEnabled = healthOverhaulEnabled; c.nutritionEnabled = nutritionEnabled;
        c.zombieHealthMultiplier = zombieHealthMultiplier; c.zombieDamageMultiplier = zombieDamageMultiplier; c.zombieSpeedMultiplier = zombieSpeedMultiplier;
        c.dailyHealthScaling = dailyHealthScaling; c.dailyDamageScaling = dailyDamageScaling; c.dailySpeedScaling = dailySpeedScaling;
        c.hordeFrequencyDays = hordeFrequencyDays; c.hordeWaveSize = hordeWaveSize; c.hordeWaveGrowth = hordeWaveGrowth;
        c.hordeAggroRadius = hordeAggroRadius; c.infectionEnabled = infectionEnabled; c.infectionResistance = infectionResistance;
        c.zombiesBurnInSunlight = zombiesBurnInSunlight; c.canSleepDuringHorde = canSleepDuringHorde; c.hordeEntitySpeed = hordeEntitySpeed;
        c.dangerousHeatCold = dangerousHeatCold; c.wetnessEnabled = wetnessEnabled; c.naturalRegeneration = naturalRegeneration; c.headshotMultiplier = headshotMultiplier;
        c.heartsLostOnDeath = heartsLostOnDeath; c.deathPenaltyLoss = deathPenaltyLoss; c.dietDebuffsEnabled = dietDebuffsEnabled; c.dietBuffsEnabled = dietBuffsEnabled;
        c.hordeStacking = hordeStacking; c.hordeMultiplying = hordeMultiplying; c.hordeSmashingPower = hordeSmashingPower;
        c.spawnDensity = spawnDensity; c.spawnDistanceRadius = spawnDistanceRadius; c.deathPenaltyEnabled = deathPenaltyEnabled;
        // The lock state travels with the copy, so copying locked settings yields locked settings.
        c.deathPenaltyDays = deathPenaltyDays; c.isLocked = isLocked;

        c.apocalypsePhasesEnabled = apocalypsePhasesEnabled; c.phaseAnnouncementsEnabled = phaseAnnouncementsEnabled;
        c.gearScalingEnabled = gearScalingEnabled; c.gearScalingWeight = gearScalingWeight; c.hordeVictoryRewardEnabled = hordeVictoryRewardEnabled;

        c.customDayCycleEnabled = customDayCycleEnabled; c.dayLengthMinutes = dayLengthMinutes;
        c.daylightRatioPercent = daylightRatioPercent; c.hordeMobCap = hordeMobCap;
        // HudPosition and HudStyle are shared by reference. Since the setters only ever store
        // constants or the defaults, no mutable state is shared.
        c.hudEnabled = hudEnabled; c.hudPosition = hudPosition; c.hudStyle = hudStyle; c.newDayBannerEnabled = newDayBannerEnabled;

        c.masterZombieAwarenessEnabled = masterZombieAwarenessEnabled; c.zaSoundSense = zaSoundSense; c.zaScentSense = zaScentSense;
        c.zaLightSense = zaLightSense; c.zaWanderingHordes = zaWanderingHordes; c.zaNoisyPistons = zaNoisyPistons;
        c.zaSenseRange = zaSenseRange; c.zaSenseStrength = zaSenseStrength;

        c.masterSereneSeasonsEnabled = masterSereneSeasonsEnabled; c.seasonSubSeasonDays = seasonSubSeasonDays;
        c.seasonalCropsEnabled = seasonalCropsEnabled; c.winterThreatModifiersEnabled = winterThreatModifiersEnabled;
        c.winterZombieArmorBonus = winterZombieArmorBonus;

        c.masterBanditsEnabled = masterBanditsEnabled; c.banditStartDay = banditStartDay;
        c.banditFrequencyDays = banditFrequencyDays; c.banditMaxGroupSize = banditMaxGroupSize; c.banditScalingEnabled = banditScalingEnabled;

        c.masterVoicelessEnabled = masterVoicelessEnabled; c.voicelessGunfireAttraction = voicelessGunfireAttraction;
        c.voicelessGeneralSounds = voicelessGeneralSounds; c.voicelessVoiceAttraction = voicelessVoiceAttraction;
        c.voicelessMobSpeedBoost = voicelessMobSpeedBoost;

        // These fields are declared near the end of the class but copied here like the rest. Their
        // place in the file does not change how they are copied.
        c.masterInControlSyncEnabled = masterInControlSyncEnabled; c.masterTaczTurretsEnabled = masterTaczTurretsEnabled;
        c.turretsConsumeAmmo = turretsConsumeAmmo; c.turretsTakeDamage = turretsTakeDamage; c.turretBetterTargeting = turretBetterTargeting;
        c.puffishSkillsGearSyncEnabled = puffishSkillsGearSyncEnabled;

        c.masterTANEnabled = masterTANEnabled; c.masterColdSweatEnabled = masterColdSweatEnabled;
        c.masterSanityEnabled = masterSanityEnabled; c.sanityHordeDrainBoost = sanityHordeDrainBoost;

        c.masterEnhancedAIEnabled = masterEnhancedAIEnabled; c.enhancedAIPhaseGatedDigging = enhancedAIPhaseGatedDigging;
        c.masterEndgameInvasionEnabled = masterEndgameInvasionEnabled; c.endgameInvasionStartDay = endgameInvasionStartDay;
        c.endgameInvasionScaling = endgameInvasionScaling;
        c.directorEventsEnabled = directorEventsEnabled; c.directorEventIntervalDays = directorEventIntervalDays;
        c.baseHeatEnabled = baseHeatEnabled; c.baseHeatSensitivity = baseHeatSensitivity;
        c.eliteZombiesEnabled = eliteZombiesEnabled; c.eliteSpawnChancePercent = eliteSpawnChancePercent;
        c.hordeStartTimeTicks = hordeStartTimeTicks; c.hordeDurationTicks = hordeDurationTicks;
        c.hordeSpawnIntervalTicks = hordeSpawnIntervalTicks; c.hordeZombiePlayers = hordeZombiePlayers;

        c.lsoBodyDamageMultiplier = lsoBodyDamageMultiplier; c.lsoThirstDrainMultiplier = lsoThirstDrainMultiplier;
        c.tanTemperatureEnabled = tanTemperatureEnabled; c.tanThirstEnabled = tanThirstEnabled;
        c.tanThirstExhaustion = tanThirstExhaustion; c.tanPreventSprint = tanPreventSprint; c.tanHandDrinking = tanHandDrinking;
        c.coldSweatTempRate = coldSweatTempRate; c.coldSweatDamageScale = coldSweatDamageScale;
        c.coldSweatRequireThermometer = coldSweatRequireThermometer; c.coldSweatGraceEnabled = coldSweatGraceEnabled;
        c.coldSweatWaterEffects = coldSweatWaterEffects;
        c.sanityDrainMultiplier = sanityDrainMultiplier; c.sanityRecoveryMultiplier = sanityRecoveryMultiplier;
        c.sanityDarknessEnabled = sanityDarknessEnabled; c.sanityMonsterDrainEnabled = sanityMonsterDrainEnabled;
        c.sanityInnerEntitiesEnabled = sanityInnerEntitiesEnabled; c.zaSightRange = zaSightRange; c.zaSpeedBoost = zaSpeedBoost;
        c.eaiMinerChance = eaiMinerChance; c.eaiCreeperBreachChance = eaiCreeperBreachChance;
        c.eaiCreeperLaunchEnabled = eaiCreeperLaunchEnabled; c.eaiPickUpAndThrowEnabled = eaiPickUpAndThrowEnabled;
        c.turretDamageMultiplier = turretDamageMultiplier; c.turretMaxPerPlayer = turretMaxPerPlayer;
        c.turretPassiveHealing = turretPassiveHealing; c.turretExplosionImmune = turretExplosionImmune;
        c.voicelessSneakMultiplier = voicelessSneakMultiplier;
        // The returned copy shares no mutable state with this instance, so editing one leaves the
        // other unchanged.
        return c;
    }

    /**
     * Writes each field under its own named key into the given tag and returns the same tag for
     * chaining. Key names must stay in step with load, which reads each one only if present.
     */
    public CompoundTag save(CompoundTag tag) {
        // The preset is stored by constant name, so renaming a ThreatPreset constant makes load
        // fall back to NORMAL for older tags.
        tag.putString("Preset", preset.name());
        tag.putBoolean("ExponentialScaling", exponentialScaling);
        tag.putBoolean("MasterHordesEnabled", masterHordesEnabled);
        tag.putBoolean("MasterLSOEnabled", masterLSOEnabled);
        tag.putBoolean("MasterDietEnabled", masterDietEnabled);

        tag.putBoolean("MasterEggsZombiesEnabled", masterEggsZombiesEnabled);
        tag.putBoolean("MasterAirdropEnabled", masterAirdropEnabled);

        tag.putBoolean("EggsScalingEnabled", eggsScalingEnabled);
        tag.putFloat("EggsHpMultiplier", eggsHpMultiplier);
        tag.putFloat("EggsDamageMultiplier", eggsDamageMultiplier);

        tag.putBoolean("AirdropEnabled", airdropEnabled);
        tag.putInt("AirdropFrequencyDays", airdropFrequencyDays);
        tag.putBoolean("AirdropLocked", airdropLocked);
        tag.putInt("AirdropDistance", airdropDistance);

        tag.putBoolean("HordeEnabled", hordeEnabled);
        tag.putBoolean("FatigueEnabled", fatigueEnabled);
        tag.putBoolean("TemperatureEnabled", temperatureEnabled);
        tag.putBoolean("ThirstEnabled", thirstEnabled);
        tag.putBoolean("BodyDamageEnabled", bodyDamageEnabled);
        tag.putBoolean("HealthOverhaulEnabled", healthOverhaulEnabled);
        tag.putBoolean("NutritionEnabled", nutritionEnabled);
        tag.putFloat("ZombieHealthMultiplier", zombieHealthMultiplier);
        tag.putFloat("ZombieDamageMultiplier", zombieDamageMultiplier);
        tag.putFloat("ZombieSpeedMultiplier", zombieSpeedMultiplier);
        tag.putFloat("DailyHealthScaling", dailyHealthScaling);
        tag.putFloat("DailyDamageScaling", dailyDamageScaling);
        tag.putFloat("DailySpeedScaling", dailySpeedScaling);
        tag.putInt("HordeFrequencyDays", hordeFrequencyDays);
        tag.putInt("HordeWaveSize", hordeWaveSize);
        tag.putFloat("HordeWaveGrowth", hordeWaveGrowth);
        tag.putInt("HordeAggroRadius", hordeAggroRadius);
        tag.putBoolean("InfectionEnabled", infectionEnabled);
        tag.putFloat("InfectionResistance", infectionResistance);
        tag.putBoolean("ZombiesBurnInSunlight", zombiesBurnInSunlight);
        tag.putBoolean("CanSleepDuringHorde", canSleepDuringHorde);
        tag.putFloat("HordeEntitySpeed", hordeEntitySpeed);
        tag.putBoolean("DangerousHeatCold", dangerousHeatCold);
        tag.putBoolean("WetnessEnabled", wetnessEnabled);
        tag.putBoolean("NaturalRegeneration", naturalRegeneration);
        tag.putFloat("HeadshotMultiplier", headshotMultiplier);
        tag.putInt("HeartsLostOnDeath", heartsLostOnDeath);
        tag.putInt("DeathPenaltyLoss", deathPenaltyLoss);
        tag.putBoolean("DietDebuffsEnabled", dietDebuffsEnabled);
        tag.putBoolean("DietBuffsEnabled", dietBuffsEnabled);
        tag.putBoolean("HordeStacking", hordeStacking);
        tag.putBoolean("HordeMultiplying", hordeMultiplying);
        tag.putInt("HordeSmashingPower", hordeSmashingPower);
        tag.putInt("SpawnDensity", spawnDensity);
        tag.putInt("SpawnDistanceRadius", spawnDistanceRadius);
        tag.putBoolean("DeathPenaltyEnabled", deathPenaltyEnabled);
        tag.putInt("DeathPenaltyDays", deathPenaltyDays);
        tag.putBoolean("IsLocked", isLocked);

        tag.putBoolean("ApocalypsePhasesEnabled", apocalypsePhasesEnabled);
        tag.putBoolean("PhaseAnnouncementsEnabled", phaseAnnouncementsEnabled);
        tag.putBoolean("GearScalingEnabled", gearScalingEnabled);
        tag.putInt("GearScalingWeight", gearScalingWeight);
        tag.putBoolean("HordeVictoryRewardEnabled", hordeVictoryRewardEnabled);

        tag.putBoolean("CustomDayCycleEnabled", customDayCycleEnabled);
        tag.putInt("DayLengthMinutes", dayLengthMinutes);
        tag.putInt("DaylightRatioPercent", daylightRatioPercent);
        tag.putInt("HordeMobCap", hordeMobCap);
        tag.putBoolean("HudEnabled", hudEnabled);
        // Enums are written by name. load catches an unknown name and keeps the default rather
        // than failing.
        tag.putString("HudPosition", hudPosition.name());
        tag.putString("HudStyle", hudStyle.name());
        tag.putBoolean("NewDayBannerEnabled", newDayBannerEnabled);

        tag.putBoolean("MasterZombieAwarenessEnabled", masterZombieAwarenessEnabled);
        tag.putBoolean("ZaSoundSense", zaSoundSense);
        tag.putBoolean("ZaScentSense", zaScentSense);
        tag.putBoolean("ZaLightSense", zaLightSense);
        tag.putBoolean("ZaWanderingHordes", zaWanderingHordes);
        tag.putBoolean("ZaNoisyPistons", zaNoisyPistons);
        tag.putInt("ZaSenseRange", zaSenseRange);
        tag.putInt("ZaSenseStrength", zaSenseStrength);

        tag.putBoolean("MasterSereneSeasonsEnabled", masterSereneSeasonsEnabled);
        tag.putInt("SeasonSubSeasonDays", seasonSubSeasonDays);
        tag.putBoolean("SeasonalCropsEnabled", seasonalCropsEnabled);
        tag.putBoolean("WinterThreatModifiersEnabled", winterThreatModifiersEnabled);
        tag.putInt("WinterZombieArmorBonus", winterZombieArmorBonus);

        tag.putBoolean("MasterBanditsEnabled", masterBanditsEnabled);
        tag.putInt("BanditStartDay", banditStartDay);
        tag.putInt("BanditFrequencyDays", banditFrequencyDays);
        tag.putInt("BanditMaxGroupSize", banditMaxGroupSize);
        tag.putBoolean("BanditScalingEnabled", banditScalingEnabled);

        tag.putBoolean("MasterVoicelessEnabled", masterVoicelessEnabled);
        tag.putBoolean("VoicelessGunfireAttraction", voicelessGunfireAttraction);
        tag.putBoolean("VoicelessGeneralSounds", voicelessGeneralSounds);
        tag.putBoolean("VoicelessVoiceAttraction", voicelessVoiceAttraction);
        tag.putBoolean("VoicelessMobSpeedBoost", voicelessMobSpeedBoost);

        // These keys cover fields declared near the end of the class. load reads each under the
        // same spelling.
        tag.putBoolean("MasterInControlSyncEnabled", masterInControlSyncEnabled);
        tag.putBoolean("MasterTaczTurretsEnabled", masterTaczTurretsEnabled);
        tag.putBoolean("TurretsConsumeAmmo", turretsConsumeAmmo);
        tag.putBoolean("TurretsTakeDamage", turretsTakeDamage);
        tag.putBoolean("TurretBetterTargeting", turretBetterTargeting);
        tag.putBoolean("PuffishSkillsGearSyncEnabled", puffishSkillsGearSyncEnabled);

        tag.putBoolean("MasterTANEnabled", masterTANEnabled);
        tag.putBoolean("MasterColdSweatEnabled", masterColdSweatEnabled);
        tag.putBoolean("MasterSanityEnabled", masterSanityEnabled);
        tag.putBoolean("SanityHordeDrainBoost", sanityHordeDrainBoost);

        tag.putBoolean("MasterEnhancedAIEnabled", masterEnhancedAIEnabled);
        tag.putBoolean("EnhancedAIPhaseGatedDigging", enhancedAIPhaseGatedDigging);
        tag.putBoolean("MasterEndgameInvasionEnabled", masterEndgameInvasionEnabled);
        tag.putInt("EndgameInvasionStartDay", endgameInvasionStartDay);
        tag.putBoolean("EndgameInvasionScaling", endgameInvasionScaling);
        tag.putBoolean("DirectorEventsEnabled", directorEventsEnabled);
        tag.putInt("DirectorEventIntervalDays", directorEventIntervalDays);
        tag.putBoolean("BaseHeatEnabled", baseHeatEnabled);
        tag.putInt("BaseHeatSensitivity", baseHeatSensitivity);
        tag.putBoolean("EliteZombiesEnabled", eliteZombiesEnabled);
        tag.putInt("EliteSpawnChancePercent", eliteSpawnChancePercent);
        tag.putInt("HordeStartTimeTicks", hordeStartTimeTicks);
        tag.putInt("HordeDurationTicks", hordeDurationTicks);
        tag.putInt("HordeSpawnIntervalTicks", hordeSpawnIntervalTicks);
        tag.putBoolean("HordeZombiePlayers", hordeZombiePlayers);

        tag.putFloat("LsoBodyDamageMultiplier", lsoBodyDamageMultiplier);
        tag.putFloat("LsoThirstDrainMultiplier", lsoThirstDrainMultiplier);
        tag.putBoolean("TanTemperatureEnabled", tanTemperatureEnabled);
        tag.putBoolean("TanThirstEnabled", tanThirstEnabled);
        tag.putFloat("TanThirstExhaustion", tanThirstExhaustion);
        tag.putBoolean("TanPreventSprint", tanPreventSprint);
        tag.putBoolean("TanHandDrinking", tanHandDrinking);
        tag.putFloat("ColdSweatTempRate", coldSweatTempRate);
        tag.putFloat("ColdSweatDamageScale", coldSweatDamageScale);
        tag.putBoolean("ColdSweatRequireThermometer", coldSweatRequireThermometer);
        tag.putBoolean("ColdSweatGraceEnabled", coldSweatGraceEnabled);
        tag.putBoolean("ColdSweatWaterEffects", coldSweatWaterEffects);
        tag.putFloat("SanityDrainMultiplier", sanityDrainMultiplier);
        tag.putFloat("SanityRecoveryMultiplier", sanityRecoveryMultiplier);
        tag.putBoolean("SanityDarknessEnabled", sanityDarknessEnabled);
        tag.putBoolean("SanityMonsterDrainEnabled", sanityMonsterDrainEnabled);
        tag.putBoolean("SanityInnerEntitiesEnabled", sanityInnerEntitiesEnabled);
        tag.putInt("ZaSightRange", zaSightRange);
        tag.putFloat("ZaSpeedBoost", zaSpeedBoost);
        tag.putInt("EaiMinerChance", eaiMinerChance);
        tag.putInt("EaiCreeperBreachChance", eaiCreeperBreachChance);
        tag.putBoolean("EaiCreeperLaunchEnabled", eaiCreeperLaunchEnabled);
        tag.putBoolean("EaiPickUpAndThrowEnabled", eaiPickUpAndThrowEnabled);
        tag.putFloat("TurretDamageMultiplier", turretDamageMultiplier);
        tag.putInt("TurretMaxPerPlayer", turretMaxPerPlayer);
        tag.putBoolean("TurretPassiveHealing", turretPassiveHealing);
        tag.putBoolean("TurretExplosionImmune", turretExplosionImmune);
        tag.putFloat("VoicelessSneakMultiplier", voicelessSneakMultiplier);
        // The caller's tag is modified in place as well as returned.
        return tag;
    }

    /**
     * Rebuilds settings from a tag that may be partial. Any key that is absent keeps the value the
     * stored preset would have given, not a NORMAL value.
     */
    public static ThreatSettings load(CompoundTag tag) {
        ThreatSettings settings = new ThreatSettings();
        // NORMAL is the fallback when the Preset key is missing or names no ThreatPreset constant.
        ThreatPreset loadedPreset = ThreatPreset.NORMAL;
        // valueOf throws IllegalArgumentException for an unknown name. Catching it keeps
        // loadedPreset at NORMAL instead of aborting the whole load.
        try { if (tag.contains("Preset")) loadedPreset = ThreatPreset.valueOf(tag.getString("Preset")); } catch (IllegalArgumentException ignored) {}
        // Applying the stored preset before reading keys means a tag with Preset HARD but no
        // AirdropLocked key still ends with airdropLocked true.
        settings.applyPreset(loadedPreset);

        // Each key is read only when present, so tags written with fewer keys load without errors
        // and leave those fields at preset values.
        if (tag.contains("ExponentialScaling")) settings.exponentialScaling = tag.getBoolean("ExponentialScaling");
        if (tag.contains("MasterHordesEnabled")) settings.masterHordesEnabled = tag.getBoolean("MasterHordesEnabled");
        if (tag.contains("MasterLSOEnabled")) settings.masterLSOEnabled = tag.getBoolean("MasterLSOEnabled");
        if (tag.contains("MasterDietEnabled")) settings.masterDietEnabled = tag.getBoolean("MasterDietEnabled");

        if (tag.contains("MasterEggsZombiesEnabled")) settings.masterEggsZombiesEnabled = tag.getBoolean("MasterEggsZombiesEnabled");
        if (tag.contains("MasterAirdropEnabled")) settings.masterAirdropEnabled = tag.getBoolean("MasterAirdropEnabled");

        if (tag.contains("EggsScalingEnabled")) settings.eggsScalingEnabled = tag.getBoolean("EggsScalingEnabled");
        if (tag.contains("EggsHpMultiplier")) settings.eggsHpMultiplier = tag.getFloat("EggsHpMultiplier");
        if (tag.contains("EggsDamageMultiplier")) settings.eggsDamageMultiplier = tag.getFloat("EggsDamageMultiplier");
        if (tag.contains("AirdropEnabled")) settings.airdropEnabled = tag.getBoolean("AirdropEnabled");
        if (tag.contains("AirdropFrequencyDays")) settings.airdropFrequencyDays = tag.getInt("AirdropFrequencyDays");
        if (tag.contains("AirdropLocked")) settings.airdropLocked = tag.getBoolean("AirdropLocked");
        if (tag.contains("AirdropDistance")) settings.airdropDistance = tag.getInt("AirdropDistance");

        if (tag.contains("HordeEnabled")) settings.hordeEnabled = tag.getBoolean("HordeEnabled");
        if (tag.contains("FatigueEnabled")) settings.fatigueEnabled = tag.getBoolean("FatigueEnabled");
        if (tag.contains("TemperatureEnabled")) settings.temperatureEnabled = tag.getBoolean("TemperatureEnabled");
        if (tag.contains("ThirstEnabled")) settings.thirstEnabled = tag.getBoolean("ThirstEnabled");
        if (tag.contains("BodyDamageEnabled")) settings.bodyDamageEnabled = tag.getBoolean("BodyDamageEnabled");
        if (tag.contains("HealthOverhaulEnabled")) settings.healthOverhaulEnabled = tag.getBoolean("HealthOverhaulEnabled");
        if (tag.contains("NutritionEnabled")) settings.nutritionEnabled = tag.getBoolean("NutritionEnabled");
        // Stored values are assigned directly, so the ranges enforced by setters do not apply to
        // anything read here.
        if (tag.contains("ZombieHealthMultiplier")) settings.zombieHealthMultiplier = tag.getFloat("ZombieHealthMultiplier");
        if (tag.contains("ZombieDamageMultiplier")) settings.zombieDamageMultiplier = tag.getFloat("ZombieDamageMultiplier");
        if (tag.contains("ZombieSpeedMultiplier")) settings.zombieSpeedMultiplier = tag.getFloat("ZombieSpeedMultiplier");
        if (tag.contains("DailyHealthScaling")) settings.dailyHealthScaling = tag.getFloat("DailyHealthScaling");
        if (tag.contains("DailyDamageScaling")) settings.dailyDamageScaling = tag.getFloat("DailyDamageScaling");
        if (tag.contains("DailySpeedScaling")) settings.dailySpeedScaling = tag.getFloat("DailySpeedScaling");
        if (tag.contains("HordeFrequencyDays")) settings.hordeFrequencyDays = tag.getInt("HordeFrequencyDays");
        if (tag.contains("HordeWaveSize")) settings.hordeWaveSize = tag.getInt("HordeWaveSize");
        if (tag.contains("HordeWaveGrowth")) settings.hordeWaveGrowth = tag.getFloat("HordeWaveGrowth");
        if (tag.contains("HordeAggroRadius")) settings.hordeAggroRadius = tag.getInt("HordeAggroRadius");
        if (tag.contains("InfectionEnabled")) settings.infectionEnabled = tag.getBoolean("InfectionEnabled");
        if (tag.contains("InfectionResistance")) settings.infectionResistance = tag.getFloat("InfectionResistance");
        if (tag.contains("ZombiesBurnInSunlight")) settings.zombiesBurnInSunlight = tag.getBoolean("ZombiesBurnInSunlight");
        if (tag.contains("CanSleepDuringHorde")) settings.canSleepDuringHorde = tag.getBoolean("CanSleepDuringHorde");
        if (tag.contains("HordeEntitySpeed")) settings.hordeEntitySpeed = tag.getFloat("HordeEntitySpeed");
        if (tag.contains("DangerousHeatCold")) settings.dangerousHeatCold = tag.getBoolean("DangerousHeatCold");
        if (tag.contains("WetnessEnabled")) settings.wetnessEnabled = tag.getBoolean("WetnessEnabled");
        if (tag.contains("NaturalRegeneration")) settings.naturalRegeneration = tag.getBoolean("NaturalRegeneration");
        if (tag.contains("HeadshotMultiplier")) settings.headshotMultiplier = tag.getFloat("HeadshotMultiplier");
        if (tag.contains("HeartsLostOnDeath")) settings.heartsLostOnDeath = tag.getInt("HeartsLostOnDeath");
        if (tag.contains("DeathPenaltyLoss")) settings.deathPenaltyLoss = tag.getInt("DeathPenaltyLoss");
        if (tag.contains("DietDebuffsEnabled")) settings.dietDebuffsEnabled = tag.getBoolean("DietDebuffsEnabled");
        if (tag.contains("DietBuffsEnabled")) settings.dietBuffsEnabled = tag.getBoolean("DietBuffsEnabled");
        if (tag.contains("HordeStacking")) settings.hordeStacking = tag.getBoolean("HordeStacking");
        if (tag.contains("HordeMultiplying")) settings.hordeMultiplying = tag.getBoolean("HordeMultiplying");
        if (tag.contains("HordeSmashingPower")) settings.hordeSmashingPower = tag.getInt("HordeSmashingPower");
        if (tag.contains("SpawnDensity")) settings.spawnDensity = tag.getInt("SpawnDensity");
        if (tag.contains("SpawnDistanceRadius")) settings.spawnDistanceRadius = tag.getInt("SpawnDistanceRadius");
        if (tag.contains("DeathPenaltyEnabled")) settings.deathPenaltyEnabled = tag.getBoolean("DeathPenaltyEnabled");
        if (tag.contains("DeathPenaltyDays")) settings.deathPenaltyDays = tag.getInt("DeathPenaltyDays");
        if (tag.contains("IsLocked")) settings.isLocked = tag.getBoolean("IsLocked");

        if (tag.contains("ApocalypsePhasesEnabled")) settings.apocalypsePhasesEnabled = tag.getBoolean("ApocalypsePhasesEnabled");
        if (tag.contains("PhaseAnnouncementsEnabled")) settings.phaseAnnouncementsEnabled = tag.getBoolean("PhaseAnnouncementsEnabled");
        if (tag.contains("GearScalingEnabled")) settings.gearScalingEnabled = tag.getBoolean("GearScalingEnabled");
        if (tag.contains("GearScalingWeight")) settings.gearScalingWeight = tag.getInt("GearScalingWeight");
        if (tag.contains("HordeVictoryRewardEnabled")) settings.hordeVictoryRewardEnabled = tag.getBoolean("HordeVictoryRewardEnabled");

        if (tag.contains("CustomDayCycleEnabled")) settings.customDayCycleEnabled = tag.getBoolean("CustomDayCycleEnabled");
        // Unlike setDayLengthMinutes, no 15..60 limit applies here. A stored 90 is loaded as 90.
        if (tag.contains("DayLengthMinutes")) settings.dayLengthMinutes = tag.getInt("DayLengthMinutes");
        if (tag.contains("DaylightRatioPercent")) settings.daylightRatioPercent = tag.getInt("DaylightRatioPercent");
        if (tag.contains("HordeMobCap")) settings.hordeMobCap = tag.getInt("HordeMobCap");
        if (tag.contains("HudEnabled")) settings.hudEnabled = tag.getBoolean("HudEnabled");
        // An unrecognised stored name leaves the position at TOP_CENTER from the initializer,
        // since applyPreset never sets it.
        if (tag.contains("HudPosition")) { try { settings.hudPosition = HudPosition.valueOf(tag.getString("HudPosition")); } catch (IllegalArgumentException ignored) {} }
        // The same handling as the position: an unknown style name leaves COMPACT in place.
        if (tag.contains("HudStyle")) { try { settings.hudStyle = HudStyle.valueOf(tag.getString("HudStyle")); } catch (IllegalArgumentException ignored) {} }
        if (tag.contains("NewDayBannerEnabled")) settings.newDayBannerEnabled = tag.getBoolean("NewDayBannerEnabled");

        if (tag.contains("MasterZombieAwarenessEnabled")) settings.masterZombieAwarenessEnabled = tag.getBoolean("MasterZombieAwarenessEnabled");
        if (tag.contains("ZaSoundSense")) settings.zaSoundSense = tag.getBoolean("ZaSoundSense");
        if (tag.contains("ZaScentSense")) settings.zaScentSense = tag.getBoolean("ZaScentSense");
        if (tag.contains("ZaLightSense")) settings.zaLightSense = tag.getBoolean("ZaLightSense");
        if (tag.contains("ZaWanderingHordes")) settings.zaWanderingHordes = tag.getBoolean("ZaWanderingHordes");
        if (tag.contains("ZaNoisyPistons")) settings.zaNoisyPistons = tag.getBoolean("ZaNoisyPistons");
        if (tag.contains("ZaSenseRange")) settings.zaSenseRange = tag.getInt("ZaSenseRange");
        if (tag.contains("ZaSenseStrength")) settings.zaSenseStrength = tag.getInt("ZaSenseStrength");

        if (tag.contains("MasterSereneSeasonsEnabled")) settings.masterSereneSeasonsEnabled = tag.getBoolean("MasterSereneSeasonsEnabled");
        if (tag.contains("SeasonSubSeasonDays")) settings.seasonSubSeasonDays = tag.getInt("SeasonSubSeasonDays");
        if (tag.contains("SeasonalCropsEnabled")) settings.seasonalCropsEnabled = tag.getBoolean("SeasonalCropsEnabled");
        if (tag.contains("WinterThreatModifiersEnabled")) settings.winterThreatModifiersEnabled = tag.getBoolean("WinterThreatModifiersEnabled");
        if (tag.contains("WinterZombieArmorBonus")) settings.winterZombieArmorBonus = tag.getInt("WinterZombieArmorBonus");

        if (tag.contains("MasterBanditsEnabled")) settings.masterBanditsEnabled = tag.getBoolean("MasterBanditsEnabled");
        if (tag.contains("BanditStartDay")) settings.banditStartDay = tag.getInt("BanditStartDay");
        if (tag.contains("BanditFrequencyDays")) settings.banditFrequencyDays = tag.getInt("BanditFrequencyDays");
        if (tag.contains("BanditMaxGroupSize")) settings.banditMaxGroupSize = tag.getInt("BanditMaxGroupSize");
        if (tag.contains("BanditScalingEnabled")) settings.banditScalingEnabled = tag.getBoolean("BanditScalingEnabled");

        if (tag.contains("MasterVoicelessEnabled")) settings.masterVoicelessEnabled = tag.getBoolean("MasterVoicelessEnabled");
        if (tag.contains("VoicelessGunfireAttraction")) settings.voicelessGunfireAttraction = tag.getBoolean("VoicelessGunfireAttraction");
        if (tag.contains("VoicelessGeneralSounds")) settings.voicelessGeneralSounds = tag.getBoolean("VoicelessGeneralSounds");
        if (tag.contains("VoicelessVoiceAttraction")) settings.voicelessVoiceAttraction = tag.getBoolean("VoicelessVoiceAttraction");
        if (tag.contains("VoicelessMobSpeedBoost")) settings.voicelessMobSpeedBoost = tag.getBoolean("VoicelessMobSpeedBoost");

        if (tag.contains("MasterInControlSyncEnabled")) settings.masterInControlSyncEnabled = tag.getBoolean("MasterInControlSyncEnabled");
        if (tag.contains("MasterTaczTurretsEnabled")) settings.masterTaczTurretsEnabled = tag.getBoolean("MasterTaczTurretsEnabled");
        if (tag.contains("TurretsConsumeAmmo")) settings.turretsConsumeAmmo = tag.getBoolean("TurretsConsumeAmmo");
        if (tag.contains("TurretsTakeDamage")) settings.turretsTakeDamage = tag.getBoolean("TurretsTakeDamage");
        if (tag.contains("TurretBetterTargeting")) settings.turretBetterTargeting = tag.getBoolean("TurretBetterTargeting");
        if (tag.contains("PuffishSkillsGearSyncEnabled")) settings.puffishSkillsGearSyncEnabled = tag.getBoolean("PuffishSkillsGearSyncEnabled");

        if (tag.contains("MasterTANEnabled")) settings.masterTANEnabled = tag.getBoolean("MasterTANEnabled");
        if (tag.contains("MasterColdSweatEnabled")) settings.masterColdSweatEnabled = tag.getBoolean("MasterColdSweatEnabled");
        if (tag.contains("MasterSanityEnabled")) settings.masterSanityEnabled = tag.getBoolean("MasterSanityEnabled");
        if (tag.contains("SanityHordeDrainBoost")) settings.sanityHordeDrainBoost = tag.getBoolean("SanityHordeDrainBoost");

        if (tag.contains("MasterEnhancedAIEnabled")) settings.masterEnhancedAIEnabled = tag.getBoolean("MasterEnhancedAIEnabled");
        if (tag.contains("EnhancedAIPhaseGatedDigging")) settings.enhancedAIPhaseGatedDigging = tag.getBoolean("EnhancedAIPhaseGatedDigging");
        if (tag.contains("MasterEndgameInvasionEnabled")) settings.masterEndgameInvasionEnabled = tag.getBoolean("MasterEndgameInvasionEnabled");
        if (tag.contains("EndgameInvasionStartDay")) settings.endgameInvasionStartDay = tag.getInt("EndgameInvasionStartDay");
        if (tag.contains("EndgameInvasionScaling")) settings.endgameInvasionScaling = tag.getBoolean("EndgameInvasionScaling");
        if (tag.contains("DirectorEventsEnabled")) settings.directorEventsEnabled = tag.getBoolean("DirectorEventsEnabled");
        if (tag.contains("DirectorEventIntervalDays")) settings.directorEventIntervalDays = tag.getInt("DirectorEventIntervalDays");
        if (tag.contains("BaseHeatEnabled")) settings.baseHeatEnabled = tag.getBoolean("BaseHeatEnabled");
        if (tag.contains("BaseHeatSensitivity")) settings.baseHeatSensitivity = tag.getInt("BaseHeatSensitivity");
        if (tag.contains("EliteZombiesEnabled")) settings.eliteZombiesEnabled = tag.getBoolean("EliteZombiesEnabled");
        if (tag.contains("EliteSpawnChancePercent")) settings.eliteSpawnChancePercent = tag.getInt("EliteSpawnChancePercent");
        if (tag.contains("HordeStartTimeTicks")) settings.hordeStartTimeTicks = tag.getInt("HordeStartTimeTicks");
        if (tag.contains("HordeDurationTicks")) settings.hordeDurationTicks = tag.getInt("HordeDurationTicks");
        if (tag.contains("HordeSpawnIntervalTicks")) settings.hordeSpawnIntervalTicks = tag.getInt("HordeSpawnIntervalTicks");
        if (tag.contains("HordeZombiePlayers")) settings.hordeZombiePlayers = tag.getBoolean("HordeZombiePlayers");

        if (tag.contains("LsoBodyDamageMultiplier")) settings.lsoBodyDamageMultiplier = tag.getFloat("LsoBodyDamageMultiplier");
        if (tag.contains("LsoThirstDrainMultiplier")) settings.lsoThirstDrainMultiplier = tag.getFloat("LsoThirstDrainMultiplier");
        // When TanTemperatureEnabled is missing, the value is taken from the TemperatureEnabled
        // key instead. Only when both are missing does the preset's default remain.
        if (tag.contains("TanTemperatureEnabled")) settings.tanTemperatureEnabled = tag.getBoolean("TanTemperatureEnabled");
        else if (tag.contains("TemperatureEnabled")) settings.tanTemperatureEnabled = tag.getBoolean("TemperatureEnabled");
        // The thirst flag follows the same two-key fallback, preferring TanThirstEnabled over
        // ThirstEnabled.
        if (tag.contains("TanThirstEnabled")) settings.tanThirstEnabled = tag.getBoolean("TanThirstEnabled");
        else if (tag.contains("ThirstEnabled")) settings.tanThirstEnabled = tag.getBoolean("ThirstEnabled");
        if (tag.contains("TanThirstExhaustion")) settings.tanThirstExhaustion = tag.getFloat("TanThirstExhaustion");
        if (tag.contains("TanPreventSprint")) settings.tanPreventSprint = tag.getBoolean("TanPreventSprint");
        if (tag.contains("TanHandDrinking")) settings.tanHandDrinking = tag.getBoolean("TanHandDrinking");
        if (tag.contains("ColdSweatTempRate")) settings.coldSweatTempRate = tag.getFloat("ColdSweatTempRate");
        if (tag.contains("ColdSweatDamageScale")) settings.coldSweatDamageScale = tag.getFloat("ColdSweatDamageScale");
        if (tag.contains("ColdSweatRequireThermometer")) settings.coldSweatRequireThermometer = tag.getBoolean("ColdSweatRequireThermometer");
        if (tag.contains("ColdSweatGraceEnabled")) settings.coldSweatGraceEnabled = tag.getBoolean("ColdSweatGraceEnabled");
        if (tag.contains("ColdSweatWaterEffects")) settings.coldSweatWaterEffects = tag.getBoolean("ColdSweatWaterEffects");
        if (tag.contains("SanityDrainMultiplier")) settings.sanityDrainMultiplier = tag.getFloat("SanityDrainMultiplier");
        if (tag.contains("SanityRecoveryMultiplier")) settings.sanityRecoveryMultiplier = tag.getFloat("SanityRecoveryMultiplier");
        if (tag.contains("SanityDarknessEnabled")) settings.sanityDarknessEnabled = tag.getBoolean("SanityDarknessEnabled");
        if (tag.contains("SanityMonsterDrainEnabled")) settings.sanityMonsterDrainEnabled = tag.getBoolean("SanityMonsterDrainEnabled");
        if (tag.contains("SanityInnerEntitiesEnabled")) settings.sanityInnerEntitiesEnabled = tag.getBoolean("SanityInnerEntitiesEnabled");
        if (tag.contains("ZaSightRange")) settings.zaSightRange = tag.getInt("ZaSightRange");
        if (tag.contains("ZaSpeedBoost")) settings.zaSpeedBoost = tag.getFloat("ZaSpeedBoost");
        if (tag.contains("EaiMinerChance")) settings.eaiMinerChance = tag.getInt("EaiMinerChance");
        if (tag.contains("EaiCreeperBreachChance")) settings.eaiCreeperBreachChance = tag.getInt("EaiCreeperBreachChance");
        if (tag.contains("EaiCreeperLaunchEnabled")) settings.eaiCreeperLaunchEnabled = tag.getBoolean("EaiCreeperLaunchEnabled");
        if (tag.contains("EaiPickUpAndThrowEnabled")) settings.eaiPickUpAndThrowEnabled = tag.getBoolean("EaiPickUpAndThrowEnabled");
        if (tag.contains("TurretDamageMultiplier")) settings.turretDamageMultiplier = tag.getFloat("TurretDamageMultiplier");
        if (tag.contains("TurretMaxPerPlayer")) settings.turretMaxPerPlayer = tag.getInt("TurretMaxPerPlayer");
        if (tag.contains("TurretPassiveHealing")) settings.turretPassiveHealing = tag.getBoolean("TurretPassiveHealing");
        if (tag.contains("TurretExplosionImmune")) settings.turretExplosionImmune = tag.getBoolean("TurretExplosionImmune");
        if (tag.contains("VoicelessSneakMultiplier")) settings.voicelessSneakMultiplier = tag.getFloat("VoicelessSneakMultiplier");
        // Fields with no key in the tag keep the preset-derived values set by applyPreset at the
        // start.
        return settings;
    }

    /**
     * Writes every setting in a fixed order with no keys or length prefixes. fromBytes must read
     * the same types in the same order, so any field added, removed or reordered here has to
     * change there in the same position.
     */
    public void toBytes(FriendlyByteBuf buf) {
        // writeEnum encodes the constant's ordinal. Reordering ThreatPreset, HudPosition or
        // HudStyle constants therefore changes what the reading side decodes.
        buf.writeEnum(preset); buf.writeBoolean(exponentialScaling); buf.writeBoolean(masterHordesEnabled);
        buf.writeBoolean(masterLSOEnabled); buf.writeBoolean(masterDietEnabled);

        buf.writeBoolean(masterEggsZombiesEnabled); buf.writeBoolean(masterAirdropEnabled);
        buf.writeBoolean(eggsScalingEnabled); buf.writeFloat(eggsHpMultiplier); buf.writeFloat(eggsDamageMultiplier);
        buf.writeBoolean(airdropEnabled); buf.writeInt(airdropFrequencyDays); buf.writeBoolean(airdropLocked); buf.writeInt(airdropDistance);

        buf.writeBoolean(hordeEnabled); buf.writeBoolean(fatigueEnabled); buf.writeBoolean(temperatureEnabled);
        buf.writeBoolean(thirstEnabled); buf.writeBoolean(bodyDamageEnabled); buf.writeBoolean(healthOverhaulEnabled);
        buf.writeBoolean(nutritionEnabled); buf.writeFloat(zombieHealthMultiplier); buf.writeFloat(zombieDamageMultiplier);
        buf.writeFloat(zombieSpeedMultiplier); buf.writeFloat(dailyHealthScaling); buf.writeFloat(dailyDamageScaling);
        buf.writeFloat(dailySpeedScaling); buf.writeInt(hordeFrequencyDays); buf.writeInt(hordeWaveSize); buf.writeFloat(hordeWaveGrowth);
        // Order matters more than grouping. hordeAggroRadius is an int here and must be read as an
        // int in the same slot by fromBytes.
        buf.writeInt(hordeAggroRadius);
        buf.writeBoolean(infectionEnabled); buf.writeFloat(infectionResistance); buf.writeBoolean(zombiesBurnInSunlight);
        buf.writeBoolean(canSleepDuringHorde); buf.writeFloat(hordeEntitySpeed); buf.writeBoolean(dangerousHeatCold);
        buf.writeBoolean(wetnessEnabled); buf.writeBoolean(naturalRegeneration); buf.writeFloat(headshotMultiplier);
        buf.writeInt(heartsLostOnDeath); buf.writeInt(deathPenaltyLoss); buf.writeBoolean(dietDebuffsEnabled); buf.writeBoolean(dietBuffsEnabled);
        buf.writeBoolean(hordeStacking); buf.writeBoolean(hordeMultiplying); buf.writeInt(hordeSmashingPower); buf.writeInt(spawnDensity);
        // isLocked closes the first block. The phase flags that follow must match the read order
        // in fromBytes exactly.
        buf.writeInt(spawnDistanceRadius); buf.writeBoolean(deathPenaltyEnabled); buf.writeInt(deathPenaltyDays); buf.writeBoolean(isLocked);

        buf.writeBoolean(apocalypsePhasesEnabled); buf.writeBoolean(phaseAnnouncementsEnabled);
        buf.writeBoolean(gearScalingEnabled); buf.writeInt(gearScalingWeight); buf.writeBoolean(hordeVictoryRewardEnabled);

        buf.writeBoolean(customDayCycleEnabled); buf.writeInt(dayLengthMinutes); buf.writeInt(daylightRatioPercent); buf.writeInt(hordeMobCap);
        // The HUD enums are sent as ordinals here, while save uses their names. The two formats
        // are not interchangeable.
        buf.writeBoolean(hudEnabled); buf.writeEnum(hudPosition); buf.writeEnum(hudStyle); buf.writeBoolean(newDayBannerEnabled);

        buf.writeBoolean(masterZombieAwarenessEnabled); buf.writeBoolean(zaSoundSense); buf.writeBoolean(zaScentSense);
        buf.writeBoolean(zaLightSense); buf.writeBoolean(zaWanderingHordes); buf.writeBoolean(zaNoisyPistons); buf.writeInt(zaSenseRange); buf.writeInt(zaSenseStrength);
        // Each long line here writes one feature group in the same order fromBytes reads it:
        // season, then bandits, then voiceless, then turrets.
        buf.writeBoolean(masterSereneSeasonsEnabled); buf.writeInt(seasonSubSeasonDays); buf.writeBoolean(seasonalCropsEnabled); buf.writeBoolean(winterThreatModifiersEnabled); buf.writeInt(winterZombieArmorBonus);
        buf.writeBoolean(masterBanditsEnabled); buf.writeInt(banditStartDay); buf.writeInt(banditFrequencyDays); buf.writeInt(banditMaxGroupSize); buf.writeBoolean(banditScalingEnabled);
        buf.writeBoolean(masterVoicelessEnabled); buf.writeBoolean(voicelessGunfireAttraction); buf.writeBoolean(voicelessGeneralSounds); buf.writeBoolean(voicelessVoiceAttraction); buf.writeBoolean(voicelessMobSpeedBoost);
        buf.writeBoolean(masterInControlSyncEnabled); buf.writeBoolean(masterTaczTurretsEnabled); buf.writeBoolean(turretsConsumeAmmo); buf.writeBoolean(turretsTakeDamage); buf.writeBoolean(turretBetterTargeting); buf.writeBoolean(puffishSkillsGearSyncEnabled);
        buf.writeBoolean(masterTANEnabled); buf.writeBoolean(masterColdSweatEnabled); buf.writeBoolean(masterSanityEnabled); buf.writeBoolean(sanityHordeDrainBoost);
        buf.writeBoolean(masterEnhancedAIEnabled); buf.writeBoolean(enhancedAIPhaseGatedDigging); buf.writeBoolean(masterEndgameInvasionEnabled); buf.writeInt(endgameInvasionStartDay); buf.writeBoolean(endgameInvasionScaling);
        buf.writeBoolean(directorEventsEnabled); buf.writeInt(directorEventIntervalDays);
        buf.writeBoolean(baseHeatEnabled); buf.writeInt(baseHeatSensitivity);
        buf.writeBoolean(eliteZombiesEnabled); buf.writeInt(eliteSpawnChancePercent);
        // The horde tick values are written as full ints without range checks. The receiver gets
        // exactly what this instance holds.
        buf.writeInt(hordeStartTimeTicks); buf.writeInt(hordeDurationTicks); buf.writeInt(hordeSpawnIntervalTicks); buf.writeBoolean(hordeZombiePlayers);
        buf.writeFloat(lsoBodyDamageMultiplier); buf.writeFloat(lsoThirstDrainMultiplier);
        buf.writeBoolean(tanTemperatureEnabled); buf.writeBoolean(tanThirstEnabled); buf.writeFloat(tanThirstExhaustion); buf.writeBoolean(tanPreventSprint); buf.writeBoolean(tanHandDrinking);
        buf.writeFloat(coldSweatTempRate); buf.writeFloat(coldSweatDamageScale); buf.writeBoolean(coldSweatRequireThermometer); buf.writeBoolean(coldSweatGraceEnabled); buf.writeBoolean(coldSweatWaterEffects);
        buf.writeFloat(sanityDrainMultiplier); buf.writeFloat(sanityRecoveryMultiplier); buf.writeBoolean(sanityDarknessEnabled); buf.writeBoolean(sanityMonsterDrainEnabled); buf.writeBoolean(sanityInnerEntitiesEnabled);
        buf.writeInt(zaSightRange); buf.writeFloat(zaSpeedBoost);
        buf.writeInt(eaiMinerChance); buf.writeInt(eaiCreeperBreachChance); buf.writeBoolean(eaiCreeperLaunchEnabled); buf.writeBoolean(eaiPickUpAndThrowEnabled);
        buf.writeFloat(turretDamageMultiplier); buf.writeInt(turretMaxPerPlayer); buf.writeBoolean(turretPassiveHealing); buf.writeBoolean(turretExplosionImmune);
        // This must remain the last write, matching the final read in fromBytes, or every later
        // value on the receiving side shifts.
        buf.writeFloat(voicelessSneakMultiplier);
    }

    /**
     * Decodes a buffer written by toBytes, reading fields in exactly the same order and types. The
     * constructor's NORMAL seeding is overwritten by the received values.
     */
    public static ThreatSettings fromBytes(FriendlyByteBuf buf) {
        ThreatSettings settings = new ThreatSettings();
        // The preset is assigned, not applied, so every field received afterwards is kept exactly
        // as sent instead of being reset to tier defaults.
        settings.preset = buf.readEnum(ThreatPreset.class); settings.exponentialScaling = buf.readBoolean();
        settings.masterHordesEnabled = buf.readBoolean(); settings.masterLSOEnabled = buf.readBoolean(); settings.masterDietEnabled = buf.readBoolean();

        settings.masterEggsZombiesEnabled = buf.readBoolean(); settings.masterAirdropEnabled = buf.readBoolean();
        settings.eggsScalingEnabled = buf.readBoolean(); settings.eggsHpMultiplier = buf.readFloat(); settings.eggsDamageMultiplier = buf.readFloat();
        settings.airdropEnabled = buf.readBoolean(); settings.airdropFrequencyDays = buf.readInt(); settings.airdropLocked = buf.readBoolean(); settings.airdropDistance = buf.readInt();

        settings.hordeEnabled = buf.readBoolean(); settings.fatigueEnabled = buf.readBoolean(); settings.temperatureEnabled = buf.readBoolean();
        settings.thirstEnabled = buf.readBoolean(); settings.bodyDamageEnabled = buf.readBoolean(); settings.healthOverhaulEnabled = buf.readBoolean();
        settings.nutritionEnabled = buf.readBoolean(); settings.zombieHealthMultiplier = buf.readFloat(); settings.zombieDamageMultiplier = buf.readFloat();
        settings.zombieSpeedMultiplier = buf.readFloat(); settings.dailyHealthScaling = buf.readFloat(); settings.dailyDamageScaling = buf.readFloat();
        settings.dailySpeedScaling = buf.readFloat(); settings.hordeFrequencyDays = buf.readInt(); settings.hordeWaveSize = buf.readInt();
        // hordeWaveGrowth is read as a float and hordeAggroRadius as an int, mirroring the writes
        // in toBytes one for one.
        settings.hordeWaveGrowth = buf.readFloat(); settings.hordeAggroRadius = buf.readInt();
        settings.infectionEnabled = buf.readBoolean(); settings.infectionResistance = buf.readFloat(); settings.zombiesBurnInSunlight = buf.readBoolean();
        settings.canSleepDuringHorde = buf.readBoolean(); settings.hordeEntitySpeed = buf.readFloat(); settings.dangerousHeatCold = buf.readBoolean();
        settings.wetnessEnabled = buf.readBoolean(); settings.naturalRegeneration = buf.readBoolean(); settings.headshotMultiplier = buf.readFloat();
        settings.heartsLostOnDeath = buf.readInt(); settings.deathPenaltyLoss = buf.readInt(); settings.dietDebuffsEnabled = buf.readBoolean(); settings.dietBuffsEnabled = buf.readBoolean();
        settings.hordeStacking = buf.readBoolean(); settings.hordeMultiplying = buf.readBoolean(); settings.hordeSmashingPower = buf.readInt();
        settings.spawnDensity = buf.readInt(); settings.spawnDistanceRadius = buf.readInt(); settings.deathPenaltyEnabled = buf.readBoolean(); settings.deathPenaltyDays = buf.readInt();
        // isLocked ends the first block on both sides. A mismatch in count before this point would
        // corrupt every field after it.
        settings.isLocked = buf.readBoolean();

        settings.apocalypsePhasesEnabled = buf.readBoolean(); settings.phaseAnnouncementsEnabled = buf.readBoolean();
        settings.gearScalingEnabled = buf.readBoolean(); settings.gearScalingWeight = buf.readInt(); settings.hordeVictoryRewardEnabled = buf.readBoolean();

        settings.customDayCycleEnabled = buf.readBoolean(); settings.dayLengthMinutes = buf.readInt();
        settings.daylightRatioPercent = buf.readInt(); settings.hordeMobCap = buf.readInt();
        // readEnum maps the received ordinal back to a constant, so both sides need the same
        // constant order in HudPosition and HudStyle.
        settings.hudEnabled = buf.readBoolean(); settings.hudPosition = buf.readEnum(HudPosition.class); settings.hudStyle = buf.readEnum(HudStyle.class); settings.newDayBannerEnabled = buf.readBoolean();

        settings.masterZombieAwarenessEnabled = buf.readBoolean(); settings.zaSoundSense = buf.readBoolean(); settings.zaScentSense = buf.readBoolean();
        settings.zaLightSense = buf.readBoolean(); settings.zaWanderingHordes = buf.readBoolean(); settings.zaNoisyPistons = buf.readBoolean(); settings.zaSenseRange = buf.readInt(); settings.zaSenseStrength = buf.readInt();

        settings.masterSereneSeasonsEnabled = buf.readBoolean(); settings.seasonSubSeasonDays = buf.readInt();
        settings.seasonalCropsEnabled = buf.readBoolean(); settings.winterThreatModifiersEnabled = buf.readBoolean(); settings.winterZombieArmorBonus = buf.readInt();

        settings.masterBanditsEnabled = buf.readBoolean(); settings.banditStartDay = buf.readInt();
        settings.banditFrequencyDays = buf.readInt(); settings.banditMaxGroupSize = buf.readInt(); settings.banditScalingEnabled = buf.readBoolean();

        settings.masterVoicelessEnabled = buf.readBoolean(); settings.voicelessGunfireAttraction = buf.readBoolean();
        settings.voicelessGeneralSounds = buf.readBoolean(); settings.voicelessVoiceAttraction = buf.readBoolean(); settings.voicelessMobSpeedBoost = buf.readBoolean();

        settings.masterInControlSyncEnabled = buf.readBoolean(); settings.masterTaczTurretsEnabled = buf.readBoolean();
        // The turret and skills-sync booleans are read in the same six-field order toBytes writes
        // them.
        settings.turretsConsumeAmmo = buf.readBoolean(); settings.turretsTakeDamage = buf.readBoolean(); settings.turretBetterTargeting = buf.readBoolean(); settings.puffishSkillsGearSyncEnabled = buf.readBoolean();

        settings.masterTANEnabled = buf.readBoolean(); settings.masterColdSweatEnabled = buf.readBoolean();
        settings.masterSanityEnabled = buf.readBoolean(); settings.sanityHordeDrainBoost = buf.readBoolean();

        settings.masterEnhancedAIEnabled = buf.readBoolean(); settings.enhancedAIPhaseGatedDigging = buf.readBoolean();
        settings.masterEndgameInvasionEnabled = buf.readBoolean(); settings.endgameInvasionStartDay = buf.readInt(); settings.endgameInvasionScaling = buf.readBoolean();
        settings.directorEventsEnabled = buf.readBoolean(); settings.directorEventIntervalDays = buf.readInt();
        settings.baseHeatEnabled = buf.readBoolean(); settings.baseHeatSensitivity = buf.readInt();
        settings.eliteZombiesEnabled = buf.readBoolean(); settings.eliteSpawnChancePercent = buf.readInt();
        settings.hordeStartTimeTicks = buf.readInt(); settings.hordeDurationTicks = buf.readInt();
        // The horde tick values are taken as sent. No setter clamp applies on the receiving side.
        settings.hordeSpawnIntervalTicks = buf.readInt(); settings.hordeZombiePlayers = buf.readBoolean();

        settings.lsoBodyDamageMultiplier = buf.readFloat(); settings.lsoThirstDrainMultiplier = buf.readFloat();
        settings.tanTemperatureEnabled = buf.readBoolean(); settings.tanThirstEnabled = buf.readBoolean();
        settings.tanThirstExhaustion = buf.readFloat(); settings.tanPreventSprint = buf.readBoolean(); settings.tanHandDrinking = buf.readBoolean();
        settings.coldSweatTempRate = buf.readFloat(); settings.coldSweatDamageScale = buf.readFloat();
        settings.coldSweatRequireThermometer = buf.readBoolean(); settings.coldSweatGraceEnabled = buf.readBoolean(); settings.coldSweatWaterEffects = buf.readBoolean();
        settings.sanityDrainMultiplier = buf.readFloat(); settings.sanityRecoveryMultiplier = buf.readFloat();
        settings.sanityDarknessEnabled = buf.readBoolean(); settings.sanityMonsterDrainEnabled = buf.readBoolean(); settings.sanityInnerEntitiesEnabled = buf.readBoolean();
        settings.zaSightRange = buf.readInt(); settings.zaSpeedBoost = buf.readFloat();
        settings.eaiMinerChance = buf.readInt(); settings.eaiCreeperBreachChance = buf.readInt();
        settings.eaiCreeperLaunchEnabled = buf.readBoolean(); settings.eaiPickUpAndThrowEnabled = buf.readBoolean();
        settings.turretDamageMultiplier = buf.readFloat(); settings.turretMaxPerPlayer = buf.readInt();
        settings.turretPassiveHealing = buf.readBoolean(); settings.turretExplosionImmune = buf.readBoolean();
        // The last read, matching the final write in toBytes.
        settings.voicelessSneakMultiplier = buf.readFloat();
        return settings;
    }

    /**
     * The lock is only stored. No setter below consults it before changing a value.
     */
    public boolean isLocked() { return isLocked; } public void setLocked(boolean locked) { isLocked = locked; }
    /**
     * setPreset changes the tier label without reapplying its values. Call applyPreset to reseed,
     * and expect isCustom to compare against the new label either way.
     */
    public ThreatPreset getPreset() { return preset; } public void setPreset(ThreatPreset preset) { this.preset = preset; }
    /**
     * Overrides the preset's choice until the next applyPreset call, which resets it from
     * isExponential.
     */
    public boolean isExponentialScaling() { return exponentialScaling; } public void setExponentialScaling(boolean exponentialScaling) { this.exponentialScaling = exponentialScaling; }
    public boolean isMasterHordesEnabled() { return masterHordesEnabled; } public void setMasterHordesEnabled(boolean masterHordesEnabled) { this.masterHordesEnabled = masterHordesEnabled; }
    public boolean isMasterLSOEnabled() { return masterLSOEnabled; } public void setMasterLSOEnabled(boolean masterLSOEnabled) { this.masterLSOEnabled = masterLSOEnabled; }
    public boolean isMasterDietEnabled() { return masterDietEnabled; } public void setMasterDietEnabled(boolean masterDietEnabled) { this.masterDietEnabled = masterDietEnabled; }

    /**
     * Plain boolean accessors for the module toggles. applyPreset replaces these values on each
     * call, except when a tier reaches the default branch.
     */
    public boolean isHordeEnabled() { return hordeEnabled; } public void setHordeEnabled(boolean hordeEnabled) { this.hordeEnabled = hordeEnabled; }
    public boolean isFatigueEnabled() { return fatigueEnabled; } public void setFatigueEnabled(boolean e) { this.fatigueEnabled = e; }
    public boolean isTemperatureEnabled() { return temperatureEnabled; } public void setTemperatureEnabled(boolean e) { this.temperatureEnabled = e; }
    public boolean isThirstEnabled() { return thirstEnabled; } public void setThirstEnabled(boolean e) { this.thirstEnabled = e; }
    public boolean isBodyDamageEnabled() { return bodyDamageEnabled; } public void setBodyDamageEnabled(boolean e) { this.bodyDamageEnabled = e; }
    public boolean isHealthOverhaulEnabled() { return healthOverhaulEnabled; } public void setHealthOverhaulEnabled(boolean e) { this.healthOverhaulEnabled = e; }
    public boolean isNutritionEnabled() { return nutritionEnabled; } public void setNutritionEnabled(boolean e) { this.nutritionEnabled = e; }

    /**
     * None of the float and int setters in this block clamps, so callers must keep values sensible
     * themselves. A zero frequency or near-zero growth changes calculateScaledWaveSize's branch.
     */
    public float getZombieHealthMultiplier() { return zombieHealthMultiplier; } public void setZombieHealthMultiplier(float v) { this.zombieHealthMultiplier = v; }
    public float getZombieDamageMultiplier() { return zombieDamageMultiplier; } public void setZombieDamageMultiplier(float zombieDamageMultiplier) { this.zombieDamageMultiplier = zombieDamageMultiplier; }
    public float getZombieSpeedMultiplier() { return zombieSpeedMultiplier; } public void setZombieSpeedMultiplier(float zombieSpeedMultiplier) { this.zombieSpeedMultiplier = zombieSpeedMultiplier; }
    public float getDailyHealthScaling() { return dailyHealthScaling; } public void setDailyHealthScaling(float dailyHealthScaling) { this.dailyHealthScaling = dailyHealthScaling; }
    public float getDailyDamageScaling() { return dailyDamageScaling; } public void setDailyDamageScaling(float dailyDamageScaling) { this.dailyDamageScaling = dailyDamageScaling; }
    public float getDailySpeedScaling() { return dailySpeedScaling; } public void setDailySpeedScaling(float dailySpeedScaling) { this.dailySpeedScaling = dailySpeedScaling; }
    /**
     * Setting zero or less makes calculateScaledWaveSize return the flat capped size on every day.
     */
    public int getHordeFrequencyDays() { return hordeFrequencyDays; } public void setHordeFrequencyDays(int hordeFrequencyDays) { this.hordeFrequencyDays = hordeFrequencyDays; }
    public int getHordeWaveSize() { return hordeWaveSize; } public void setHordeWaveSize(int hordeWaveSize) { this.hordeWaveSize = hordeWaveSize; }
    public float getHordeWaveGrowth() { return hordeWaveGrowth; } public void setHordeWaveGrowth(float hordeWaveGrowth) { this.hordeWaveGrowth = hordeWaveGrowth; }
    public int getHordeAggroRadius() { return hordeAggroRadius; } public void setHordeAggroRadius(int hordeAggroRadius) { this.hordeAggroRadius = hordeAggroRadius; }
    public boolean isInfectionEnabled() { return infectionEnabled; } public void setInfectionEnabled(boolean infectionEnabled) { this.infectionEnabled = infectionEnabled; }
    public float getInfectionResistance() { return infectionResistance; } public void setInfectionResistance(float infectionResistance) { this.infectionResistance = infectionResistance; }
    public boolean isZombiesBurnInSunlight() { return zombiesBurnInSunlight; } public void setZombiesBurnInSunlight(boolean zombiesBurnInSunlight) { this.zombiesBurnInSunlight = zombiesBurnInSunlight; }
    public boolean isCanSleepDuringHorde() { return canSleepDuringHorde; } public void setCanSleepDuringHorde(boolean canSleepDuringHorde) { this.canSleepDuringHorde = canSleepDuringHorde; }
    public float getHordeEntitySpeed() { return hordeEntitySpeed; } public void setHordeEntitySpeed(float hordeEntitySpeed) { this.hordeEntitySpeed = hordeEntitySpeed; }
    public boolean isDangerousHeatCold() { return dangerousHeatCold; } public void setDangerousHeatCold(boolean dangerousHeatCold) { this.dangerousHeatCold = dangerousHeatCold; }
    public boolean isWetnessEnabled() { return wetnessEnabled; } public void setWetnessEnabled(boolean wetnessEnabled) { this.wetnessEnabled = wetnessEnabled; }
    public boolean isNaturalRegeneration() { return naturalRegeneration; } public void setNaturalRegeneration(boolean naturalRegeneration) { this.naturalRegeneration = naturalRegeneration; }
    /**
     * The headshot multiplier setter stores any float, including values below 1.
     */
    public float getHeadshotMultiplier() { return headshotMultiplier; } public void setHeadshotMultiplier(float value) { this.headshotMultiplier = value; }
    public int getHeartsLostOnDeath() { return heartsLostOnDeath; } public void setHeartsLostOnDeath(int heartsLostOnDeath) { this.heartsLostOnDeath = heartsLostOnDeath; }
    public int getDeathPenaltyLoss() { return deathPenaltyLoss; } public void setDeathPenaltyLoss(int value) { this.deathPenaltyLoss = value; }
    public boolean isDietDebuffsEnabled() { return dietDebuffsEnabled; } public void setDietDebuffsEnabled(boolean e) { this.dietDebuffsEnabled = e; }
    public boolean isDietBuffsEnabled() { return dietBuffsEnabled; } public void setDietBuffsEnabled(boolean e) { this.dietBuffsEnabled = e; }

    public boolean isHordeStacking() { return hordeStacking; } public void setHordeStacking(boolean hordeStacking) { this.hordeStacking = hordeStacking; }
    public boolean isHordeMultiplying() { return hordeMultiplying; } public void setHordeMultiplying(boolean hordeMultiplying) { this.hordeMultiplying = hordeMultiplying; }
    public int getHordeSmashingPower() { return hordeSmashingPower; } public void setHordeSmashingPower(int hordeSmashingPower) { this.hordeSmashingPower = hordeSmashingPower; }
    public int getSpawnDensity() { return spawnDensity; } public void setSpawnDensity(int spawnDensity) { this.spawnDensity = spawnDensity; }
    public int getSpawnDistanceRadius() { return spawnDistanceRadius; } public void setSpawnDistanceRadius(int spawnDistanceRadius) { this.spawnDistanceRadius = spawnDistanceRadius; }

    /**
     * deathPenaltyEnabled survives applyPreset, unlike deathPenaltyDays, which the switch resets
     * per tier.
     */
    public boolean isDeathPenaltyEnabled() { return deathPenaltyEnabled; } public void setDeathPenaltyEnabled(boolean deathPenaltyEnabled) { this.deathPenaltyEnabled = deathPenaltyEnabled; }
    public int getDeathPenaltyDays() { return deathPenaltyDays; } public void setDeathPenaltyDays(int deathPenaltyDays) { this.deathPenaltyDays = deathPenaltyDays; }

    public boolean isMasterEggsZombiesEnabled() { return masterEggsZombiesEnabled; } public void setMasterEggsZombiesEnabled(boolean e) { this.masterEggsZombiesEnabled = e; }
    public boolean isEggsScalingEnabled() { return eggsScalingEnabled; } public void setEggsScalingEnabled(boolean e) { this.eggsScalingEnabled = e; }
    public float getEggsHpMultiplier() { return eggsHpMultiplier; } public void setEggsHpMultiplier(float v) { this.eggsHpMultiplier = v; }
    public float getEggsDamageMultiplier() { return eggsDamageMultiplier; } public void setEggsDamageMultiplier(float v) { this.eggsDamageMultiplier = v; }

    public boolean isMasterAirdropEnabled() { return masterAirdropEnabled; } public void setMasterAirdropEnabled(boolean e) { this.masterAirdropEnabled = e; }
    public boolean isAirdropEnabled() { return airdropEnabled; } public void setAirdropEnabled(boolean e) { this.airdropEnabled = e; }
    public int getAirdropFrequencyDays() { return airdropFrequencyDays; } public void setAirdropFrequencyDays(int value) { this.airdropFrequencyDays = value; }
    /**
     * A manual unlock is overwritten the next time applyPreset runs for one of the four locked
     * tiers.
     */
    public boolean isAirdropLocked() { return airdropLocked; } public void setAirdropLocked(boolean e) { this.airdropLocked = e; }
    public int getAirdropDistance() { return airdropDistance; } public void setAirdropDistance(int value) { this.airdropDistance = value; }

    public boolean isApocalypsePhasesEnabled() { return apocalypsePhasesEnabled; } public void setApocalypsePhasesEnabled(boolean e) { this.apocalypsePhasesEnabled = e; }
    public boolean isPhaseAnnouncementsEnabled() { return phaseAnnouncementsEnabled; } public void setPhaseAnnouncementsEnabled(boolean e) { this.phaseAnnouncementsEnabled = e; }
    public boolean isGearScalingEnabled() { return gearScalingEnabled; } public void setGearScalingEnabled(boolean e) { this.gearScalingEnabled = e; }
    /**
     * No range check, unlike most int setters declared later in the class.
     */
    public int getGearScalingWeight() { return gearScalingWeight; } public void setGearScalingWeight(int value) { this.gearScalingWeight = value; }
    public boolean isHordeVictoryRewardEnabled() { return hordeVictoryRewardEnabled; } public void setHordeVictoryRewardEnabled(boolean e) { this.hordeVictoryRewardEnabled = e; }

    public boolean isCustomDayCycleEnabled() { return customDayCycleEnabled; } public void setCustomDayCycleEnabled(boolean e) { this.customDayCycleEnabled = e; }
    /**
     * Clamps to 15..60 minutes: 10 becomes 15, 90 becomes 60 and 28 is kept. Since isCustom
     * compares against the preset default, a clamped value can leave the settings custom.
     */
    public int getDayLengthMinutes() { return dayLengthMinutes; } public void setDayLengthMinutes(int value) { this.dayLengthMinutes = Math.max(15, Math.min(60, value)); }
    /**
     * Clamps to 50..80 percent, so 95 is stored as 80 and 40 as 50.
     */
    public int getDaylightRatioPercent() { return daylightRatioPercent; } public void setDaylightRatioPercent(int value) { this.daylightRatioPercent = Math.max(50, Math.min(80, value)); }
    /**
     * Clamps to 40..200. A request of 10 becomes 40, which then caps calculateScaledWaveSize at 40
     * rather than at its floor of 20.
     */
    public int getHordeMobCap() { return hordeMobCap; } public void setHordeMobCap(int value) { this.hordeMobCap = Math.max(40, Math.min(200, value)); }
    public boolean isHudEnabled() { return hudEnabled; } public void setHudEnabled(boolean hudEnabled) { this.hudEnabled = hudEnabled; }
    /**
     * A null argument becomes TOP_CENTER, keeping the field non-null for save, which calls name()
     * on it.
     */
    public HudPosition getHudPosition() { return hudPosition; } public void setHudPosition(HudPosition position) { this.hudPosition = position != null ? position : HudPosition.TOP_CENTER; }
    /**
     * A null argument becomes COMPACT, for the same reason as the position setter.
     */
    public HudStyle getHudStyle() { return hudStyle; } public void setHudStyle(HudStyle style) { this.hudStyle = style != null ? style : HudStyle.COMPACT; }
    public boolean isNewDayBannerEnabled() { return newDayBannerEnabled; } public void setNewDayBannerEnabled(boolean e) { this.newDayBannerEnabled = e; }

    public boolean isMasterZombieAwarenessEnabled() { return masterZombieAwarenessEnabled; } public void setMasterZombieAwarenessEnabled(boolean e) { this.masterZombieAwarenessEnabled = e; }
    public boolean isZaSoundSense() { return zaSoundSense; } public void setZaSoundSense(boolean e) { this.zaSoundSense = e; }
    public boolean isZaScentSense() { return zaScentSense; } public void setZaScentSense(boolean e) { this.zaScentSense = e; }
    public boolean isZaLightSense() { return zaLightSense; } public void setZaLightSense(boolean e) { this.zaLightSense = e; }
    public boolean isZaWanderingHordes() { return zaWanderingHordes; } public void setZaWanderingHordes(boolean e) { this.zaWanderingHordes = e; }
    public boolean isZaNoisyPistons() { return zaNoisyPistons; } public void setZaNoisyPistons(boolean e) { this.zaNoisyPistons = e; }
    /**
     * Range clamped to 16..128 and strength to 10..100. For example, 200 becomes 128 and 5 becomes
     * 10 for the strength.
     */
    public int getZaSenseRange() { return zaSenseRange; } public void setZaSenseRange(int value) { this.zaSenseRange = Math.max(16, Math.min(128, value)); }
    public int getZaSenseStrength() { return zaSenseStrength; } public void setZaSenseStrength(int value) { this.zaSenseStrength = Math.max(10, Math.min(100, value)); }

    public boolean isMasterSereneSeasonsEnabled() { return masterSereneSeasonsEnabled; } public void setMasterSereneSeasonsEnabled(boolean e) { this.masterSereneSeasonsEnabled = e; }
    /**
     * Clamps the sub-season length to 2..30 days, so 1 becomes 2 and 45 becomes 30.
     */
    public int getSeasonSubSeasonDays() { return seasonSubSeasonDays; } public void setSeasonSubSeasonDays(int value) { this.seasonSubSeasonDays = Math.max(2, Math.min(30, value)); }
    public boolean isSeasonalCropsEnabled() { return seasonalCropsEnabled; } public void setSeasonalCropsEnabled(boolean e) { this.seasonalCropsEnabled = e; }
    public boolean isWinterThreatModifiersEnabled() { return winterThreatModifiersEnabled; } public void setWinterThreatModifiersEnabled(boolean e) { this.winterThreatModifiersEnabled = e; }
    /**
     * Clamps the armor bonus to 0..10. A negative input becomes 0.
     */
    public int getWinterZombieArmorBonus() { return winterZombieArmorBonus; } public void setWinterZombieArmorBonus(int value) { this.winterZombieArmorBonus = Math.max(0, Math.min(10, value)); }

    public boolean isMasterBanditsEnabled() { return masterBanditsEnabled; } public void setMasterBanditsEnabled(boolean e) { this.masterBanditsEnabled = e; }
    /**
     * Start day clamps to 1..30, frequency to 2..30 and group size to 1..12. A requested group of
     * 20 is stored as 12.
     */
    public int getBanditStartDay() { return banditStartDay; } public void setBanditStartDay(int value) { this.banditStartDay = Math.max(1, Math.min(30, value)); }
    public int getBanditFrequencyDays() { return banditFrequencyDays; } public void setBanditFrequencyDays(int value) { this.banditFrequencyDays = Math.max(2, Math.min(30, value)); }
    public int getBanditMaxGroupSize() { return banditMaxGroupSize; } public void setBanditMaxGroupSize(int value) { this.banditMaxGroupSize = Math.max(1, Math.min(12, value)); }
    public boolean isBanditScalingEnabled() { return banditScalingEnabled; } public void setBanditScalingEnabled(boolean e) { this.banditScalingEnabled = e; }

    public boolean isMasterVoicelessEnabled() { return masterVoicelessEnabled; } public void setMasterVoicelessEnabled(boolean e) { this.masterVoicelessEnabled = e; }
    public boolean isVoicelessGunfireAttraction() { return voicelessGunfireAttraction; } public void setVoicelessGunfireAttraction(boolean e) { this.voicelessGunfireAttraction = e; }
    public boolean isVoicelessGeneralSounds() { return voicelessGeneralSounds; } public void setVoicelessGeneralSounds(boolean e) { this.voicelessGeneralSounds = e; }
    public boolean isVoicelessVoiceAttraction() { return voicelessVoiceAttraction; } public void setVoicelessVoiceAttraction(boolean e) { this.voicelessVoiceAttraction = e; }
    public boolean isVoicelessMobSpeedBoost() { return voicelessMobSpeedBoost; } public void setVoicelessMobSpeedBoost(boolean e) { this.voicelessMobSpeedBoost = e; }

    /**
     * These fields are declared after code that uses them, which Java allows. Their initializers
     * still run before the constructor body, so applyPreset(NORMAL) overwrites them like the rest.
     */
    private boolean masterInControlSyncEnabled = true;
    private boolean masterTaczTurretsEnabled = true;
    /**
     * Ammo consumption is off only for PEACEFUL. Turret damage is off for PEACEFUL and EASY.
     */
    private boolean turretsConsumeAmmo = true;
    private boolean turretsTakeDamage = true;
    private boolean turretBetterTargeting = true;
    private boolean puffishSkillsGearSyncEnabled = true;

    private boolean masterTANEnabled = true;
    private boolean masterColdSweatEnabled = true;
    private boolean masterSanityEnabled = true;
    /**
     * True only for HARD, HARD_PLUS, APOCALYPSE and APOCALYPSE_PLUS after applyPreset.
     */
    private boolean sanityHordeDrainBoost = false;

    private boolean masterEnhancedAIEnabled = true;
    /**
     * applyPreset turns this off only for APOCALYPSE_PLUS.
     */
    private boolean enhancedAIPhaseGatedDigging = true;

    private boolean masterEndgameInvasionEnabled = true;
    /**
     * Replaced by the preset's endgame start day on construction. The setter clamps later edits to
     * 1..60.
     */
    private int endgameInvasionStartDay = 25;
    private boolean endgameInvasionScaling = true;

    /**
     * Plain accessors for the late-declared flags. None of these setters has side effects or range
     * checks.
     */
    public boolean isMasterInControlSyncEnabled() { return masterInControlSyncEnabled; } public void setMasterInControlSyncEnabled(boolean e) { this.masterInControlSyncEnabled = e; }
    public boolean isMasterTaczTurretsEnabled() { return masterTaczTurretsEnabled; } public void setMasterTaczTurretsEnabled(boolean e) { this.masterTaczTurretsEnabled = e; }
    public boolean isTurretsConsumeAmmo() { return turretsConsumeAmmo; } public void setTurretsConsumeAmmo(boolean e) { this.turretsConsumeAmmo = e; }
    public boolean isTurretsTakeDamage() { return turretsTakeDamage; } public void setTurretsTakeDamage(boolean e) { this.turretsTakeDamage = e; }
    public boolean isTurretBetterTargeting() { return turretBetterTargeting; } public void setTurretBetterTargeting(boolean e) { this.turretBetterTargeting = e; }
    public boolean isPuffishSkillsGearSyncEnabled() { return puffishSkillsGearSyncEnabled; } public void setPuffishSkillsGearSyncEnabled(boolean e) { this.puffishSkillsGearSyncEnabled = e; }

    public boolean isMasterTANEnabled() { return masterTANEnabled; } public void setMasterTANEnabled(boolean e) { this.masterTANEnabled = e; }
    public boolean isMasterColdSweatEnabled() { return masterColdSweatEnabled; } public void setMasterColdSweatEnabled(boolean e) { this.masterColdSweatEnabled = e; }
    public boolean isMasterSanityEnabled() { return masterSanityEnabled; } public void setMasterSanityEnabled(boolean e) { this.masterSanityEnabled = e; }
    public boolean isSanityHordeDrainBoost() { return sanityHordeDrainBoost; } public void setSanityHordeDrainBoost(boolean e) { this.sanityHordeDrainBoost = e; }

    public boolean isMasterEnhancedAIEnabled() { return masterEnhancedAIEnabled; } public void setMasterEnhancedAIEnabled(boolean e) { this.masterEnhancedAIEnabled = e; }
    public boolean isEnhancedAIPhaseGatedDigging() { return enhancedAIPhaseGatedDigging; } public void setEnhancedAIPhaseGatedDigging(boolean e) { this.enhancedAIPhaseGatedDigging = e; }

    public boolean isMasterEndgameInvasionEnabled() { return masterEndgameInvasionEnabled; } public void setMasterEndgameInvasionEnabled(boolean e) { this.masterEndgameInvasionEnabled = e; }
    /**
     * Clamps to 1..60, so 0 becomes 1 and 75 becomes 60.
     */
    public int getEndgameInvasionStartDay() { return endgameInvasionStartDay; } public void setEndgameInvasionStartDay(int value) { this.endgameInvasionStartDay = Math.max(1, Math.min(60, value)); }
    public boolean isEndgameInvasionScaling() { return endgameInvasionScaling; } public void setEndgameInvasionScaling(boolean e) { this.endgameInvasionScaling = e; }
    public boolean isDirectorEventsEnabled() { return directorEventsEnabled; } public void setDirectorEventsEnabled(boolean e) { this.directorEventsEnabled = e; }
    /**
     * Clamps to 2..14 days: 1 becomes 2 and 20 becomes 14.
     */
    public int getDirectorEventIntervalDays() { return directorEventIntervalDays; } public void setDirectorEventIntervalDays(int value) { this.directorEventIntervalDays = Math.max(2, Math.min(14, value)); }

    public boolean isBaseHeatEnabled() { return baseHeatEnabled; } public void setBaseHeatEnabled(boolean e) { this.baseHeatEnabled = e; }
    /**
     * Clamps sensitivity to 25..200, so 10 becomes 25.
     */
    public int getBaseHeatSensitivity() { return baseHeatSensitivity; } public void setBaseHeatSensitivity(int value) { this.baseHeatSensitivity = Math.max(25, Math.min(200, value)); }
    public boolean isEliteZombiesEnabled() { return eliteZombiesEnabled; } public void setEliteZombiesEnabled(boolean e) { this.eliteZombiesEnabled = e; }
    /**
     * Clamps elite chance to 0..50 percent, so 80 becomes 50.
     */
    public int getEliteSpawnChancePercent() { return eliteSpawnChancePercent; } public void setEliteSpawnChancePercent(int value) { this.eliteSpawnChancePercent = Math.max(0, Math.min(50, value)); }
    /**
     * Clamps to 12000..22000 ticks, so 10000 becomes 12000 and 23000 becomes 22000.
     */
    public int getHordeStartTimeTicks() { return hordeStartTimeTicks; } public void setHordeStartTimeTicks(int value) { this.hordeStartTimeTicks = Math.max(12000, Math.min(22000, value)); }
    /**
     * Non-positive input stores 0. Positive input clamps to 1200..12000, so 500 becomes 1200 and
     * 20000 becomes 12000; at 20 ticks per second that is 60 to 600 seconds.
     */
    public int getHordeDurationTicks() { return hordeDurationTicks; } public void setHordeDurationTicks(int value) { this.hordeDurationTicks = value <= 0 ? 0 : Math.max(1200, Math.min(12000, value)); }
    /**
     * Clamps to 200..2400 ticks, so 100 becomes 200.
     */
    public int getHordeSpawnIntervalTicks() { return hordeSpawnIntervalTicks; } public void setHordeSpawnIntervalTicks(int value) { this.hordeSpawnIntervalTicks = Math.max(200, Math.min(2400, value)); }
    public boolean isHordeZombiePlayers() { return hordeZombiePlayers; } public void setHordeZombiePlayers(boolean e) { this.hordeZombiePlayers = e; }
    /**
     * Both multipliers clamp to 0.2..3.0, so 0.1 becomes 0.2 and 4.0 becomes 3.0.
     */
    public float getLsoBodyDamageMultiplier() { return lsoBodyDamageMultiplier; } public void setLsoBodyDamageMultiplier(float value) { this.lsoBodyDamageMultiplier = Math.max(0.2F, Math.min(3.0F, value)); }
    public float getLsoThirstDrainMultiplier() { return lsoThirstDrainMultiplier; } public void setLsoThirstDrainMultiplier(float value) { this.lsoThirstDrainMultiplier = Math.max(0.2F, Math.min(3.0F, value)); }
    public boolean isTanTemperatureEnabled() { return tanTemperatureEnabled; } public void setTanTemperatureEnabled(boolean e) { this.tanTemperatureEnabled = e; }
    public boolean isTanThirstEnabled() { return tanThirstEnabled; } public void setTanThirstEnabled(boolean e) { this.tanThirstEnabled = e; }
    /**
     * Clamps to 1.0..10.0, so 0.5 becomes 1.0.
     */
    public float getTanThirstExhaustion() { return tanThirstExhaustion; } public void setTanThirstExhaustion(float value) { this.tanThirstExhaustion = Math.max(1.0F, Math.min(10.0F, value)); }
    public boolean isTanPreventSprint() { return tanPreventSprint; } public void setTanPreventSprint(boolean e) { this.tanPreventSprint = e; }
    public boolean isTanHandDrinking() { return tanHandDrinking; } public void setTanHandDrinking(boolean e) { this.tanHandDrinking = e; }
    /**
     * The rate clamps to 0.2..2.5. The damage scale clamps to 0.0..2.5, so it alone can be set to
     * 0.
     */
    public float getColdSweatTempRate() { return coldSweatTempRate; } public void setColdSweatTempRate(float value) { this.coldSweatTempRate = Math.max(0.2F, Math.min(2.5F, value)); }
    public float getColdSweatDamageScale() { return coldSweatDamageScale; } public void setColdSweatDamageScale(float value) { this.coldSweatDamageScale = Math.max(0.0F, Math.min(2.5F, value)); }
    public boolean isColdSweatRequireThermometer() { return coldSweatRequireThermometer; } public void setColdSweatRequireThermometer(boolean e) { this.coldSweatRequireThermometer = e; }
    public boolean isColdSweatGraceEnabled() { return coldSweatGraceEnabled; } public void setColdSweatGraceEnabled(boolean e) { this.coldSweatGraceEnabled = e; }
    public boolean isColdSweatWaterEffects() { return coldSweatWaterEffects; } public void setColdSweatWaterEffects(boolean e) { this.coldSweatWaterEffects = e; }
    /**
     * Drain and recovery multipliers clamp to 0.2..3.0, so 0 becomes 0.2.
     */
    public float getSanityDrainMultiplier() { return sanityDrainMultiplier; } public void setSanityDrainMultiplier(float value) { this.sanityDrainMultiplier = Math.max(0.2F, Math.min(3.0F, value)); }
    public float getSanityRecoveryMultiplier() { return sanityRecoveryMultiplier; } public void setSanityRecoveryMultiplier(float value) { this.sanityRecoveryMultiplier = Math.max(0.2F, Math.min(3.0F, value)); }
    public boolean isSanityDarknessEnabled() { return sanityDarknessEnabled; } public void setSanityDarknessEnabled(boolean e) { this.sanityDarknessEnabled = e; }
    public boolean isSanityMonsterDrainEnabled() { return sanityMonsterDrainEnabled; } public void setSanityMonsterDrainEnabled(boolean e) { this.sanityMonsterDrainEnabled = e; }
    public boolean isSanityInnerEntitiesEnabled() { return sanityInnerEntitiesEnabled; } public void setSanityInnerEntitiesEnabled(boolean e) { this.sanityInnerEntitiesEnabled = e; }
    /**
     * Clamps to 16..64, so 100 becomes 64.
     */
    public int getZaSightRange() { return zaSightRange; } public void setZaSightRange(int value) { this.zaSightRange = Math.max(16, Math.min(64, value)); }
    /**
     * Clamps to 0.0..0.35, so 0.5 becomes 0.35 and a negative value becomes 0.
     */
    public float getZaSpeedBoost() { return zaSpeedBoost; } public void setZaSpeedBoost(float value) { this.zaSpeedBoost = Math.max(0.0F, Math.min(0.35F, value)); }
    /**
     * Both chance setters clamp to 0..100, so 150 becomes 100.
     */
    public int getEaiMinerChance() { return eaiMinerChance; } public void setEaiMinerChance(int value) { this.eaiMinerChance = Math.max(0, Math.min(100, value)); }
    public int getEaiCreeperBreachChance() { return eaiCreeperBreachChance; } public void setEaiCreeperBreachChance(int value) { this.eaiCreeperBreachChance = Math.max(0, Math.min(100, value)); }
    public boolean isEaiCreeperLaunchEnabled() { return eaiCreeperLaunchEnabled; } public void setEaiCreeperLaunchEnabled(boolean e) { this.eaiCreeperLaunchEnabled = e; }
    public boolean isEaiPickUpAndThrowEnabled() { return eaiPickUpAndThrowEnabled; } public void setEaiPickUpAndThrowEnabled(boolean e) { this.eaiPickUpAndThrowEnabled = e; }
    /**
     * Clamps to 0.25..3.0. setTurretMaxPerPlayer keeps 1..32, so 0 becomes 1.
     */
    public float getTurretDamageMultiplier() { return turretDamageMultiplier; } public void setTurretDamageMultiplier(float value) { this.turretDamageMultiplier = Math.max(0.25F, Math.min(3.0F, value)); }
    public int getTurretMaxPerPlayer() { return turretMaxPerPlayer; } public void setTurretMaxPerPlayer(int value) { this.turretMaxPerPlayer = Math.max(1, Math.min(32, value)); }
    public boolean isTurretPassiveHealing() { return turretPassiveHealing; } public void setTurretPassiveHealing(boolean e) { this.turretPassiveHealing = e; }
    public boolean isTurretExplosionImmune() { return turretExplosionImmune; } public void setTurretExplosionImmune(boolean e) { this.turretExplosionImmune = e; }
    /**
     * Clamps to 0.1..1.0, so 0 becomes 0.1 and 1.5 becomes 1.0.
     */
    public float getVoicelessSneakMultiplier() { return voicelessSneakMultiplier; } public void setVoicelessSneakMultiplier(float value) { this.voicelessSneakMultiplier = Math.max(0.1F, Math.min(1.0F, value)); }
}
