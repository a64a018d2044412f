/*
 * Defines nine difficulty presets, each carrying a fixed block of constructor values (base stat
 * multipliers, per-day scaling, horde cadence and size) plus many per-preset defaults computed by
 * switch expressions over the constant itself. Display text is looked up through
 * ThreatDirectorLang with keys built from the constant name, and the stored color code is prefixed
 * to that text to build a chat Component. The constants form five standard tiers and four plus
 * tiers flagged exponential, which the two static arrays at the end list in ascending order. Every
 * field is final and every getter is a pure lookup, so calls need no ordering.
 */
package com.brivevik.threatdirector.client.screen;

import com.brivevik.threatdirector.core.ThreatDirectorLang;

import net.minecraft.network.chat.Component;

public enum ThreatPreset {
    /**
     * Positional arguments follow the constructor: name, color code, exponential flag, then base
     * health, damage and speed multipliers, daily health, damage and speed scaling, horde
     * frequency in days, horde wave size, wave growth and tooltip. PEACEFUL keeps neutral 1.0 base
     * multipliers and zeroes every scaling and horde value.
     */
    PEACEFUL("Barışçıl", "§f", false,
            1.0f, 1.0f, 1.0f,
            0.0f, 0.0f, 0.0f,
            0, 0, 0.0f,
            ""),

    /**
     * Across the standard tiers EASY through APOCALYPSE every scaling, wave size and growth value
     * rises, while hordeFrequencyDays falls 10, 7, 5, 4.
     */
    EASY("Kolay", "§a", false,
            0.80f, 0.80f, 0.92f,
            0.008f, 0.006f, 0.001f,
            10, 8, 0.015f,
            ""),

    NORMAL("Normal", "§e", false,
            1.00f, 1.00f, 1.00f,
            0.015f, 0.012f, 0.0025f,
            7, 12, 0.025f,
            ""),

    HARD("Zor", "§6", false,
            1.25f, 1.15f, 1.05f,
            0.028f, 0.020f, 0.005f,
            5, 18, 0.035f,
            ""),

    APOCALYPSE("Kıyamet", "§c", false,
            1.50f, 1.35f, 1.10f,
            0.045f, 0.032f, 0.010f,
            4, 26, 0.050f,
            ""),

    /**
     * Each plus tier sits strictly between its own tier and the next one up in every multiplier
     * and scaling column, e.g. EASY_PLUS base health 0.85 between EASY 0.80 and NORMAL 1.00.
     * APOCALYPSE_PLUS exceeds APOCALYPSE in every column except hordeFrequencyDays, which drops
     * from 4 to 3.
     */
    EASY_PLUS("Kolay+", "§2", true,
            0.85f, 0.85f, 0.95f,
            0.012f, 0.010f, 0.002f,
            8, 10, 0.020f,
            ""),

    NORMAL_PLUS("Normal+", "§b", true,
            1.05f, 1.05f, 1.02f,
            0.022f, 0.018f, 0.004f,
            6, 15, 0.030f,
            ""),

    HARD_PLUS("Zor+", "§d", true,
            1.30f, 1.20f, 1.06f,
            0.038f, 0.028f, 0.008f,
            4, 22, 0.045f,
            ""),

    APOCALYPSE_PLUS("Kıyamet+", "§4", true,
            1.60f, 1.40f, 1.12f,
            0.060f, 0.045f, 0.014f,
            3, 30, 0.060f,
            "");

    private final String displayName;
    private final String colorCode;
    /**
     * Set only on the four plus constants; this enum stores and returns it but applies no formula
     * with it.
     */
    private final boolean isExponential;

    /**
     * Base multipliers are exactly 1.0 for PEACEFUL and NORMAL and fall below 1.0 only for EASY
     * and EASY_PLUS.
     */
    private final float baseHealthMultiplier;
    private final float baseDamageMultiplier;
    private final float baseSpeedMultiplier;

    /**
     * Zero only for PEACEFUL; in every other preset health scaling exceeds damage scaling, which
     * exceeds speed scaling.
     */
    private final float dailyHealthScaling;
    private final float dailyDamageScaling;
    private final float dailySpeedScaling;

