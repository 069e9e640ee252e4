// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The player's connection: what the server sends is kept in a list a test can read (the latest 1000), and
 * handled by the client at the other end when this process's client is connected to this player.
 */
public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public final List<Packet<?>> sent = new ArrayList<>();
    private final ServerPlayer player;
    /** The client's end of the connection (set by the launcher for the player that has the client), else null. */
    public ClientGamePacketListener client;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.player = player; }

    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (sent.size() > 1000) sent.remove(0);
        if (client != null) ((Packet<ClientGamePacketListener>) packet).m_5797_(client);
    }

    /** The item in the hand is used at nothing, unless the item cools down. */
    @Override
    public void handleUseItem(ServerboundUseItemPacket packet) {
        if (!player.m_36335_().m_41519_(player.m_21120_(packet.hand()).m_41720_())) {
            player.m_21120_(packet.hand()).m_41682_(player.m_9236_(), player, packet.hand());
        }
    }

    @Override
    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        if (packet.action() == ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM) player.m_21253_();
    }
}
