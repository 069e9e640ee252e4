/*
 * Client-to-server report that the sender finished a system hack level on a terminal entity. On
 * the server thread, handle checks that there is a sending player, that the entity is an
 * ISystemHackProgressEntity within the distance limit, and that the level index resolves. It then
 * records and rewards only the next level in sequence. Once those checks pass, it answers with a
 * SyncSystemHackProgressPacket carrying the stored count.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack.SystemHackLevels;
import com.ralberex.traveloptics.api.system_hack.ISystemHackProgressEntity;
import com.ralberex.traveloptics.api.system_hack.SystemHackLevel;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.init.TravelopticsMessages;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class SystemHackCompletePacket {

	/**
	 * Squared limit, 12 * 12 = 144, compared against the value from m_20280_.
	 */
	private static final double MAX_INTERACT_DISTANCE_SQR = 12.0 * 12.0;

	private final int entityId;

	private final int levelIndex;

	public SystemHackCompletePacket(int entityId, int levelIndex) {
		this.entityId = entityId;
		this.levelIndex = levelIndex;
	}

	public SystemHackCompletePacket(FriendlyByteBuf buf) {
		this.entityId = buf.readInt();
		this.levelIndex = buf.readInt();
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.writeInt(entityId);
		buf.writeInt(levelIndex);
	}

	public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
		NetworkEvent.Context ctx = ctxSupplier.get();
		ctx.enqueueWork(() -> {
			ServerPlayer player = ctx.getSender();
			// With no sending player there is nothing to update or reward.
			if (player == null) return;
			Entity entity = player.m_9236_().m_6815_(entityId);
			if (!(entity instanceof ISystemHackProgressEntity terminal)) return;

			if (player.m_20280_(entity) > MAX_INTERACT_DISTANCE_SQR) return;

			SystemHackLevel level = SystemHackLevels.byIndex(levelIndex);
			// An index that byIndex cannot resolve is ignored.
			if (level == null) return;

			UUID playerId = player.m_20148_();
			int completed = terminal.getCompletedHackLevels(playerId);

			// Levels must be completed in order; only the next level grants a reward
			if (levelIndex > completed + 1) return;
			// With completed = 2, index 3 is recorded and rewarded, and index 4 or more is
			// rejected above. Index 2 or below only triggers the sync, with no reward.
			if (levelIndex == completed + 1) {
				terminal.setCompletedHackLevels(playerId, levelIndex);

				TOGeneralUtils.grantLootInPouch(player, terminal.getHackRewardTable(level),
						Component.m_237110_("item.traveloptics.treasure_pouch.system_hack", levelIndex));
			}

			// The count is read back from the terminal rather than taken from levelIndex, so a
			// repeated or lower index still syncs the stored progress.
			TravelopticsMessages.sendToPlayer(
					new SyncSystemHackProgressPacket(entityId, terminal.getCompletedHackLevels(playerId)), player);
		});
		ctx.setPacketHandled(true);
		return true;
	}
}
