// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's side of the game connection; the client stand-in overrides what it shows. */
public interface ClientGamePacketListener extends PacketListener {
}
