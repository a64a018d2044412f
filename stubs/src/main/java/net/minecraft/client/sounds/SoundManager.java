// Stand-in for the game's SoundManager: a sound to play goes through NeoForge's PlaySoundEvent, which may mute it;
// nothing is heard here, but the ids of the sounds played are kept.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    public final List<ResourceLocation> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        SoundInstance result = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (result != null) played.add(result.getLocation());
    }
}
