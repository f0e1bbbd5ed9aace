/*
 * Server-to-client packet that reports a spawn search state as a Status plus a message Component;
 * handle passes both to ClientPacketHandlers.result on the client.
 */
package de.draleza.spawnselection.network;

import de.draleza.spawnselection.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SpawnSelectionResultPacket(Status status, Component message) {
    /**
     * SEARCHING, SUCCESS and ERROR are produced by ModNetwork.sendSearching, sendSuccess and
     * sendError respectively.
     */
    public enum Status {
        SEARCHING,
        ERROR,
        SUCCESS
    }

    public static void encode(SpawnSelectionResultPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.status);
        buffer.m_130083_(packet.message);
    }

    /**
     * Reads the status and then the message, the same order encode writes them; changing one order
     * without the other breaks the packet.
     */
    public static SpawnSelectionResultPacket decode(FriendlyByteBuf buffer) {
        return new SpawnSelectionResultPacket(buffer.m_130066_(Status.class), buffer.m_130238_());
    }

    public static void handle(SpawnSelectionResultPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // Only runs on the client dist; the packet is marked handled either way.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.result(packet.status, packet.message));
        contextSupplier.get().setPacketHandled(true);
    }
}
