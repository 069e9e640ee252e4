// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.launch.Launcher;

/** Whom a message goes to, chosen among the running server's players. */
public class PacketDistributor<T> {
    /** How far (blocks) a player tracks an entity: ten chunks, vanilla's default view distance. */
    public static final double TRACKING_RANGE = 160;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((s, p) -> List.of(p), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((s, tp) -> players(s).stream()
            .filter(p -> p != tp.excluded && p.m_9236_().m_46472_().equals(tp.dim) && p.m_20275_(tp.x, tp.y, tp.z) < tp.r2).toList(),
            NetworkDirection.PLAY_TO_CLIENT);
    /**
     * Trackers here are all players in the same level within TRACKING_RANGE blocks, unlike Forge,
     * which asks the server's chunk map which players track the entity, so each entity type's own
     * tracking range and the view distance are not used.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((s, e) -> tracking(s, e, false), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((s, e) -> tracking(s, e, true), NetworkDirection.PLAY_TO_CLIENT);

    private final BiFunction<MinecraftServer, T, List<ServerPlayer>> targets;
    private final NetworkDirection direction;

    public PacketDistributor(BiFunction<MinecraftServer, T, List<ServerPlayer>> targets, NetworkDirection direction) {
        this.targets = targets;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> {
            MinecraftServer server = Launcher.server();
            return server == null ? List.of() : targets.apply(server, input.get());
        }, direction);
    }

    private static List<ServerPlayer> players(MinecraftServer server) {
        return new ArrayList<>(server.m_6846_().m_11314_());
    }

    private static List<ServerPlayer> tracking(MinecraftServer server, Entity e, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players(server)) {
            if (p == e ? self : p.m_9236_() == e.m_9236_() && p.m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_()) <= TRACKING_RANGE * TRACKING_RANGE) out.add(p);
        }
        return out;
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        public List<ServerPlayer> players() {
            return players.get();
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }

    public static final class TargetPoint {
        private final ServerPlayer excluded;
        private final double x, y, z, r2;
        private final ResourceKey<Level> dim;

        public TargetPoint(@Nullable ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this(null, x, y, z, r2, dim);
        }

        /** A radius r around (x, y, z): compares squared distances with r * r. */
        public static Supplier<TargetPoint> p(double x, double y, double z, double r, ResourceKey<Level> dim) {
            TargetPoint tp = new TargetPoint(x, y, z, r * r, dim);
            return () -> tp;
        }
    }
}
