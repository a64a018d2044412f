// Stand-in for the game's LivingEntity: attributes, health, damage and death, effects and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.MAX_HEALTH, 20.0D);
        defineAttribute(Attributes.ARMOR, 0.0D);
        defineAttribute(Attributes.ARMOR_TOUGHNESS, 0.0D);
        defineAttribute(Attributes.KNOCKBACK_RESISTANCE, 0.0D);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.7D);
        health = 20.0F;
    }

    protected void defineAttribute(Holder<Attribute> attribute, double base) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new).setBaseValue(base);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance inst = getAttribute(attribute);
        return inst != null ? inst.getValue() : 0.0D;
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    @Override public boolean isAlive() { return super.isAlive() && !dead; }

    /** Armor points: the ARMOR attribute plus the armor of the worn items. */
    public int getArmorValue() {
        double armor = getAttributeValue(Attributes.ARMOR);
        // Item defense is added on top of the attribute; in the game the armor items already count
        // through the ARMOR attribute's modifiers.
        for (ItemStack stack : equipment.values()) armor += stack.getItem().getDefense();
        return (int) Math.floor(armor);
    }

    /** Posts LivingIncomingDamageEvent; a cancelled event deals no damage. Death posts LivingDeathEvent. */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || level() == null || level().isClientSide()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        // The amount comes off health as it is: no armor, toughness, Resistance or invulnerability
        // ticks reduce it, unlike the game.
        setHealth(health - event.getAmount());
        if (health <= 0.0F) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        health = 0.0F;
        onDeath();
    }

    /** Mobs leave the level when they die; players wait for their respawn. */
    protected void onDeath() {
        // Removed at once, where the game removes a dead mob after its death animation.
        discard();
    }

    protected void revive() {
        dead = false;
        effects.clear();
        health = getMaxHealth();
    }

    /** Posts MobEffectEvent.Applicable; DO_NOT_APPLY refuses the effect. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect));
        if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return false;
        MobEffectInstance old = effects.get(effect.getEffect());
        // A weaker amplifier is refused, and an equal or stronger one replaces the old effect even
        // with a shorter duration; the game merges the two instances instead.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    @Override public void tick() {
        // The only work done each tick is counting effects down.
        effects.values().removeIf(e -> !e.tick());
    }
}
