// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        server.addLevel(this);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public void m_8793_(BooleanSupplier hasTime) { tick(); updateSeenBy(); }

    /** As the chunk map's entity tracker: players within the tracking range start seeing an entity, those who leave it or its removal stop. */
    private void updateSeenBy() {
        double r2 = net.minecraftforge.network.PacketDistributor.TRACKING_RANGE * net.minecraftforge.network.PacketDistributor.TRACKING_RANGE;
        for (Entity e : new ArrayList<>(getAllEntities())) seenBy.putIfAbsent(e, new HashSet<>());
        for (Map.Entry<Entity, Set<ServerPlayer>> en : new ArrayList<>(seenBy.entrySet())) {
            Entity e = en.getKey();
            for (ServerPlayer p : m_6907_()) {
                if (p != e && !e.m_213877_() && p.m_20280_(e) <= r2 && en.getValue().add(p)) e.m_6457_(p);
            }
            for (ServerPlayer p : new ArrayList<>(en.getValue())) {
                if (e.m_213877_() || p.m_213877_() || p.m_9236_() != this || p.m_20280_(e) > r2) {
                    en.getValue().remove(p);
                    e.m_6452_(p);
                }
            }
            if (e.m_213877_()) seenBy.remove(e);
        }
    }

    public void m_8834_(ServerPlayer player) { m_7967_(player); server.m_6846_().add(player); }
    @SuppressWarnings("unchecked") @Override public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) (List<?>) players; }
    @Nullable public Entity m_8791_(UUID id) { return findEntity(id); }
    @Nullable public Entity getEntity(UUID id) { return m_8791_(id); }

    /** Recorded with its count and speed; answers how many players it would reach. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SpawnedParticle(options, false, x, y, z, dx, dy, dz, count, speed));
        return players.size();
    }
}
