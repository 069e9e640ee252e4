/*
 * Tells the client how many system hack levels the player has completed on the terminal with the
 * given entity ID. Both fields travel as fixed-size ints, written and read in the same order, and
 * handle queues SystemHackClientData.updateProgress with them.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.system_hack.SystemHackClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncSystemHackProgressPacket {
	private final int entityId;
	private final int completedLevels;

	public SyncSystemHackProgressPacket(int entityId, int completedLevels) {
		this.entityId = entityId;
		this.completedLevels = completedLevels;
	}

	public SyncSystemHackProgressPacket(FriendlyByteBuf buf) {
		this.entityId = buf.readInt();
		this.completedLevels = buf.readInt();
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.writeInt(entityId);
		buf.writeInt(completedLevels);
	}

	public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
		NetworkEvent.Context ctx = ctxSupplier.get();
		// SystemHackCompletePacket sends this after each completion report that passes its checks,
		// repeats of finished levels included.
		ctx.enqueueWork(() -> SystemHackClientData.updateProgress(entityId, completedLevels));
		ctx.setPacketHandled(true);
		return true;
	}
}
