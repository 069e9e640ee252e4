package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.boss_screen.IBossTriggerFromScreenEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the boss screen's start button: the entity the screen was opened for starts
 * its fight for the sending player at the chosen difficulty.
 */
public class BossBattleTriggerPacket {
    private final int entityId;
    private final int difficulty;

    public BossBattleTriggerPacket(int entityId, int difficulty) {
        this.entityId = entityId;
        this.difficulty = difficulty;
    }

    public BossBattleTriggerPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.difficulty = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(difficulty);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && player.m_9236_().m_6815_(entityId) instanceof IBossTriggerFromScreenEntity boss) {
                boss.onBattleTrigger(player, difficulty);
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
