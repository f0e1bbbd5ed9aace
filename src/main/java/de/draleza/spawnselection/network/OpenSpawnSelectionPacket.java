/*
 * Server-to-client packet whose single boolean, written by encode and read back by decode, is
 * passed to ClientPacketHandlers.open on the client.
 */
package de.draleza.spawnselection.network;

import de.draleza.spawnselection.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenSpawnSelectionPacket(boolean searching) {
    public static void encode(OpenSpawnSelectionPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.searching);
    }

    public static OpenSpawnSelectionPacket decode(FriendlyByteBuf buffer) {
        return new OpenSpawnSelectionPacket(buffer.readBoolean());
    }

    public static void handle(OpenSpawnSelectionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // Runs only on the client dist; on any other dist nothing happens, but the packet is still
        // marked handled on the next line.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.open(packet.searching));
        contextSupplier.get().setPacketHandled(true);
    }
}
