// Stand-in for the game's MobEffects: the vanilla effects the mod applies, registered under their ids.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    private MobEffects() {}

    public static Holder<MobEffect> register(ResourceLocation id) {
        // Public here and returns a direct holder, where the game registers privately and hands
        // back the registry's reference holder.
        return Holder.direct(BuiltInRegistries.MOB_EFFECT.register(id, new MobEffect()));
    }

    private static Holder<MobEffect> vanilla(String path) { return register(ResourceLocation.withDefaultNamespace(path)); }

    public static final Holder<MobEffect> MOVEMENT_SPEED = vanilla("speed");
    public static final Holder<MobEffect> DAMAGE_BOOST = vanilla("strength");
    public static final Holder<MobEffect> REGENERATION = vanilla("regeneration");
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = vanilla("resistance");
    public static final Holder<MobEffect> FIRE_RESISTANCE = vanilla("fire_resistance");
}
