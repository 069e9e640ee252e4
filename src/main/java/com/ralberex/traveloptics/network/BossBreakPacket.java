/*
 * Carries a single float intensity. handle queues BossBreakHandler.triggerBreakEffect with it
 * through enqueueWork and marks the packet handled at once.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.BossBreakHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BossBreakPacket {
    private final float intensity;

    public BossBreakPacket(float intensity) {
        this.intensity = intensity;
    }

    public BossBreakPacket(FriendlyByteBuf buf) {
        // Reads the one float toBytes writes.
        this.intensity = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeFloat(intensity);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> BossBreakHandler.triggerBreakEffect(intensity));
        ctx.setPacketHandled(true);
        return true;
    }
}
