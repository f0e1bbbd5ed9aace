// Stand-in for Forge's SimpleChannel: each packet is encoded, decoded and handled in this process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The id and direction are ignored, so nothing is written to identify the packet, while Forge
     * sends the id as its discriminator.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type);
    }

    /** Sent by the client whose input is being handled; its player is the sender. */
    public void sendToServer(Object message) {
        ServerPlayer sender = Minecraft.m_91087_().player;
        System.out.println("<- " + sender.m_36316_().getName() + " " + message);
        deliver(message, sender);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        ServerPlayer player = target.player();
        System.out.println("-> " + player.m_36316_().getName() + " " + message);
        Minecraft.handling(player);
        deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        MessageBuilder<M> entry = (MessageBuilder<M>) messages.get(message.getClass());
        if (entry == null) {
            throw new IllegalStateException("Packet not registered on " + name + ": " + message.getClass());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        entry.encoder.accept(message, buffer);
        M decoded = entry.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the calling thread. Forge's consumerMainThread queues it
        // onto the main thread and marks the packet handled.
        entry.consumer.accept(decoded, () -> context);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.messages.put(type, this);
        }
    }
}
