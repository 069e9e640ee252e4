// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Delivers in-process: each message is encoded into a FriendlyByteBuf, decoded from it and handled on the
 * receiving side. To the server it arrives from the client's player; to a client only when the target is the
 * launcher's player (the one that has the client). Every send is logged in {@link #sent}.
 */
public class SimpleChannel {
    public static final List<SimpleChannel> ALL = Collections.synchronizedList(new ArrayList<>());

    /** One send: direction, the target (to a client) or sender (to the server), the decoded message, whether it was handled. */
    public record Sent(NetworkDirection direction, ServerPlayer player, Object message, boolean delivered) {
    }

    private record Entry<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Entry<?>> byClass = new HashMap<>();
    public final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
        ALL.add(this);
    }

    public ResourceLocation getName() {
        return name;
    }

    public int messageCount() {
        return byClass.size();
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        for (Entry<?> e : byClass.values()) {
            if (e.id() == index) throw new IllegalArgumentException("Duplicate message id " + index + " on " + name);
        }
        if (byClass.putIfAbsent(type, new Entry<>(index, type, encoder, decoder, handler, direction)) != null) {
            throw new IllegalArgumentException("Message " + type.getName() + " registered twice on " + name);
        }
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, Optional.of(direction));
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Launcher.player();
        // With no launcher player the message is still encoded, decoded and logged but never
        // handled, whereas Forge sends it over the client's connection to the server.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender, sender != null);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        for (ServerPlayer p : target.players()) {
            // Only the launcher's own player with a client has the handler run; every other target
            // is logged as not delivered, unlike Forge, which sends the packet over each target
            // player's connection.
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, p, p != null && p == Launcher.player() && Launcher.hasClient());
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer player, boolean handle) {
        Entry<M> e = (Entry<M>) byClass.get(message.getClass());
        if (e == null) throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass().getName());
        if (e.direction().isPresent() && e.direction().get() != direction) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " is " + e.direction().get() + ", sent " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        e.encoder().accept(message, buf);
        M decoded = e.decoder().apply(buf);
        sent.add(new Sent(direction, player, decoded, handle));
        if (sent.size() > 1000) sent.remove(0);
        if (!handle) return;
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, direction == NetworkDirection.PLAY_TO_SERVER ? player : null);
        e.handler().accept(decoded, () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final Optional<NetworkDirection> direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, Optional<NetworkDirection> direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** Runs the handler as main-thread work and marks the message handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (encoder == null) encoder = (m, b) -> { };
            if (decoder == null || handler == null) throw new IllegalStateException("Message " + type.getName() + " needs a decoder and a handler");
            channel.registerMessage(id, type, encoder, decoder, handler, direction);
        }
    }
}
