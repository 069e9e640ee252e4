// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

/** The client's game mode: item use runs on the client, and the server is told to run it too. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        InteractionResult result = player.m_36335_().m_41519_(player.m_21120_(hand).m_41720_()) ? InteractionResult.PASS
                : player.m_21120_(hand).m_41682_(minecraft.f_91073_, player, hand).m_19089_();
        connection.send(new ServerboundUseItemPacket(hand));
        return result;
    }

    public void releaseUsingItem(Player player) {
        connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM));
        player.m_21253_();
    }
}