    /**
     * PEACEFUL is the only preset with 0 here, which matters wherever the value is used as a
     * divisor or modulus.
     */
    private final int hordeFrequencyDays;
    private final int hordeWaveSize;
    private final float hordeWaveGrowth;

    private final String tooltipText;

    ThreatPreset(String displayName, String colorCode, boolean isExponential,
                 float baseH, float baseD, float baseS,
                 float scaleH, float scaleD, float scaleS,
                 int hordeFreq, int hordeSize, float hordeGrowth,
                 String tooltip) {
        this.displayName = displayName;
        this.colorCode = colorCode;
        this.isExponential = isExponential;
        this.baseHealthMultiplier = baseH;
        this.baseDamageMultiplier = baseD;
        this.baseSpeedMultiplier = baseS;
        this.dailyHealthScaling = scaleH;
        this.dailyDamageScaling = scaleD;
        this.dailySpeedScaling = scaleS;
        this.hordeFrequencyDays = hordeFreq;
        this.hordeWaveSize = hordeSize;
        this.hordeWaveGrowth = hordeGrowth;
        this.tooltipText = tooltip;
    }

    public String getDisplayName() {
        // Lowercasing with Locale.ROOT keeps the key independent of the JVM default locale;
        // NORMAL_PLUS resolves through threatdirector.preset.normal_plus.
        return ThreatDirectorLang.get("threatdirector.preset." + name().toLowerCase(java.util.Locale.ROOT));
    }

    public String getColorCode() {
        return colorCode;
    }

    public boolean isExponential() {
        return isExponential;
    }

    public float getBaseHealthMultiplier() {
        return baseHealthMultiplier;
    }

    public float getBaseDamageMultiplier() {
        return baseDamageMultiplier;
    }

    public float getBaseSpeedMultiplier() {
        return baseSpeedMultiplier;
    }

    public float getDailyHealthScaling() {
        return dailyHealthScaling;
    }

    public float getDailyDamageScaling() {
        return dailyDamageScaling;
    }

    public float getDailySpeedScaling() {
        return dailySpeedScaling;
    }

    public int getHordeFrequencyDays() {
        return hordeFrequencyDays;
    }

    public int getHordeWaveSize() {
        return hordeWaveSize;
    }

    public float getHordeWaveGrowth() {
        return hordeWaveGrowth;
    }

    public String getTooltipText() {
        // Uses the getDisplayName key with a .desc suffix, e.g. threatdirector.preset.hard.desc
        // for HARD.
        return ThreatDirectorLang.get("threatdirector.preset." + name().toLowerCase(java.util.Locale.ROOT) + ".desc");
    }

    public Component getFormattedName() {
        // The section-sign color code travels inside the literal text rather than as a Component
        // style, so it colors whatever the lang lookup returns.
        return Component.literal(colorCode + getDisplayName());
    }


    /**
     * Each base and plus pair shares one value, falling from 2.5 for the easy tiers to 1.5 for the
     * apocalypse tiers, with PEACEFUL neutral at 1.0. This switch has no default, so adding a
     * constant without a case fails to compile; the same holds for every default-free switch
     * below, whereas switches with a default silently give a new constant the default value.
     */
    public float getHeadshotMultiplier() {
        return switch (this) {
            case EASY, EASY_PLUS -> 2.5f;
            case NORMAL, NORMAL_PLUS -> 2.0f;
            case HARD, HARD_PLUS -> 1.75f;
            case APOCALYPSE, APOCALYPSE_PLUS -> 1.5f;
            case PEACEFUL -> 1.0f;
        };
    }

    /**
     * HARD groups with NORMAL_PLUS and HARD_PLUS at 1, so NORMAL_PLUS is the only plus tier that
     * loses more than its base tier.
     */
    public int getHeartsLostOnDeath() {
        return switch (this) {
            case PEACEFUL, EASY, NORMAL, EASY_PLUS -> 0;
            case HARD, NORMAL_PLUS, HARD_PLUS -> 1;
            case APOCALYPSE, APOCALYPSE_PLUS -> 2;
        };
    }

