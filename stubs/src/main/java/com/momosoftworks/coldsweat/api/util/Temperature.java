// Stand-in for Cold Sweat's Temperature: each living entity's temperature traits.
package com.momosoftworks.coldsweat.api.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class Temperature {
    private Temperature() {}

    /** WORLD: the surroundings; CORE: the body's own; BASE: a constant offset; BODY: CORE + BASE, what hurts past ±100. */
    public enum Trait { WORLD, CORE, BASE, BODY }

    private static final Map<LivingEntity, Map<Trait, Double>> TRAITS = new WeakHashMap<>();

    public static double get(LivingEntity entity, Trait trait) {
        return TRAITS.computeIfAbsent(entity, e -> new EnumMap<>(Trait.class)).getOrDefault(trait, 0.0);
    }

    public static void set(LivingEntity entity, Trait trait, double value) {
        TRAITS.computeIfAbsent(entity, e -> new EnumMap<>(Trait.class)).put(trait, value);
    }
}
