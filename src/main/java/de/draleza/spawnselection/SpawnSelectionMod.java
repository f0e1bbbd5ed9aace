/*
 * Entry point of the mod. The constructor hooks two listeners onto the mod event bus and registers
 * a server config spec under the file name MOD_ID followed by "-server.toml". Network registration
 * waits for common setup, and the capability listener registers the PlayerSpawnData type.
 */
package de.draleza.spawnselection;

import com.mojang.logging.LogUtils;

import de.draleza.spawnselection.config.ServerConfig;
import de.draleza.spawnselection.data.PlayerSpawnData;
import de.draleza.spawnselection.network.ModNetwork;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(SpawnSelectionMod.MOD_ID)
public final class SpawnSelectionMod {
    /**
     * This id also forms the server config file name, so changing it renames that file.
     */
    public static final String MOD_ID = "projectzombiespawnselection";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SpawnSelectionMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::registerCapabilities);

        ModLoadingContext.get().registerConfig(
                ModConfig.Type.SERVER,
                ServerConfig.SPEC,
                MOD_ID + "-server.toml"
        );
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs ModNetwork.register as deferred work on the main thread, not directly
        // on the parallel setup thread.
        event.enqueueWork(ModNetwork::register);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Until this runs, PlayerSpawnCapability.PLAYER_SPAWN stays unfilled and players have no data.
        event.register(PlayerSpawnData.class);
    }
}
