/*
 * Carries one water distortion request from sender to receiver: a world position, radius,
 * intensity, three phase durations and a distance falloff flag. The Vec3 constructor builds it on
 * the sending side, toBytes writes the fields, and the buffer constructor reads them back in
 * exactly the same order. On arrival, handle queues a call to WaterDistortionHandler.trigger with
 * a rebuilt Vec3 and marks the packet handled.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.WaterDistortionHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class WaterDistortionPacket {
    private final double x, y, z;
    private final float radius, intensity;
    private final int fadeInDuration, peakDuration, fadeOutDuration;
    private final boolean distanceFalloff;
 
    public WaterDistortionPacket(Vec3 pos, float radius, float intensity,
                                 int fadeIn, int peak, int fadeOut,
                                 boolean distanceFalloff) {
        // The position is split into three doubles so each coordinate can be written to and read
        // from the buffer on its own.
        this.x = pos.f_82479_;
        this.y = pos.f_82480_;
        this.z = pos.f_82481_;
        this.radius = radius;
        this.intensity = intensity;
        this.fadeInDuration  = fadeIn;
        this.peakDuration    = peak;
        this.fadeOutDuration = fadeOut;
        this.distanceFalloff = distanceFalloff;
    }
 
    public WaterDistortionPacket(FriendlyByteBuf buf) {
        // Reads must mirror toBytes field for field: three doubles, two floats, three ints through
        // m_130242_, then the boolean. Reordering or adding a field on only one side shifts every
        // later read.
        this.x               = buf.readDouble();
        this.y               = buf.readDouble();
        this.z               = buf.readDouble();
        this.radius          = buf.readFloat();
        this.intensity       = buf.readFloat();
        this.fadeInDuration  = buf.m_130242_();
        this.peakDuration    = buf.m_130242_();
        this.fadeOutDuration = buf.m_130242_();
        this.distanceFalloff = buf.readBoolean();
    }
 
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(radius);
        buf.writeFloat(intensity);
        buf.m_130130_(fadeInDuration);
        buf.m_130130_(peakDuration);
        buf.m_130130_(fadeOutDuration);
        buf.writeBoolean(distanceFalloff);
    }
 
    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // The trigger runs through enqueueWork, not directly on the thread that calls handle. The
        // lambda captures the final fields, so the work sees the decoded values even after handle
        // returns.
        ctx.enqueueWork(() ->
                WaterDistortionHandler.trigger(
                        new Vec3(x, y, z),
                        radius,
                        intensity,
                        fadeInDuration,
                        peakDuration,
                        fadeOutDuration,
                        distanceFalloff
                )
        );
        ctx.setPacketHandled(true);
        return true;
    }
}
