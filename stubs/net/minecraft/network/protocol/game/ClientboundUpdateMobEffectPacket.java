// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

/** An effect added to or updated on an entity, as a copy. */
public record ClientboundUpdateMobEffectPacket(int id, MobEffectInstance effect) implements Packet<ClientGamePacketListener> {
    public ClientboundUpdateMobEffectPacket {
        effect = new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_());
    }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleUpdateMobEffect(this); }
}
