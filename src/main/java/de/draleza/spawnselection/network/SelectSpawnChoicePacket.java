/*
 * Client-to-server packet carrying the id of the spawn choice a player picked. handle drops it
 * silently when there is no sender, when the player has no PlayerSpawnCapability data, or when
 * SpawnSelectionApi reports the selection as completed. Otherwise it resolves the id through
 * SpawnChoices and either calls SpawnSelectionService.begin or replies with an error result
 * through ModNetwork.
 */
package de.draleza.spawnselection.network;

import de.draleza.spawnselection.api.SpawnSelectionApi;
import de.draleza.spawnselection.data.PlayerSpawnCapability;
import de.draleza.spawnselection.spawn.SpawnChoices;
import de.draleza.spawnselection.spawn.SpawnSelectionService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** The choice identifier is only accepted for the server-side eligible sender. */
public record SelectSpawnChoicePacket(String choiceId) {
    /**
     * Shared by encode and decode so both sides use the same limit; the longest catalog id,
     * windswept_gravelly_hills, is 24 characters.
     */
    private static final int MAX_CHOICE_ID_LENGTH = 32;

    public static void encode(SelectSpawnChoicePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.choiceId, MAX_CHOICE_ID_LENGTH);
    }

    public static SelectSpawnChoicePacket decode(FriendlyByteBuf buffer) {
        return new SelectSpawnChoicePacket(buffer.m_130136_(MAX_CHOICE_ID_LENGTH));
    }

    public static void handle(SelectSpawnChoicePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            // Checked before the id lookup, so a player who has already finished, or who has no
            // capability data, gets no error reply either.
            if (PlayerSpawnCapability.get(player).resolve().isEmpty() || SpawnSelectionApi.isSelectionCompleted(player)) {
                context.setPacketHandled(true);
                return;
            }
            // An id that SpawnChoices does not know gets an ERROR result with the key
            // spawnselection.error.invalid instead of being ignored.
            SpawnChoices.byId(packet.choiceId).ifPresentOrElse(
                    choice -> SpawnSelectionService.begin(player, choice),
                    () -> ModNetwork.sendError(player, Component.m_237115_("spawnselection.error.invalid")));
        }
        // Reached on every remaining path, including a null sender, so the packet is always marked
        // handled.
        context.setPacketHandled(true);
    }
}
