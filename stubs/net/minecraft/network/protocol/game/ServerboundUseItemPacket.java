// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

/** The client used the item in this hand (at nothing). */
public record ServerboundUseItemPacket(InteractionHand hand) implements Packet<ServerGamePacketListener> {
    @Override public void m_5797_(ServerGamePacketListener listener) { listener.handleUseItem(this); }
}
