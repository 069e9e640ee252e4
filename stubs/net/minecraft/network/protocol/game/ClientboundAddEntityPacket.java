// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** The game's own spawn message: the client makes the entity from its type, with the same id, UUID, place and turn. */
public record ClientboundAddEntityPacket(int id, UUID uuid, EntityType<?> type, double x, double y, double z, float yRot, float xRot,
        float yHeadRot, Vec3 motion) implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity e) {
        this(e.m_19879_(), e.m_20148_(), e.m_6095_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), e.m_6080_(), e.m_20184_());
    }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleAddEntity(this); }
}
