/*
 * Holds the capability handle and resource id under which each player's spawn-selection data is
 * attached. It also gives the one lookup used by commands, events and persistence.
 */
package de.draleza.spawnselection.data;

import de.draleza.spawnselection.SpawnSelectionMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;

public final class PlayerSpawnCapability {
    public static final ResourceLocation ID = new ResourceLocation(SpawnSelectionMod.MOD_ID, "player_spawn_selection");
    public static final Capability<PlayerSpawnData> PLAYER_SPAWN =
            CapabilityManager.get(new CapabilityToken<PlayerSpawnData>() {
            });

    private PlayerSpawnCapability() {
    }

    /**
     * The result is empty when no provider is attached or the provider has been invalidated, which
     * is why callers go through ifPresent or orElse.
     */
    public static LazyOptional<PlayerSpawnData> get(Player player) {
        return player.getCapability(PLAYER_SPAWN);
    }
}
