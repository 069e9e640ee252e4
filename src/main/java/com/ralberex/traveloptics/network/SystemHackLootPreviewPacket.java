/*
 * Carries, for each hack level ID, the item stacks a terminal's reward tables can produce, for
 * display on the client. The map is written as an entry count, then each level ID with at most 256
 * stacks. The decode constructor reads that same layout into a LinkedHashMap, so level order is
 * kept. handle forwards the map to SystemHackClientData.acceptLootPreviews only on the client
 * dist.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.system_hack.SystemHackClientData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SystemHackLootPreviewPacket {

	private final int entityId;
	private final Map<String, List<ItemStack>> previews;

	public SystemHackLootPreviewPacket(int entityId, Map<String, List<ItemStack>> previews) {
		this.entityId = entityId;
		this.previews = previews;
	}

	public SystemHackLootPreviewPacket(FriendlyByteBuf buf) {
		this.entityId = buf.readInt();
		int levelCount = buf.m_130242_();
		// LinkedHashMap keeps levels in wire order, which follows the sender's map iteration
		// order.
		Map<String, List<ItemStack>> read = new LinkedHashMap<>();
		for (int i = 0; i < levelCount; i++) {
			String levelId = buf.m_130277_();
			// The read count is also capped at 256, which bounds the list allocation; toBytes
			// never writes more than 256.
			int itemCount = Math.min(buf.m_130242_(), 256);
			List<ItemStack> items = new ArrayList<>(itemCount);
			for (int j = 0; j < itemCount; j++) {
				items.add(buf.m_130267_());
			}
			read.put(levelId, items);
		}
		this.previews = read;
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.writeInt(entityId);
		buf.m_130130_(previews.size());
		for (Map.Entry<String, List<ItemStack>> entry : previews.entrySet()) {
			buf.m_130070_(entry.getKey());
			List<ItemStack> items = entry.getValue();
			// At most 256 items per level are sent
			int count = Math.min(items.size(), 256);
			// For example, a level with 300 stacks sends a count of 256 and only its first 256
			// stacks.
			buf.m_130130_(count);
			for (int j = 0; j < count; j++) {
				buf.m_130055_(items.get(j));
			}
		}
	}

	public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
		NetworkEvent.Context ctx = ctxSupplier.get();
		// DistExecutor runs the nested supplier only on Dist.CLIENT; elsewhere the packet is still
		// marked handled but does nothing.
		ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
				SystemHackClientData.acceptLootPreviews(entityId, previews)));
		ctx.setPacketHandled(true);
		return true;
	}
}
