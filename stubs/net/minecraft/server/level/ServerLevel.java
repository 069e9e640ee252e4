// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    /** Place and turn (x, y, z, yRot, xRot, head) of each entity as last sent to its seers. */
    private final Map<Entity, double[]> sentPlaces = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        server.addLevel(this);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public void m_8793_(BooleanSupplier hasTime) { tick(); updateSeenBy(); }

    /**
     * As the chunk map's entity tracker: players within the tracking range start seeing an entity (its spawn
     * message and synched data go to them first), those who leave it or its removal stop (its removal goes to
     * them after); each tick the seers get its changed synched data and its new place and turn.
     */
    private void updateSeenBy() {
        double r2 = net.minecraftforge.network.PacketDistributor.TRACKING_RANGE * net.minecraftforge.network.PacketDistributor.TRACKING_RANGE;
        for (Entity e : new ArrayList<>(getAllEntities())) seenBy.putIfAbsent(e, new HashSet<>());
        for (Map.Entry<Entity, Set<ServerPlayer>> en : new ArrayList<>(seenBy.entrySet())) {
            Entity e = en.getKey();
            sendChanges(e, en.getValue());
            for (ServerPlayer p : m_6907_()) {
                if (p != e && !e.m_213877_() && p.m_20280_(e) <= r2 && en.getValue().add(p)) {
                    Packet<ClientGamePacketListener> spawn = e.m_5654_();
                    if (spawn != null) p.f_8906_.m_9829_(spawn);
                    p.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(e.m_19879_(), e.m_20088_().getAll()));
                    if (e instanceof LivingEntity living) sendEquipment(living, p);
                    e.m_6457_(p);
                }
            }
            for (ServerPlayer p : new ArrayList<>(en.getValue())) {
                if (e.m_213877_() || p.m_213877_() || p.m_9236_() != this || p.m_20280_(e) > r2) {
                    en.getValue().remove(p);
                    e.m_6452_(p);
                    p.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(e.m_19879_()));
                }
            }
            if (e.m_213877_()) {
                seenBy.remove(e);
                sentPlaces.remove(e);
            }
        }
    }

    /** On pairing, as the game's tracker does: copies of what a living entity wears and holds, if anything. */
    private static void sendEquipment(LivingEntity e, ServerPlayer p) {
        Map<EquipmentSlot, ItemStack> worn = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values()) if (!e.m_6844_(slot).m_41619_()) worn.put(slot, e.m_6844_(slot).m_41777_());
        if (!worn.isEmpty()) p.f_8906_.m_9829_(new ClientboundSetEquipmentPacket(e.m_19879_(), worn));
    }

    /** Sends a packet about the entity to the players who see it (the chunk source's broadcast). */
    public void broadcast(Entity e, Packet<?> packet) {
        for (ServerPlayer p : seenBy.getOrDefault(e, Set.of())) p.f_8906_.m_9829_(packet);
    }

    private void sendChanges(Entity e, Set<ServerPlayer> seers) {
        List<SynchedEntityData.DataValue<?>> changed = e.m_20088_().packDirty();
        double[] now = {e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), e.m_6080_()};
        double[] was = sentPlaces.put(e, now);
        boolean moved = was != null && !Arrays.equals(was, now);
        for (ServerPlayer p : seers) {
            if (!changed.isEmpty()) p.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(e.m_19879_(), changed));
            if (moved) p.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(e));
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
