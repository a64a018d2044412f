// Stand-in for Diet's player diet tracker: food group values that decay, the diet's effect, and whether it runs at all.
package com.illusivesoulworks.diet.common.capability;

import com.illusivesoulworks.diet.api.DietEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;

public class DietTracker {
    private final Player player;
    private final Map<String, Float> values = new LinkedHashMap<>();
    private boolean active = true;

    DietTracker(Player player) {
        this.player = player;
        for (String group : new String[]{"fruits", "grains", "proteins", "sugars", "vegetables"}) values.put(group, 0.6F);
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public float getValue(String group) { return values.get(group); }

    /** Sends the tracker to the player's client, which only shows it. */
    public void sync() {}

    /** Once a second while active: each group decays by 0.001, and a diet averaging at least 0.5 gives Speed. */
    public void tick() {
        if (!active) return;
        if (!NeoForge.EVENT_BUS.post(new DietEvent.ApplyDecay(player)).isCanceled()) {
            values.replaceAll((group, v) -> Math.max(0.0F, v - 0.001F));
        }
        double average = values.values().stream().mapToDouble(Float::doubleValue).average().orElse(0.0);
        if (average >= 0.5 && !NeoForge.EVENT_BUS.post(new DietEvent.ApplyEffect(player)).isCanceled()) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40));
        }
    }
}
