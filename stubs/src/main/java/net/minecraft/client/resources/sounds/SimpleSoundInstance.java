// Stand-in for the game's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation location) implements SoundInstance {
    /**
     * The pitch is ignored here, unlike the game's forUI, which keeps it.
     */
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return new SimpleSoundInstance(sound.value().getLocation()); }

    @Override public ResourceLocation getLocation() { return location; }
}
