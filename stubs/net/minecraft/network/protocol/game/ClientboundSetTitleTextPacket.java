// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {

    public ClientboundSetTitleTextPacket(Component text) { }
}
