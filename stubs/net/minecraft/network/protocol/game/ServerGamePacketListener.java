// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The server's side of the game connection. */
public interface ServerGamePacketListener extends PacketListener {
    void handleUseItem(ServerboundUseItemPacket packet);

    void handlePlayerAction(ServerboundPlayerActionPacket packet);
}
