// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
    private final int fadeIn, stay, fadeOut;

    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    public ClientboundSetTitlesAnimationPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt(), buf.readInt()); }

    public int m_179412_() { return fadeIn; }
    public int m_179413_() { return stay; }
    public int m_179414_() { return fadeOut; }

    @Override public void m_5779_(FriendlyByteBuf buf) { buf.writeInt(fadeIn); buf.writeInt(stay); buf.writeInt(fadeOut); }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.setTitlesAnimation(this); }
}
