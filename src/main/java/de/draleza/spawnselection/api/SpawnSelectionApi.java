package de.draleza.spawnselection.api;

import de.draleza.spawnselection.data.PlayerSpawnCapability;
import de.draleza.spawnselection.data.PlayerSpawnData;
import de.draleza.spawnselection.data.PlayerSpawnPersistence;

import net.minecraft.world.entity.player.Player;

/**
 * Static entry point for other mods. The private constructor keeps it from being instantiated.
 */
public final class SpawnSelectionApi {
    private SpawnSelectionApi() {
    }

    /**
     * Checks whether the player has completed the spawn selection.
     *
     * <p>This method synchronizes the player's spawn persistence
     * before accessing the capability data.</p>
     *
     * @param player The {@link Player} whose spawn selection status
     *               should be checked.
     *
     * @return {@code true} if the player has completed the spawn
     *         selection, otherwise {@code false} if not completed
     *         or if the capability is unavailable.
     */
    public static boolean isSelectionCompleted(Player player) {
        // The sync must come before the capability read, or the read may see stale data.
        PlayerSpawnPersistence.synchronize(player);

        return PlayerSpawnCapability.get(player)
                .map(PlayerSpawnData::isCompleted)
                .orElse(false);
    }
}
