package de.draleza.spawnselection.api.event;

import de.draleza.spawnselection.spawn.SpawnChoice;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Carries the player and the chosen spawn. The choice is fixed once the event is constructed.
 */
public final class SpawnSelectionCompletedEvent extends PlayerEvent {
    private final SpawnChoice choice;

    /**
     * Called when a player has completed the spawn selection.
     *
     * @param player the server player
     * @param choice the selected spawn choice
     */
    public SpawnSelectionCompletedEvent(ServerPlayer player, SpawnChoice choice) {
        super(player);
        this.choice = choice;
    }

    @Override
    public ServerPlayer getEntity() {
        // This cast holds because the only constructor takes a ServerPlayer.
        return (ServerPlayer) super.getEntity();
    }

    /**
     * @return the selected spawn choice
     */
    public SpawnChoice choice() {
        return choice;
    }
}
