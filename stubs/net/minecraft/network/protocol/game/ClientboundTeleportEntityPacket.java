// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Where a tracked entity now is and how it is turned. */
public record ClientboundTeleportEntityPacket(int id, double x, double y, double z, float yRot, float xRot, float yHeadRot)
        implements Packet<ClientGamePacketListener> {
    public ClientboundTeleportEntityPacket(Entity e) {
        this(e.m_19879_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), e.m_6080_());
    }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleTeleportEntity(this); }
}
