/*
 * Scales zombie-like mobs by a threat day: calculateMultiplier turns a day into a capped health,
 * damage or speed factor, and calculateGearBonusDays adds days from the average gear of the
 * level's players. applyZombieThreatModifiers classifies the entity, skips families whose settings
 * are off, and writes or replaces its own fixed-ID modifiers on health, attack damage, movement
 * speed and armor. updateAllLoadedZombies runs that method over every loaded match in a level and
 * logs the count. The class holds no state; all inputs come from ThreatSettings and the live
 * entities.
 */
package com.brivevik.threatdirector.engine;

import com.brivevik.threatdirector.bridge.BanditsBridge;
import com.brivevik.threatdirector.bridge.BridgeReflectionUtil;
import com.brivevik.threatdirector.bridge.EggsZombiesBridge;
import com.brivevik.threatdirector.bridge.EndgameInvasionBridge;
import com.brivevik.threatdirector.bridge.PuffishSkillsBridge;
import com.brivevik.threatdirector.bridge.SereneSeasonsBridge;
import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public class ThreatDifficultyEngine {

    /**
     * Fixed IDs let each later call find its own earlier modifier and replace it, instead of
     * adding a second one on top.
     */
    public static final ResourceLocation HEALTH_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "zombie_health");
    public static final ResourceLocation DAMAGE_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "zombie_damage");
    public static final ResourceLocation SPEED_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "zombie_speed");
    public static final ResourceLocation ARMOR_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "winter_armor");

    /**
     * Upper bounds passed to calculateMultiplier; the speed factor is further limited by
     * MAX_SPEED_ADDITION_CAP when it is turned into a flat bonus.
     */
    public static final float MAX_HEALTH_MULTIPLIER_CAP = 25.0F;
    public static final float MAX_DAMAGE_MULTIPLIER_CAP = 25.0F;
    public static final float MAX_SPEED_MULTIPLIER_CAP = 3.0F;
    public static final double MAX_SPEED_ADDITION_CAP = 0.35D;

    /**
     * Calculates a stat multiplier for the given threat day.
     * @param base Base multiplier.
     * @param dailyRate Scaling per day (e.g., 0.05 = 5%).
     * @param day Current threat day.
     * @param exponential If true, exponential scaling. If false, linear scaling.
     * @param maxCap Multiplier absolute limit.
     * @return The scaled float value.
     */
    public static float calculateMultiplier(float base, float dailyRate, int day, boolean exponential, float maxCap) {
        // Day 1 and any day below it give zero days of growth, so the result is just the base in
        // linear mode.
        int effectiveDays = Math.max(0, day - 1);
        float calculated;
        if (exponential) {
            // Example: base 1.0, rate 0.05, day 11 gives raw = 1.05^10 ≈ 1.629, then 25 × (1 −
            // e^(−1.629/25)) ≈ 1.577 with the health cap.
            double raw = base * Math.pow(1.0D + dailyRate, effectiveDays);
            // Soft compression so the result approaches maxCap asymptotically.
            calculated = (float) (maxCap * (1.0D - Math.exp(-raw / maxCap)));
        } else {
            // Example: base 1.0, rate 0.05, day 11 gives 1.0 + 10 × 0.05 = 1.5, with no
            // compression.
            calculated = base + (effectiveDays * dailyRate);
        }
        return Math.min(calculated, maxCap);
    }

    /**
     * Scores the armor, hotbar weapons and optional skills of non-spectator players and converts
     * the average score into extra threat days.
     * @return Extra days to add to the effective threat day.
     */
    public static int calculateGearBonusDays(ServerLevel level, ThreatSettings settings) {
        // A weight of zero or less, or scaling turned off, contributes no extra days.
        if (level == null || settings == null || !settings.isGearScalingEnabled() || settings.getGearScalingWeight() <= 0) {
            return 0;
        }

        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) {
            return 0;
        }

        double sumScore = 0;
        int counted = 0;

        for (ServerPlayer player : players) {
            if (player.isSpectator()) {
                continue;
            }
            counted++;

            // 1. Core armor baseline
            double armorScore = Math.min(30.0D, player.getArmorValue()) / 30.0D * 0.25D;
            // Example: armor 20 scores 20/30 × 0.25 ≈ 0.167, and toughness 8 scores 8/16 × 0.20 =
            // 0.10; values above 30 and 16 count as the maximum.
            double toughnessScore = 0.0D;
            var toughAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
            if (toughAttr != null) {
                toughnessScore = Math.min(16.0D, toughAttr.getValue()) / 16.0D * 0.20D;
            }

            // 2. Weapon scan
            double weaponScore = 0.0D;
            for (int slot = 0; slot < 9; slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (!stack.isEmpty()) {
                    // A hotbar item whose class name contains either substring takes the top
                    // weapon score of 0.35 and ends the scan, since no other branch can beat it.
                    String itemClass = stack.getItem().getClass().getName().toLowerCase(Locale.ROOT);
                    if (itemClass.contains("tacz") || itemClass.contains("superbwarfare")) {
                        weaponScore = Math.max(weaponScore, 0.35D);
                        break;
                    }
                    // This reads the player's current attack damage, not the stack's, so the same
                    // value is tested for every non-empty hotbar slot.
                    var atk = player.getAttribute(Attributes.ATTACK_DAMAGE);
                    if (atk != null && atk.getValue() >= 8.0) {
                        weaponScore = Math.max(weaponScore, 0.25D);
                    } else if (stack.getItem() instanceof SwordItem) {
                        weaponScore = Math.max(weaponScore, 0.22D);
                    }
                }
            }

            // 3. Puffish Skills optional support
            double skillScore = 0.0D;
            if (settings.isPuffishSkillsGearSyncEnabled()) {
                skillScore = PuffishSkillsBridge.getNormalizedSkillScore(player);
            }

            // The per-player total is capped at 1.0 before averaging, so skill points cannot push
            // one player past a full score.
            double gearScore = Math.min(1.0D, armorScore + toughnessScore + weaponScore + skillScore);
            sumScore += gearScore;
        }

        if (counted == 0) {
            return 0;
        }

        double avgScore = sumScore / counted;
        double weightFactor = settings.getGearScalingWeight() / 100.0D;
        // Example: an average score of 0.487 at weight 100 gives round(0.487 × 15 × 1.0) = 7 extra
        // days; weight 50 would give 4.
        return (int) Math.round(avgScore * 15.0D * weightFactor); // Up to 15 gear-driven days
    }

    /**
     * Applies transient health, damage, speed and winter armor modifiers to zombie-like entities,
     * updating existing modifiers only when their amount changes.
     */
    public static void applyZombieThreatModifiers(LivingEntity entity, ThreatSettings settings, int effectiveThreatDay) {
        // A client-side or null entity gets a null level, which turns off the gear bonus and
        // winter armor.
        ServerLevel srv = (entity != null && entity.level() instanceof ServerLevel sl) ? sl : null;
        applyZombieThreatModifiers(entity, settings, effectiveThreatDay, srv);
    }

    public static void applyZombieThreatModifiers(LivingEntity entity, ThreatSettings settings, int effectiveThreatDay, ServerLevel level) {
        if (entity == null || settings == null) {
            return;
        }

        String ns = BridgeReflectionUtil.getEntityNamespace(entity);
        // An entity can match several families; each matching family's enabled flags must pass, so
        // one disabled family stops the whole update.
        boolean isZombie = (entity instanceof Zombie) || "hordes".equals(ns);
        boolean isEggZombie = EggsZombiesBridge.isEggZombie(entity);
        boolean isBandit = BanditsBridge.isBandit(entity);
        boolean isInvasion = EndgameInvasionBridge.isEndgameInvasionEntity(entity);

        if (!isZombie && !isEggZombie && !isBandit && !isInvasion) {
            return;
        }

        // These early returns leave any modifiers added on earlier calls in place.
        if (isEggZombie && (!settings.isMasterEggsZombiesEnabled() || !settings.isEggsScalingEnabled())) {
            return;
        }
        if (isBandit && (!settings.isMasterBanditsEnabled() || !settings.isBanditScalingEnabled())) {
            return;
        }
        if (isInvasion && (!settings.isMasterEndgameInvasionEnabled() || !settings.isEndgameInvasionScaling())) {
            return;
        }

        // The gear bonus is recomputed over all players on every call, including each entity
        // visited by updateAllLoadedZombies.
        int gearBonus = (level != null) ? calculateGearBonusDays(level, settings) : 0;
        int totalThreatDay = Math.max(1, effectiveThreatDay + gearBonus);
        boolean exp = settings.isExponentialScaling();

        // Entity type multipliers
        float baseHealthMult = settings.getZombieHealthMultiplier();
        float baseDamageMult = settings.getZombieDamageMultiplier();
        float baseSpeedMult = settings.getZombieSpeedMultiplier();

        float dailyHp = settings.getDailyHealthScaling();
        float dailyDmg = settings.getDailyDamageScaling();
        float dailySpd = settings.getDailySpeedScaling();

        if (isEggZombie) {
            baseHealthMult *= settings.getEggsHpMultiplier();
            baseDamageMult *= settings.getEggsDamageMultiplier();
        } else if (isBandit) {
            // Bandits keep 65% of the configured excess over 1.0: a multiplier of 2.0 becomes 1.0
            // + 1.0 × 0.65 = 1.65, and their daily rates shrink likewise.
            baseHealthMult = 1.0F + (baseHealthMult - 1.0F) * 0.65F;
            baseDamageMult = 1.0F + (baseDamageMult - 1.0F) * 0.65F;
            dailyHp *= 0.65F;
            dailyDmg *= 0.65F;
            dailySpd *= 0.5F;
        }

        float healthMul = calculateMultiplier(baseHealthMult, dailyHp, totalThreatDay, exp, MAX_HEALTH_MULTIPLIER_CAP);
        float damageMul = calculateMultiplier(baseDamageMult, dailyDmg, totalThreatDay, exp, MAX_DAMAGE_MULTIPLIER_CAP);
        float speedMul = calculateMultiplier(baseSpeedMult, dailySpd, totalThreatDay, exp, MAX_SPEED_MULTIPLIER_CAP);

        // Scale MAX_HEALTH by percentage of the base value.
        var maxHealthAttr = entity.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealthAttr != null) {
            // The modifier adds a fraction of the base value, so a multiplier of 1.577 on a base
            // of 20 gives +0.577 and 31.5 max health; the floor keeps at least 10% of base.
            double bonusPercent = Math.max(-0.9D, healthMul - 1.0D);
            var existing = maxHealthAttr.getModifier(HEALTH_MODIFIER_ID);
            if (existing != null) {
                // Changes under 0.001 are ignored, so repeated calls on the same day leave the
                // attribute untouched.
                if (Math.abs(existing.amount() - bonusPercent) > 0.001) {
                    maxHealthAttr.removeModifier(HEALTH_MODIFIER_ID);
                    if (Math.abs(bonusPercent) > 0.001) {
                        maxHealthAttr.addTransientModifier(new AttributeModifier(HEALTH_MODIFIER_ID, bonusPercent, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                    }
                    // When the new maximum is lower, current health is pulled down to it.
                    if (entity.getHealth() > entity.getMaxHealth()) {
                        entity.setHealth(entity.getMaxHealth());
                    }
                }
            } else if (Math.abs(bonusPercent) > 0.001) {
                // Health is checked before adding the modifier, because afterwards the maximum has
                // already risen.
                boolean unhurt = entity.getHealth() >= entity.getMaxHealth();
                maxHealthAttr.addTransientModifier(new AttributeModifier(HEALTH_MODIFIER_ID, bonusPercent, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                // An unhurt entity starts at full scaled health; a wounded one keeps its health.
                if (unhurt) entity.setHealth(entity.getMaxHealth());
            }
        }

        // Scale ATTACK_DAMAGE by percentage of the base value.
        var attackDamageAttr = entity.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackDamageAttr != null) {
            double bonusPercent = Math.max(-0.9D, damageMul - 1.0D);
            var existing = attackDamageAttr.getModifier(DAMAGE_MODIFIER_ID);
            if (existing != null) {
                if (Math.abs(existing.amount() - bonusPercent) > 0.001) {
                    attackDamageAttr.removeModifier(DAMAGE_MODIFIER_ID);
                    if (Math.abs(bonusPercent) > 0.001) {
                        attackDamageAttr.addTransientModifier(new AttributeModifier(DAMAGE_MODIFIER_ID, bonusPercent, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                    }
                }
            } else if (Math.abs(bonusPercent) > 0.001) {
                attackDamageAttr.addTransientModifier(new AttributeModifier(DAMAGE_MODIFIER_ID, bonusPercent, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }

        // Speed is applied as a capped flat addition rather than a percentage.
        var moveSpeedAttr = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (moveSpeedAttr != null) {
            double baseSpeed = moveSpeedAttr.getBaseValue();
            double rawSpeedMul = Math.max(0.1D, speedMul);

            // Example: base speed 0.25 with multiplier 1.5 gives a bonus of 0.125; multiplier 3.0
            // gives 0.5, clamped to 0.35, and the lower clamp keeps at least 20% of base speed.
            double rawBonus = (rawSpeedMul - 1.0D) * baseSpeed;
            double clampedSpeedBonus = Math.max(-baseSpeed * 0.8D, Math.min(MAX_SPEED_ADDITION_CAP, rawBonus));

            var existing = moveSpeedAttr.getModifier(SPEED_MODIFIER_ID);
            if (existing != null) {
                if (Math.abs(existing.amount() - clampedSpeedBonus) > 0.0001) {
                    moveSpeedAttr.removeModifier(SPEED_MODIFIER_ID);
                    if (Math.abs(clampedSpeedBonus) > 0.0001) {
                        moveSpeedAttr.addTransientModifier(new AttributeModifier(SPEED_MODIFIER_ID, clampedSpeedBonus, AttributeModifier.Operation.ADD_VALUE));
                    }
                }
            } else if (Math.abs(clampedSpeedBonus) > 0.0001) {
                moveSpeedAttr.addTransientModifier(new AttributeModifier(SPEED_MODIFIER_ID, clampedSpeedBonus, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        // Apply Winter Armor Bonus (Serene Seasons Winter Scaling)
        var armorAttr = entity.getAttribute(Attributes.ARMOR);
        if (armorAttr != null) {
            // Only zombies and egg zombies get winter armor; bandits and invasion entities always
            // have a target of zero.
            boolean winterArmorActive = (isZombie || isEggZombie) && level != null
                    && settings.isMasterSereneSeasonsEnabled() && settings.isWinterThreatModifiersEnabled()
                    && settings.getWinterZombieArmorBonus() > 0 && SereneSeasonsBridge.isWinter(level);
            double targetArmor = winterArmorActive ? settings.getWinterZombieArmorBonus() : 0.0D;
            
            var existingArmor = armorAttr.getModifier(ARMOR_MODIFIER_ID);
            if (existingArmor != null) {
                // When winter ends the target drops to zero, so the old modifier is removed and
                // nothing is added back.
                if (Math.abs(existingArmor.amount() - targetArmor) > 0.01) {
                    armorAttr.removeModifier(ARMOR_MODIFIER_ID);
                    if (targetArmor > 0.01) {
                        armorAttr.addTransientModifier(new AttributeModifier(ARMOR_MODIFIER_ID, targetArmor, AttributeModifier.Operation.ADD_VALUE));
                    }
                }
            } else if (targetArmor > 0.01) {
                armorAttr.addTransientModifier(new AttributeModifier(ARMOR_MODIFIER_ID, targetArmor, AttributeModifier.Operation.ADD_VALUE));
            }
        }
    }

    /**
     * Applies the threat modifiers to every currently loaded zombie-like entity in the level.
     */
    public static void updateAllLoadedZombies(ServerLevel serverLevel, ThreatSettings settings, int effectiveThreatDay) {
        if (serverLevel == null || settings == null) {
            return;
        }
        int count = 0;
        // The filter matches the one in applyZombieThreatModifiers, so the count covers every
        // entity that reached the method, including ones it then skips through disabled settings.
        for (Entity entity : serverLevel.getAllEntities()) {
            if (entity instanceof LivingEntity living) {
                String ns = BridgeReflectionUtil.getEntityNamespace(living);
                if (living instanceof Zombie || "hordes".equals(ns) || EggsZombiesBridge.isEggZombie(living) || BanditsBridge.isBandit(living) || EndgameInvasionBridge.isEndgameInvasionEntity(living)) {
                    applyZombieThreatModifiers(living, settings, effectiveThreatDay, serverLevel);
                    count++;
                }
            }
        }
        ThreatDirector.LOGGER.info("[ThreatDifficultyEngine] Updated {} loaded entities (EffectiveThreatDay: {}).", count, effectiveThreatDay);
    }

}
