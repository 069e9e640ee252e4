// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;

/** A player's spawn message: the client makes a remote player (the name stands for the profile the player list sends). */
public record ClientboundAddPlayerPacket(int id, UUID uuid, String name, double x, double y, double z, float yRot, float xRot)
        implements Packet<ClientGamePacketListener> {
    public ClientboundAddPlayerPacket(Player p) {
        this(p.m_19879_(), p.m_20148_(), p.m_7755_().getString(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
    }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleAddPlayer(this); }
}
