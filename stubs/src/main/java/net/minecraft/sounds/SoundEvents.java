// Stand-in for the game's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    private static SoundEvent of(String path) { return new SoundEvent(ResourceLocation.withDefaultNamespace(path)); }

    public static final SoundEvent WARDEN_ROAR = of("entity.warden.roar");
    public static final SoundEvent BEEHIVE_WORK = of("block.beehive.work");
    /**
     * A direct holder that is never registered, where the game's constant is a registry reference.
     */
    public static final Holder<SoundEvent> RAID_HORN = Holder.direct(of("event.raid.horn"));
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(of("ui.button.click"));
}
