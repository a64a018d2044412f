/*
 * Turns some zombies into one of four named elite variants and rewards players when those die.
 * Promotion writes the variant name into the zombie's persistent data under NBT_ELITE, adds
 * equipment, a name, attribute modifiers and effects, then refills health. That same key is the
 * shared marker: it stops a zombie from being promoted twice, and onEliteDeath only pays out XP
 * and a random item drop when it is present. Whether promotion happens depends on saved settings,
 * the apocalypse phase and whether a horde night is active.
 */
package com.brivevik.threatdirector.engine;

import com.brivevik.threatdirector.data.ThreatDirectorSavedData;
import com.brivevik.threatdirector.data.ThreatSettings;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Promotes zombies to elite variants and rewards their deaths.
 */
public final class EliteZombieManager {

    /**
     * Persistent-data key whose value is the variant name.
     */
    public static final String NBT_ELITE = "td_elite";

    /**
     * Fixed modifier ids; the health and damage ids are shared across variants, and applyMod skips
     * an id already on the attribute.
     */
    private static final ResourceLocation ELITE_HP_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "elite_hp");
    private static final ResourceLocation ELITE_DMG_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "elite_dmg");
    private static final ResourceLocation ELITE_SPD_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "elite_spd");
    private static final ResourceLocation ELITE_KB_ID = ResourceLocation.fromNamespaceAndPath("threatdirector", "elite_kb");

    private EliteZombieManager() {
    }

    /**
     * Probabilistically promote a spawned zombie to an elite variant.
     * Decided based on the effective story day scaling and config settings.
     */
    public static void tryPromoteToElite(LivingEntity entity, ServerLevel level, ThreatDirectorSavedData data) {
        if (!(entity instanceof Zombie zombie) || level == null || data == null) {
            return;
        }

        // Avoid doubling modifiers / promoting zombie variants twice
        if (zombie.getPersistentData().contains(NBT_ELITE)) {
            return;
        }

        ThreatSettings settings = data.getSettings();
        if (!settings.isEliteZombiesEnabled()) {
            return;
        }

        ApocalypsePhase phase = ApocalypsePhase.fromEffectiveDay(data.getEffectiveThreatDay());
        // Elites need phase index 2 or higher unless a horde night is active
        if (phase.getIndex() < 2 && !data.isActiveHordeNight()) {
            return;
        }

        // Percent setting clamped to 0..1, so 15 gives 0.15, 150 gives 1 (always, since nextFloat
        // is below 1) and 0 or less never promotes.
        float chance = Math.max(0f, Math.min(1f, settings.getEliteSpawnChancePercent() / 100f));
        RandomSource rand = level.getRandom();
        if (rand.nextFloat() >= chance) {
            return;
        }

        // Roll limited kinds based on phase tier
        int roll = rand.nextInt(phase.getIndex() < 3 && !data.isActiveHordeNight() ? 3 : 4);

        switch (roll) {
            case 0 -> {
                // 🛡️ ARMORED BRUISER
                zombie.getPersistentData().putString(NBT_ELITE, "ARMORED_BRUISER");
                zombie.setCustomName(Component.literal("§5Armored Bruiser"));
                zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
                zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
                // ADD_MULTIPLIED_BASE adds mult × base value, so 0.5 on a zombie's base 20 health
                // gives +10, for 30.
                applyMod(zombie, Attributes.MAX_HEALTH, ELITE_HP_ID, 0.5D);
                applyMod(zombie, Attributes.KNOCKBACK_RESISTANCE, ELITE_KB_ID, 0.45D);
                zombie.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 0, false, false));
            }
            case 1 -> {
                // 🏃 FRENZIED RUNNER
                zombie.getPersistentData().putString(NBT_ELITE, "FRENZIED_RUNNER");
                zombie.setCustomName(Component.literal("§6Frenzied Runner"));
                zombie.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.GOLDEN_BOOTS));
                applyMod(zombie, Attributes.MOVEMENT_SPEED, ELITE_SPD_ID, 0.35D);
                applyMod(zombie, Attributes.ATTACK_DAMAGE, ELITE_DMG_ID, 0.2D);
            }
            case 2 -> {
                // ☣️ SIEGE BREAKER
                zombie.getPersistentData().putString(NBT_ELITE, "SIEGE_BREAKER");
                zombie.setCustomName(Component.literal("§cSiege Breaker"));
                zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_PICKAXE));
                zombie.addTag("td_breacher");
                applyMod(zombie, Attributes.MAX_HEALTH, ELITE_HP_ID, 0.35D);
                applyMod(zombie, Attributes.ATTACK_DAMAGE, ELITE_DMG_ID, 0.25D);
            }
            default -> {
                // 🦍 APEX JUGGERNAUT (Boss-Lite)
                zombie.getPersistentData().putString(NBT_ELITE, "APEX_JUGGERNAUT");
                zombie.setCustomName(Component.literal("§4Apex Juggernaut"));
                zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
                zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.DIAMOND_CHESTPLATE));
                applyMod(zombie, Attributes.MAX_HEALTH, ELITE_HP_ID, 1.0D); // Double health
                applyMod(zombie, Attributes.ATTACK_DAMAGE, ELITE_DMG_ID, 0.4D); // 40% higher damage
                applyMod(zombie, Attributes.KNOCKBACK_RESISTANCE, ELITE_KB_ID, 0.7D);
                zombie.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, Integer.MAX_VALUE, 0, false, false));
            }
        }

        // Refitting health to new maximum
        zombie.setHealth(zombie.getMaxHealth());
    }

    /**
     * Skips when the zombie lacks the attribute or already carries this id; permanent modifiers
     * are saved with the entity.
     */
    private static void applyMod(Zombie zombie, net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attr, ResourceLocation id, double mult) {
        AttributeInstance inst = zombie.getAttribute(attr);
        if (inst != null && !inst.hasModifier(id)) {
            inst.addPermanentModifier(new AttributeModifier(id, mult, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    /**
     * Reward XP and a bonus item when an elite zombie is slain.
     */
    public static void onEliteDeath(LivingEntity entity, ServerPlayer killer, ServerLevel level) {
        if (entity == null || level == null) {
            return;
        }
        // Only zombies tagged by tryPromoteToElite yield rewards.
        if (!entity.getPersistentData().contains(NBT_ELITE)) {
            return;
        }

        // Reward XP to the killer, if any
        if (killer != null) {
            // 25 experience points, given only when a killer player is known; the item drop
            // happens either way.
            killer.giveExperiencePoints(25);
        }

        // Drop bonus loot
        RandomSource rand = level.getRandom();
        // Each branch has a 1/4 chance; ingots and bottles come in stacks of 1 or 2, emeralds
        // always 1.
        ItemStack stack = switch (rand.nextInt(4)) {
            case 0 -> new ItemStack(Items.IRON_INGOT, 1 + rand.nextInt(2));
            case 1 -> new ItemStack(Items.GOLD_INGOT, 1 + rand.nextInt(2));
            case 2 -> new ItemStack(Items.EXPERIENCE_BOTTLE, 1 + rand.nextInt(2));
            default -> new ItemStack(Items.EMERALD, 1);
        };
        // The drop spawns half a block above the corpse's feet.
        level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(
            level, entity.getX(), entity.getY() + 0.5D, entity.getZ(), stack
        ));
    }
}
