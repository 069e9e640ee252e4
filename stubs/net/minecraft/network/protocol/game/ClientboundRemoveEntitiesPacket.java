// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The client drops its copy of an entity it no longer tracks. */
public record ClientboundRemoveEntitiesPacket(int id) implements Packet<ClientGamePacketListener> {
    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleRemoveEntities(this); }
}
