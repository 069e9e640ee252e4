/*
 * Network message for an implosion burst, carrying a centre, a radius, a duration in ticks and a
 * colour. The decoding constructor reads the fields back in the order toBytes writes them, and
 * handle queues ImplosionBurstHandler.trigger with those values.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.ImplosionBurstHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no flash front: the handler gets flash off, radius 0 and colour 0 for it.
 */
public class ImplosionBurstPacket {
    private final Vec3 position;
    private final float radius;
    private final int durationTicks;
    private final int color;

    public ImplosionBurstPacket(Vec3 position, float radius, int durationTicks, int color) {
        this.position = position;
        this.radius = radius;
        this.durationTicks = durationTicks;
        this.color = color;
    }

    public ImplosionBurstPacket(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the three doubles, the float, the duration
        // and the colour are read in the order toBytes writes them; reordering either side
        // corrupts every field after the change.
        this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat(), buf.m_130242_(), buf.readInt());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(position.f_82479_);
        buf.writeDouble(position.f_82480_);
        buf.writeDouble(position.f_82481_);
        buf.writeFloat(radius);
        buf.m_130130_(durationTicks);
        buf.writeInt(color);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // Deferred with enqueueWork instead of running on the network thread; the lambda captures
        // the final fields.
        ctx.enqueueWork(() -> ImplosionBurstHandler.trigger(position, radius, durationTicks, color, false, 0.0F, 0));
        ctx.setPacketHandled(true);
        return true;
    }
}
