// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
