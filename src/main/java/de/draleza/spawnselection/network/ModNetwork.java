/*
 * Sets up one Forge SimpleChannel for spawn selection and gives the rest of the mod typed send
 * helpers for its three packets. register adds the packet types to the channel, and the send
 * helpers rely on that. The client calls selectSpawn. The server answers with sendOpen or with the
 * sendSearching, sendSuccess and sendError variants, which all go through sendResult to a single
 * player. The channel and the packet id counter are static state shared by every caller.
 */
package de.draleza.spawnselection.network;

import de.draleza.spawnselection.SpawnSelectionMod;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL = "1";
    /**
     * Both accepted-version checks compare against PROTOCOL with equals, so a client and a server
     * only connect on this channel when their PROTOCOL strings are identical.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation(SpawnSelectionMod.MOD_ID, "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Handed out in register in call order, so the packets get ids 0, 1 and 2; it is never reset.
     */
    private static int nextPacketId;
    /**
     * Guards register so a second call does not add the same packet types again under ids 3, 4 and
     * 5.
     */
    private static boolean registered;

    private ModNetwork() {}

    /**
     * Synchronized together with the flag so two concurrent callers cannot both pass the check.
     * Both sides must register the same types in the same order, because the ids come from the
     * order of the three blocks below; moving one block changes which id each peer gives each
     * type.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        // Id 0, sent from client to server; consumerMainThread makes every handler here run on the
        // main thread.
        CHANNEL.messageBuilder(SelectSpawnChoicePacket.class, nextPacketId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SelectSpawnChoicePacket::encode)
                .decoder(SelectSpawnChoicePacket::decode)
                .consumerMainThread(SelectSpawnChoicePacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenSpawnSelectionPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenSpawnSelectionPacket::encode)
                .decoder(OpenSpawnSelectionPacket::decode)
                .consumerMainThread(OpenSpawnSelectionPacket::handle)
                .add();
        CHANNEL.messageBuilder(SpawnSelectionResultPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SpawnSelectionResultPacket::encode)
                .decoder(SpawnSelectionResultPacket::decode)
                .consumerMainThread(SpawnSelectionResultPacket::handle)
                .add();
    }

    public static void selectSpawn(String choiceId) {
        CHANNEL.sendToServer(new SelectSpawnChoicePacket(choiceId));
    }

    /**
     * The searching flag reaches the client's open handler unchanged.
     */
    public static void sendOpen(ServerPlayer player, boolean searching) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenSpawnSelectionPacket(searching));
    }

    /**
     * SEARCHING and SUCCESS carry a fixed m_237119_ component; only ERROR carries caller-supplied
     * text.
     */
    public static void sendSearching(ServerPlayer player) {
        sendResult(player, new SpawnSelectionResultPacket(SpawnSelectionResultPacket.Status.SEARCHING, Component.m_237119_()));
    }

    public static void sendSuccess(ServerPlayer player) {
        sendResult(player, new SpawnSelectionResultPacket(SpawnSelectionResultPacket.Status.SUCCESS, Component.m_237119_()));
    }

    public static void sendError(ServerPlayer player, Component message) {
        sendResult(player, new SpawnSelectionResultPacket(SpawnSelectionResultPacket.Status.ERROR, message));
    }

    /**
     * PacketDistributor.PLAYER limits delivery to the given player.
     */
    private static void sendResult(ServerPlayer player, SpawnSelectionResultPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