    /**
     * Plus tiers sit between neighbouring base tiers (EASY_PLUS 35 between 25 and 50, HARD_PLUS 85
     * between 75 and 100), while APOCALYPSE_PLUS shares APOCALYPSE's 100.
     */
    public int getDeathPenaltyLoss() {
        return switch (this) {
            case PEACEFUL -> 0;
            case EASY -> 25;
            case NORMAL -> 50;
            case HARD -> 75;
            case APOCALYPSE, APOCALYPSE_PLUS -> 100;
            case EASY_PLUS -> 35;
            case NORMAL_PLUS -> 65;
            case HARD_PLUS -> 85;
        };
    }

    /**
     * Runs opposite to difficulty: PEACEFUL gets the most days, 5, and both apocalypse tiers 0.
     */
    public int getDeathPenaltyDays() {
        return switch (this) {
            case PEACEFUL -> 5;
            case EASY, EASY_PLUS -> 3;
            case NORMAL, NORMAL_PLUS -> 2;
            case HARD, HARD_PLUS -> 1;
            case APOCALYPSE, APOCALYPSE_PLUS -> 0;
        };
    }

    /**
     * Falls from 1.0 for PEACEFUL to 0.0 for both apocalypse tiers; each lower plus tier is
     * slightly below its base tier, e.g. NORMAL 0.25 and NORMAL_PLUS 0.20.
     */
    public float getInfectionResistance() {
        return switch (this) {
            case PEACEFUL -> 1.0f;
            case EASY -> 0.50f;
            case NORMAL -> 0.25f;
            case HARD -> 0.10f;
            case APOCALYPSE, APOCALYPSE_PLUS -> 0.00f;
            case EASY_PLUS -> 0.40f;
            case NORMAL_PLUS -> 0.20f;
            case HARD_PLUS -> 0.05f;
        };
    }

    /**
     * Only APOCALYPSE, HARD_PLUS and APOCALYPSE_PLUS return false; the same three constants are
     * the ones enabled by getDefaultEaiPickUpAndThrowEnabled.
     */
    public boolean isNaturalRegeneration() {
        return switch (this) {
            case APOCALYPSE, HARD_PLUS, APOCALYPSE_PLUS -> false;
            default -> true;
        };
    }

    /**
     * True from HARD and NORMAL_PLUS upward; PEACEFUL, EASY, NORMAL and EASY_PLUS return false.
     */
    public boolean isBodyDamageEnabled() {
        return switch (this) {
            case PEACEFUL, EASY, NORMAL, EASY_PLUS -> false;
            default -> true;
        };
    }

