// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
    @Override public void m_5797_(ClientGamePacketListener listener) { listener.setTitleText(this); }
}
