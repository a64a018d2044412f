/*
 * Connects the eggszombies mod to the threat director's module system. It reports whether that mod
 * is loaded and reads and writes its master switch in ThreatSettings. When that switch is off,
 * applySettings removes from the level each entity whose entity-type registry namespace equals
 * MOD_ID. The loaded flag is fixed at construction, so applySettings and reset return at once if
 * the mod was absent then.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;

public class EggsZombiesBridge implements IModuleBridge {

    public static final String MOD_ID = "eggszombies";
    private final boolean loaded;

    public EggsZombiesBridge() {
        // Checked only once, here, so a later change in the mod list is not seen by this instance.
        this.loaded = ModList.get().isLoaded(MOD_ID);
    }

    @Override public String getModId() { return MOD_ID; }
    @Override public String getDisplayName() { return ThreatDirectorLang.get("threatdirector.module.eggszombies"); }
    @Override public ModuleCategory getCategory() { return ModuleCategory.ZOMBIE; }
    @Override public boolean isLoaded() { return loaded; }

    @Override
    public boolean isMasterEnabled(ThreatSettings settings) {
        return settings.isMasterEggsZombiesEnabled();
    }

    @Override
    public void setMasterEnabled(ThreatSettings settings, boolean enabled) {
        settings.setMasterEggsZombiesEnabled(enabled);
    }

    @Override
    public void applySettings(ThreatSettings settings, ServerLevel level) {
        // With the mod absent or a null level, neither the cleanup nor the settings log runs.
        if (!loaded || level == null) return;

        // Eğer master disable ise mevcut eggszombies varlıklarını temizle
        if (!settings.isMasterEggsZombiesEnabled()) {
            int removed = 0;
            // Collected first: a discard removes the entity from the lookup being walked.
            List<Entity> all = new ArrayList<>();
            level.getAllEntities().forEach(all::add);
            for (Entity e : all) {
                if (isEggZombie(e)) {
                    e.discard();
                    removed++;
                }
            }
            // When nothing was removed, no cleanup line is logged.
            if (removed > 0) {
                ThreatDirector.LOGGER.info("[EggsZombiesBridge] Modül kapatıldığı için {} adet Egg's zombisi dünyadan temizlendi.", removed);
            }
        }

        // Logged on each call that passes the guard, whether the switch is on or off.
        ThreatDirector.LOGGER.info("[EggsZombiesBridge] Egg's Zombies ayarları güncellendi. Master: {}, Dinamik Ölçekleme: {}", 
                settings.isMasterEggsZombiesEnabled(), 
                settings.isEggsScalingEnabled());
    }

    @Override
    public void reset(ServerLevel level) {
        if (!loaded) return;
    }

    /**
     * Belirli bir varlığın Egg's serisinden bir zombi olup olmadığını güvenli bir şekilde kontrol eder.
     */
    public static boolean isEggZombie(Entity entity) {
        if (entity == null) return false;
        try {
            // For example, a type keyed eggszombies:x has namespace eggszombies and matches, while
            // minecraft:zombie does not.
            net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            return id != null && MOD_ID.equals(id.getNamespace());
        } catch (Throwable ignored) {
            return false;
        }
    }
}
