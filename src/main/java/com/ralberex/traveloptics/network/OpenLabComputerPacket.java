/*
 * Carries a terminal entity's network ID, the player's completed hack level count and a verified
 * flag to the client. The decode constructor reads the two ints and the boolean in the same order
 * toBytes writes them. On the client, handle queues one task that links the entity ID and level
 * count in SystemHackClientData, then opens the lab computer screen with the verified flag.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.system_hack.SystemHackClientData;
import com.ralberex.traveloptics.util.TravelopticsClientHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenLabComputerPacket {
	private final int entityId;
	private final int completedHackLevels;
	private final boolean verified;

	public OpenLabComputerPacket(int entityId, int completedHackLevels, boolean verified) {
		this.entityId = entityId;
		this.completedHackLevels = completedHackLevels;
		this.verified = verified;
	}

	public OpenLabComputerPacket(FriendlyByteBuf buf) {
		this.entityId = buf.readInt();
		this.completedHackLevels = buf.readInt();
		this.verified = buf.readBoolean();
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.writeInt(entityId);
		buf.writeInt(completedHackLevels);
		buf.writeBoolean(verified);
	}

	public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
		NetworkEvent.Context ctx = ctxSupplier.get();
		// Linking and opening the screen run in this order inside one queued task.
		ctx.enqueueWork(() -> {
			SystemHackClientData.link(entityId, completedHackLevels);
			TravelopticsClientHelper.openLabComputerScreen(verified);
		});
		ctx.setPacketHandled(true);
		return true;
	}
}
