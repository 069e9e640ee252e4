// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        server.addLevel(this);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    public void m_8793_(BooleanSupplier hasTime) { tick(); }

    public void m_8834_(ServerPlayer player) { m_7967_(player); server.m_6846_().add(player); }
    @SuppressWarnings("unchecked") @Override public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) (List<?>) players; }
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) if (filter.test(p)) out.add(p);
        return out;
    }
    @Nullable public Entity m_8791_(UUID id) { return findEntity(id); }
    @Nullable public Entity getEntity(UUID id) { return m_8791_(id); }

    /** Recorded with its count and speed; answers how many players it would reach. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SpawnedParticle(options, false, x, y, z, dx, dy, dz, count, speed));
        return players.size();
    }
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SpawnedParticle(options, force, x, y, z, dx, dy, dz, count, speed));
        return true;
    }
}
