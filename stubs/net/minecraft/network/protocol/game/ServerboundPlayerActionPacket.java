// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** A player action; here only letting go of the item in use. */
public record ServerboundPlayerActionPacket(Action action) implements Packet<ServerGamePacketListener> {
    public enum Action { RELEASE_USE_ITEM }

    @Override public void m_5797_(ServerGamePacketListener listener) { listener.handlePlayerAction(this); }
}
