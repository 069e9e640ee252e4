package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent after a login with "remember machine" ticked: the server marks the linked terminal as
 * verified, within the same 12-block reach as the other terminal packets.
 */
public class LabComputerVerifyPacket {

	private static final double MAX_INTERACT_DISTANCE_SQR = 12.0 * 12.0;

	private final int entityId;

	public LabComputerVerifyPacket(int entityId) {
		this.entityId = entityId;
	}

	public LabComputerVerifyPacket(FriendlyByteBuf buf) {
		this.entityId = buf.readInt();
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.writeInt(entityId);
	}

	public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
		NetworkEvent.Context ctx = ctxSupplier.get();
		ctx.enqueueWork(() -> {
			ServerPlayer player = ctx.getSender();
			if (player == null) return;
			Entity entity = player.m_9236_().m_6815_(entityId);
			if (!(entity instanceof LabComputerEntity terminal) || !terminal.m_6084_()) return;
			if (player.m_20280_(entity) > MAX_INTERACT_DISTANCE_SQR) return;
			terminal.setVerified(true);
		});
		ctx.setPacketHandled(true);
		return true;
	}
}