    /**
     * Heat and cold, wetness and diet debuffs share one rule, off for PEACEFUL and both easy
     * tiers, so keep the three in step when the rule changes.
     */
    public boolean isDangerousHeatCold() {
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> false;
            default -> true;
        };
    }

    public boolean isWetnessEnabled() {
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> false;
            default -> true;
        };
    }

    public boolean isDietDebuffsEnabled() {
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> false;
            default -> true;
        };
    }

    /**
     * Wider than the debuff rule: only PEACEFUL is excluded, so both easy tiers get diet buffs
     * without diet debuffs.
     */
    public boolean isDietBuffsEnabled() {
        return this != PEACEFUL;
    }

    /**
     * Values fall as difficulty rises: EASY_PLUS 8, NORMAL 6, NORMAL_PLUS 4, HARD 3, APOCALYPSE
     * and HARD_PLUS 2, APOCALYPSE_PLUS 1, with 0 for PEACEFUL and EASY.
     */
    public int getHordeSmashingPower() {
        return switch (this) {
            case PEACEFUL, EASY -> 0;
            case NORMAL -> 6;
            case HARD -> 3;
            case APOCALYPSE, HARD_PLUS -> 2;
            case EASY_PLUS -> 8;
            case NORMAL_PLUS -> 4;
            case APOCALYPSE_PLUS -> 1;
        };
    }

    public int getDefaultDayLengthMinutes() {
        // PEACEFUL alone gets 30; every other preset gets 28.
        return this == PEACEFUL ? 30 : 28;
    }

    public int getDefaultDaylightRatioPercent() {
        // Falls from 80 for PEACEFUL to 52 for APOCALYPSE_PLUS; each plus tier lies between its
        // base tier and the next, e.g. HARD_PLUS 60 between HARD 64 and APOCALYPSE 56.
        return switch (this) {
            case PEACEFUL -> 80;
            case EASY -> 78;
            case NORMAL -> 72;
            case HARD -> 64;
            case APOCALYPSE -> 56;
            case EASY_PLUS -> 75;
            case NORMAL_PLUS -> 68;
            case HARD_PLUS -> 60;
            case APOCALYPSE_PLUS -> 52;
        };
    }

    public int getDefaultHordeStartTimeTicks() {
        // Harder presets start earlier, from 15000 down to 13000; NORMAL_PLUS at 14000 is the only
        // value no other constant shares.
        return switch (this) {
            case PEACEFUL, EASY -> 15000;
            case NORMAL, EASY_PLUS -> 14500;
            case HARD, HARD_PLUS -> 13500;
            case APOCALYPSE, APOCALYPSE_PLUS -> 13000;
            case NORMAL_PLUS -> 14000;
        };
    }

    public int getDefaultHordeDurationTicks() {
        // PEACEFUL returns 0; the rest range from 2400 to 7600 ticks, which at Minecraft's
        // standard 20 ticks per second is 2 to about 6.3 minutes, NORMAL's 3600 being 3 minutes.
        return switch (this) {
            case PEACEFUL -> 0;
            case EASY -> 2400;
            case NORMAL -> 3600;
            case HARD -> 5000;
            case APOCALYPSE -> 6600;
            case EASY_PLUS -> 3000;
            case NORMAL_PLUS -> 4200;
            case HARD_PLUS -> 5800;
            case APOCALYPSE_PLUS -> 7600;
        };
    }

    public int getDefaultHordeSpawnIntervalTicks() {
        // Shorter intervals for harder presets, 1200 ticks down to 800.
        return switch (this) {
            case PEACEFUL, EASY -> 1200;
            case NORMAL, EASY_PLUS -> 1100;
            case HARD -> 950;
            case APOCALYPSE -> 850;
            case NORMAL_PLUS -> 1000;
            case HARD_PLUS -> 900;
            case APOCALYPSE_PLUS -> 800;
        };
    }

    public int getDefaultGearScalingWeight() {
        // PEACEFUL and EASY give 0, then the standard tiers rise in steps of 25 to 75; plus tiers
        // give 15, 35, 60 and 100.
        return switch (this) {
            case PEACEFUL, EASY -> 0;
            case NORMAL -> 25;
            case HARD -> 50;
            case APOCALYPSE -> 75;
            case EASY_PLUS -> 15;
            case NORMAL_PLUS -> 35;
            case HARD_PLUS -> 60;
            case APOCALYPSE_PLUS -> 100;
        };
    }

    public int getDefaultHordeMobCap() {
        // Each base and plus pair shares a cap; PEACEFUL still returns 40 although its horde
        // duration default is 0.
        return switch (this) {
            case PEACEFUL -> 40;
            case EASY, EASY_PLUS -> 80;
            case NORMAL, NORMAL_PLUS -> 120;
            case HARD, HARD_PLUS -> 150;
            case APOCALYPSE, APOCALYPSE_PLUS -> 180;
        };
    }

    public int getDefaultZaSenseRange() {
        // APOCALYPSE_PLUS at 128 is the only value above APOCALYPSE's 96.
        return switch (this) {
            case PEACEFUL -> 16;
            case EASY -> 32;
            case NORMAL -> 48;
            case HARD -> 72;
            case APOCALYPSE -> 96;
            case EASY_PLUS -> 40;
            case NORMAL_PLUS -> 56;
            case HARD_PLUS -> 88;
            case APOCALYPSE_PLUS -> 128;
        };
    }

    public int getDefaultZaSenseStrength() {
        // Rises from 20 to 100; each lower plus tier falls between neighbours, e.g. EASY_PLUS 50
        // between EASY 40 and NORMAL 60.
        return switch (this) {
            case PEACEFUL -> 20;
            case EASY -> 40;
            case NORMAL -> 60;
            case HARD -> 75;
            case APOCALYPSE -> 90;
            case EASY_PLUS -> 50;
            case NORMAL_PLUS -> 70;
            case HARD_PLUS -> 85;
            case APOCALYPSE_PLUS -> 100;
        };
    }

    public int getDefaultBanditStartDay() {
        // Harder presets start earlier, from day 30 for PEACEFUL down to day 1 for
        // APOCALYPSE_PLUS.
        return switch (this) {
            case PEACEFUL -> 30;
            case EASY -> 15;
            case NORMAL -> 10;
            case HARD -> 5;
            case APOCALYPSE -> 3;
            case EASY_PLUS -> 12;
            case NORMAL_PLUS -> 7;
            case HARD_PLUS -> 4;
            case APOCALYPSE_PLUS -> 1;
        };
    }

    public int getDefaultBanditFrequency() {
        // Base and plus pairs share a value; PEACEFUL's 30 matches its start day.
        return switch (this) {
            case PEACEFUL -> 30;
            case EASY, EASY_PLUS -> 10;
            case NORMAL, NORMAL_PLUS -> 8;
            case HARD, HARD_PLUS -> 6;
            case APOCALYPSE, APOCALYPSE_PLUS -> 4;
        };
    }

    public int getDefaultBanditMaxGroup() {
        // NORMAL_PLUS 4 and APOCALYPSE_PLUS 8 are the only plus tiers not sharing their base
        // tier's value.
        return switch (this) {
            case PEACEFUL -> 1;
            case EASY, EASY_PLUS -> 2;
            case NORMAL -> 3;
            case HARD, HARD_PLUS -> 5;
            case APOCALYPSE -> 6;
            case NORMAL_PLUS -> 4;
            case APOCALYPSE_PLUS -> 8;
        };
    }

    public int getDefaultSubSeasonDays() {
        // The default branch gives 8 to PEACEFUL, EASY, NORMAL, EASY_PLUS and NORMAL_PLUS.
        return switch (this) {
            case HARD, HARD_PLUS -> 7;
            case APOCALYPSE, APOCALYPSE_PLUS -> 6;
            default -> 8;
        };
    }

    public int getDefaultWinterZombieArmor() {
        // Rises in steps of 2 per base and plus pair, from 0 for PEACEFUL and the easy tiers to 6.
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> 0;
            case NORMAL, NORMAL_PLUS -> 2;
            case HARD, HARD_PLUS -> 4;
            case APOCALYPSE, APOCALYPSE_PLUS -> 6;
        };
    }

    public int getDefaultAirdropFrequency() {
        // PEACEFUL, the easy tiers and the normal tiers all return 3; only the hard and apocalypse
        // tiers rise to 4 and 5.
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> 3;
            case NORMAL, NORMAL_PLUS -> 3;
            case HARD, HARD_PLUS -> 4;
            case APOCALYPSE, APOCALYPSE_PLUS -> 5;
        };
    }

    public int getDefaultEndgameStartDay() {
        // Harder presets reach the endgame sooner, from day 60 for PEACEFUL to day 5 for
        // APOCALYPSE_PLUS.
        return switch (this) {
            case PEACEFUL -> 60;
            case EASY -> 35;
            case NORMAL -> 25;
            case HARD -> 15;
            case APOCALYPSE -> 7;
            case EASY_PLUS -> 28;
            case NORMAL_PLUS -> 20;
            case HARD_PLUS -> 12;
            case APOCALYPSE_PLUS -> 5;
        };
    }

    public boolean getDefaultDirectorEventsEnabled() {
        // Only PEACEFUL is off, yet getDefaultDirectorEventIntervalDays still returns 7 for it.
        return this != PEACEFUL;
    }

    public int getDefaultDirectorEventIntervalDays() {
        // EASY_PLUS 6 and APOCALYPSE_PLUS 2 are the only plus tiers with their own value.
        return switch (this) {
            case PEACEFUL, EASY -> 7;
            case NORMAL, NORMAL_PLUS -> 5;
            case HARD, HARD_PLUS -> 4;
            case APOCALYPSE -> 3;
            case EASY_PLUS -> 6;
            case APOCALYPSE_PLUS -> 2;
        };
    }

    public boolean getDefaultBaseHeatEnabled() {
        // Off for PEACEFUL and both easy tiers, the same set as the heat and cold rule.
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> false;
            default -> true;
        };
    }

    public int getDefaultBaseHeatSensitivity() {
        // Returns a value even for presets whose base-heat default is off: 50 for PEACEFUL and
        // EASY, 65 for EASY_PLUS.
        return switch (this) {
            case PEACEFUL, EASY -> 50;
            case NORMAL -> 75;
            case HARD -> 110;
            case APOCALYPSE -> 150;
            case EASY_PLUS -> 65;
            case NORMAL_PLUS -> 90;
            case HARD_PLUS -> 130;
            case APOCALYPSE_PLUS -> 180;
        };
    }

    public boolean getDefaultEliteZombiesEnabled() {
        // The two presets returning false are exactly those with a 0 chance in
        // getDefaultEliteSpawnChance; EASY_PLUS is enabled at 4.
        return this != PEACEFUL && this != EASY;
    }

    public int getDefaultEliteSpawnChance() {
        return switch (this) {
            case PEACEFUL, EASY -> 0;
            case NORMAL -> 8;
            case HARD -> 15;
            case APOCALYPSE -> 22;
            case EASY_PLUS -> 4;
            case NORMAL_PLUS -> 11;
            case HARD_PLUS -> 18;
            case APOCALYPSE_PLUS -> 28;
        };
    }

    public boolean getDefaultHordeZombiePlayers() {
        // True for the hard and apocalypse tiers, the same set used by the sprint, thermometer and
        // creeper-launch defaults.
        return switch (this) {
            case HARD, APOCALYPSE, HARD_PLUS, APOCALYPSE_PLUS -> true;
            default -> false;
        };
    }

    public float getDefaultLsoBodyDamageMult() {
        // Identical value for value to the thirst drain table; APOCALYPSE_PLUS is the only plus
        // tier with its own value.
        return switch (this) {
            case PEACEFUL -> 0.5f;
            case EASY, EASY_PLUS -> 0.6f;
            case NORMAL, NORMAL_PLUS -> 1.0f;
            case HARD, HARD_PLUS -> 1.25f;
            case APOCALYPSE -> 1.5f;
            case APOCALYPSE_PLUS -> 1.8f;
        };
    }

    public float getDefaultLsoThirstDrainMult() {
        return switch (this) {
            case PEACEFUL -> 0.5f;
            case EASY, EASY_PLUS -> 0.6f;
            case NORMAL, NORMAL_PLUS -> 1.0f;
            case HARD, HARD_PLUS -> 1.25f;
            case APOCALYPSE -> 1.5f;
            case APOCALYPSE_PLUS -> 1.8f;
        };
    }

    public boolean getDefaultTanTemperatureEnabled() {
        return this != PEACEFUL;
    }

    public boolean getDefaultTanThirstEnabled() {
        return this != PEACEFUL;
    }

    public float getDefaultTanThirstExhaustion() {
        // Shrinks as difficulty rises, from 10.0 for PEACEFUL to 2.0 for APOCALYPSE_PLUS.
        return switch (this) {
            case PEACEFUL -> 10.0f;
            case EASY, EASY_PLUS -> 6.0f;
            case NORMAL, NORMAL_PLUS -> 4.5f;
            case HARD, HARD_PLUS -> 3.5f;
            case APOCALYPSE -> 2.5f;
            case APOCALYPSE_PLUS -> 2.0f;
        };
    }

    public boolean getDefaultTanPreventSprint() {
        return switch (this) {
            case HARD, APOCALYPSE, HARD_PLUS, APOCALYPSE_PLUS -> true;
            default -> false;
        };
    }

    public boolean getDefaultTanHandDrinking() {
        // False only for the apocalypse tiers, the same set as getDefaultColdSweatGraceEnabled.
        return this != APOCALYPSE && this != APOCALYPSE_PLUS;
    }

    public float getDefaultColdSweatTempRate() {
        // Matches getDefaultColdSweatDamageScale except for the easy tiers (0.6 against 0.5) and
        // APOCALYPSE_PLUS (1.8 against 2.0).
        return switch (this) {
            case PEACEFUL -> 0.0f;
            case EASY, EASY_PLUS -> 0.6f;
            case NORMAL -> 0.9f;
            case HARD -> 1.25f;
            case APOCALYPSE -> 1.6f;
            case NORMAL_PLUS -> 1.0f;
            case HARD_PLUS -> 1.4f;
            case APOCALYPSE_PLUS -> 1.8f;
        };
    }

    public float getDefaultColdSweatDamageScale() {
        return switch (this) {
            case PEACEFUL -> 0.0f;
            case EASY, EASY_PLUS -> 0.5f;
            case NORMAL -> 0.9f;
            case HARD -> 1.25f;
            case APOCALYPSE -> 1.6f;
            case NORMAL_PLUS -> 1.0f;
            case HARD_PLUS -> 1.4f;
            case APOCALYPSE_PLUS -> 2.0f;
        };
    }

    public boolean getDefaultColdSweatRequireThermometer() {
        return switch (this) {
            case HARD, APOCALYPSE, HARD_PLUS, APOCALYPSE_PLUS -> true;
            default -> false;
        };
    }

    public boolean getDefaultColdSweatGraceEnabled() {
        return this != APOCALYPSE && this != APOCALYPSE_PLUS;
    }

    public float getDefaultSanityDrainMult() {
        // Mirrors getDefaultSanityRecoveryMult around NORMAL_PLUS, which is 1.0 in both; PEACEFUL
        // pairs zero drain with the highest recovery, 2.0.
        return switch (this) {
            case PEACEFUL -> 0.0f;
            case EASY, EASY_PLUS -> 0.5f;
            case NORMAL -> 0.85f;
            case HARD -> 1.25f;
            case APOCALYPSE -> 1.6f;
            case NORMAL_PLUS -> 1.0f;
            case HARD_PLUS -> 1.4f;
            case APOCALYPSE_PLUS -> 2.0f;
        };
    }

    public float getDefaultSanityRecoveryMult() {
        // Falls as difficulty rises, the reverse of the drain table.
        return switch (this) {
            case PEACEFUL -> 2.0f;
            case EASY, EASY_PLUS -> 1.5f;
            case NORMAL -> 1.15f;
            case HARD -> 0.85f;
            case APOCALYPSE -> 0.65f;
            case NORMAL_PLUS -> 1.0f;
            case HARD_PLUS -> 0.75f;
            case APOCALYPSE_PLUS -> 0.50f;
        };
    }

    public boolean getDefaultSanityInnerEntitiesEnabled() {
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> false;
            default -> true;
        };
    }

    /**
     * Smaller than getDefaultZaSenseRange in every preset except PEACEFUL, where both are 16.
     */
    public int getDefaultZaSightRange() {
        return switch (this) {
            case PEACEFUL -> 16;
            case EASY -> 20;
            case NORMAL -> 28;
            case HARD -> 38;
            case APOCALYPSE -> 52;
            case EASY_PLUS -> 24;
            case NORMAL_PLUS -> 32;
            case HARD_PLUS -> 44;
            case APOCALYPSE_PLUS -> 64;
        };
    }

    public float getDefaultZaSpeedBoost() {
        // Zero for PEACEFUL and EASY, rising to 0.280 for APOCALYPSE_PLUS.
        return switch (this) {
            case PEACEFUL, EASY -> 0.000f;
            case NORMAL -> 0.040f;
            case HARD -> 0.120f;
            case APOCALYPSE -> 0.220f;
            case EASY_PLUS -> 0.020f;
            case NORMAL_PLUS -> 0.080f;
            case HARD_PLUS -> 0.160f;
            case APOCALYPSE_PLUS -> 0.280f;
        };
    }

    public int getDefaultEaiMinerChance() {
        return switch (this) {
            case PEACEFUL, EASY -> 0;
            case NORMAL -> 10;
            case HARD -> 22;
            case APOCALYPSE -> 40;
            case EASY_PLUS -> 5;
            case NORMAL_PLUS -> 15;
            case HARD_PLUS -> 30;
            case APOCALYPSE_PLUS -> 55;
        };
    }

    public int getDefaultEaiCreeperBreachChance() {
        // Equals getDefaultEaiMinerChance at NORMAL (10) and EASY_PLUS (5) and exceeds it in every
        // other nonzero preset, e.g. APOCALYPSE_PLUS 65 against 55.
        return switch (this) {
            case PEACEFUL, EASY -> 0;
            case NORMAL -> 10;
            case HARD -> 25;
            case APOCALYPSE -> 45;
            case EASY_PLUS -> 5;
            case NORMAL_PLUS -> 18;
            case HARD_PLUS -> 35;
            case APOCALYPSE_PLUS -> 65;
        };
    }

    public boolean getDefaultEaiCreeperLaunchEnabled() {
        return switch (this) {
            case HARD, APOCALYPSE, HARD_PLUS, APOCALYPSE_PLUS -> true;
            default -> false;
        };
    }

    public boolean getDefaultEaiPickUpAndThrowEnabled() {
        return switch (this) {
            case APOCALYPSE, HARD_PLUS, APOCALYPSE_PLUS -> true;
            default -> false;
        };
    }

    public float getDefaultTurretDamageMult() {
        // Falls as difficulty rises: the easy tiers and PEACEFUL get 1.35, APOCALYPSE_PLUS 0.70.
        return switch (this) {
            case PEACEFUL, EASY, EASY_PLUS -> 1.35f;
            case NORMAL, NORMAL_PLUS -> 1.00f;
            case HARD, HARD_PLUS -> 0.90f;
            case APOCALYPSE -> 0.80f;
            case APOCALYPSE_PLUS -> 0.70f;
        };
    }

    public int getDefaultTurretMaxPerPlayer() {
        // Halves from 32 for PEACEFUL to 16 for the normal tiers, then drops to 6 for
        // APOCALYPSE_PLUS.
        return switch (this) {
            case PEACEFUL -> 32;
            case EASY, EASY_PLUS -> 24;
            case NORMAL, NORMAL_PLUS -> 16;
            case HARD, HARD_PLUS -> 12;
            case APOCALYPSE -> 8;
            case APOCALYPSE_PLUS -> 6;
        };
    }

    public boolean getDefaultTurretPassiveHealing() {
        // Includes NORMAL_PLUS, which getDefaultTurretExplosionImmune leaves out, so NORMAL_PLUS
        // keeps healing without immunity.
        return switch (this) {
            case PEACEFUL, EASY, NORMAL, EASY_PLUS, NORMAL_PLUS -> true;
            default -> false;
        };
    }

    public boolean getDefaultTurretExplosionImmune() {
        return switch (this) {
            case PEACEFUL, EASY, NORMAL, EASY_PLUS -> true;
            default -> false;
        };
    }

    public float getDefaultVoicelessSneakMult() {
        // Base and plus pairs share a value, rising from 0.10 for PEACEFUL to 0.80.
        return switch (this) {
            case PEACEFUL -> 0.10f;
            case EASY, EASY_PLUS -> 0.30f;
            case NORMAL, NORMAL_PLUS -> 0.45f;
            case HARD, HARD_PLUS -> 0.60f;
            case APOCALYPSE, APOCALYPSE_PLUS -> 0.80f;
        };
    }

    /**
     * Standard tiers in ascending difficulty; together with PLUS_PRESETS they list each of the
     * nine constants exactly once.
     */
    public static final ThreatPreset[] STANDARD_PRESETS = {
            PEACEFUL, EASY, NORMAL, HARD, APOCALYPSE
    };

    public static final ThreatPreset[] PLUS_PRESETS = {
            EASY_PLUS, NORMAL_PLUS, HARD_PLUS, APOCALYPSE_PLUS
    };
}
