// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message of the game connection, handled by the receiving side's listener. */
public interface Packet<T extends PacketListener> {
    void m_5797_(T listener);
}
