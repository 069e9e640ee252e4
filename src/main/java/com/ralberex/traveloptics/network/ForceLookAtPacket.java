/*
 * Tells the receiving side to turn toward an entity by id, with a flag for aiming at eye height
 * and a vertical offset. It does this by queueing TravelopticsClientHelper.forceLookAtEntity with
 * the three values and marking the packet handled.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.util.TravelopticsClientHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ForceLookAtPacket {
    private final int entityId;
    private final boolean lookAtEyeHeight;
    private final double yOffset;

    public ForceLookAtPacket(int entityId, boolean lookAtEyeHeight, double yOffset) {
        this.entityId = entityId;
        this.lookAtEyeHeight = lookAtEyeHeight;
        this.yOffset = yOffset;
    }

    /**
     * The two-argument form sends an offset of 0.0, so an offset is always on the wire and the
     * buffer constructor never has to branch.
     */
    public ForceLookAtPacket(int entityId, boolean lookAtEyeHeight) {
        this(entityId, lookAtEyeHeight, 0.0D);
    }

    public ForceLookAtPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.lookAtEyeHeight = buf.readBoolean();
        this.yOffset = buf.readDouble();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeBoolean(this.lookAtEyeHeight);
        buf.writeDouble(this.yOffset);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> TravelopticsClientHelper.forceLookAtEntity(this.entityId, this.lookAtEyeHeight, this.yOffset));
        context.get().setPacketHandled(true);
    }
}
