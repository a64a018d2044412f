/*
 * Mod entry point. The constructor wires lifecycle and payload registration onto the mod event bus
 * and subscribes the difficulty handler on the global NeoForge bus. Common setup later starts
 * BridgeManager. The class also holds the logger shared across the mod and a helper that finds the
 * running server's overworld.
 */
package com.brivevik.threatdirector.core;

import com.mojang.logging.LogUtils;
import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.data.ThreatDirectorNetwork;
import com.brivevik.threatdirector.handler.ServerDifficultyHandler;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

@Mod(ThreatDirector.MOD_ID)
public class ThreatDirector {

    public static final String MOD_ID = "threatdirector";
    public static final String MOD_NAME = "BriveVik: Threat Director";

    public static final Logger LOGGER = LogUtils.getLogger();

    public ThreatDirector(IEventBus modEventBus, ModContainer modContainer) {
        // Lifecycle ve Network kayıtları için mod event bus'ına listener ekle
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);
        // Payload types have to be registered through this mod-bus event before any of them can be
        // sent.
        modEventBus.addListener(ThreatDirectorNetwork::registerPayloads);

        // Zorluk yönetimi handler'ını NeoForge olay yoluna kaydet
        NeoForge.EVENT_BUS.register(ServerDifficultyHandler.class);

        LOGGER.info("[{}] Başlatılıyor (NeoForge 1.21.1). 7 Days to Die Director felsefesi devrede.", MOD_NAME);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // BridgeManager'ı ana iş parçacığında başlat
        event.enqueueWork(() -> {
            BridgeManager.init();
            LOGGER.info("[{}] Common setup tamamlandı. BridgeManager aktif.", MOD_NAME);
        });
    }

    private void clientSetup(FMLClientSetupEvent event) {
        LOGGER.info("[{}] Client setup tamamlandı.", MOD_NAME);
    }

    /**
     * ServerLifecycleHooks ile mevcut sunucunun overworld ServerLevel'ına erişim
     */
    public static ServerLevel getCurrentServerLevel() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Null when no server is running, for example on the title screen, so callers must check.
        return server != null ? server.overworld() : null;
    }
}
