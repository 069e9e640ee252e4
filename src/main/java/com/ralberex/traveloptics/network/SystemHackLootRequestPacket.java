/*
 * Client-to-server request for a terminal entity's loot previews; only the entity ID travels on
 * the wire. handle first applies the same sender, type and 12-block distance checks as
 * SystemHackCompletePacket. It then flattens each level's reward table for that player with
 * LootTableFlattener and replies with a SystemHackLootPreviewPacket.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack.SystemHackLevels;
import com.ralberex.traveloptics.api.system_hack.ISystemHackProgressEntity;
import com.ralberex.traveloptics.api.system_hack.SystemHackLevel;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.util.LootTableFlattener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class SystemHackLootRequestPacket {

	/**
	 * Same 144 squared limit as in SystemHackCompletePacket, but declared separately, so changing
	 * one does not change the other.
	 */
	private static final double MAX_INTERACT_DISTANCE_SQR = 12.0 * 12.0;

	private final int entityId;

	public SystemHackLootRequestPacket(int entityId) {
		this.entityId = entityId;
	}

	public SystemHackLootRequestPacket(FriendlyByteBuf buf) {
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
			if (!(entity instanceof ISystemHackProgressEntity terminal)) return;
			if (player.m_20280_(entity) > MAX_INTERACT_DISTANCE_SQR) return;

			// LinkedHashMap keeps levels in the order SystemHackLevels.all() yields them, and that
			// becomes the wire order of the reply.
			Map<String, List<ItemStack>> previews = new LinkedHashMap<>();
			for (SystemHackLevel level : SystemHackLevels.all()) {
				ResourceLocation table = terminal.getHackRewardTable(level);
				// Levels with no reward table, or whose flattened list is empty, are left out, so
				// the client gets no entry for them.
				if (table == null) continue;
				List<ItemStack> items = LootTableFlattener.flatten(player, table);
				if (!items.isEmpty()) {
					previews.put(level.id(), items);
				}
			}

			// The reply is sent even when previews is empty, in which case it carries zero
			// entries.
			TravelopticsMessages.sendToPlayer(new SystemHackLootPreviewPacket(entityId, previews), player);
		});
		ctx.setPacketHandled(true);
		return true;
	}
}
