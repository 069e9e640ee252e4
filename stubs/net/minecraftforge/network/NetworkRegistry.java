// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** Client and server are the same build in-process, so each side must accept the channel's own version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // This stub throws when a channel rejects its own version, while Forge compares versions
        // with the remote side when a connection is made.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
        }
        return new SimpleChannel(name);
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> client = v -> true;
        private Predicate<String> server = v -> true;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> client) {
            this.client = client;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> server) {
            this.server = server;
            return this;
        }

        public SimpleChannel simpleChannel() {
            return newSimpleChannel(name, version, client, server);
        }
    }
}
