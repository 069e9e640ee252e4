// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;

/** An effect gone from an entity. */
public record ClientboundRemoveMobEffectPacket(int id, MobEffect effect) implements Packet<ClientGamePacketListener> {
    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleRemoveMobEffect(this); }
}
