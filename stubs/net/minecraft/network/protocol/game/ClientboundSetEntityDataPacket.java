// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

/** Synched data values of a tracked entity. */
public record ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> values) implements Packet<ClientGamePacketListener> {
    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleSetEntityData(this); }
}
