/*
 * Describes a positioned electrical glitch effect: center, radius, intensity, fade-in, peak and
 * fade-out durations, a distance falloff flag and a flicker intensity. The sender's Vec3 is split
 * into doubles. toBytes writes every field in declaration order, and the buffer constructor reads
 * them in that same order. handle queues ElectricalGlitchHandler.trigger with all eight arguments
 * and a rebuilt Vec3, then marks the packet handled.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.ElectricalGlitchHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class ElectricalGlitchPacket {
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final float intensity;
    private final int fadeInDuration;
    private final int peakDuration;
    private final int fadeOutDuration;
    private final boolean distanceFalloff;
    /**
     * flickerIntensity is the last field on the wire, after distanceFalloff. Any new field has to
     * go at the same position in both toBytes and the buffer constructor.
     */
    private final float flickerIntensity;

    public ElectricalGlitchPacket(final Vec3 position, final float radius, final float intensity,
            final int fadeInDuration, final int peakDuration, final int fadeOutDuration,
            final boolean distanceFalloff, final float flickerIntensity) {
        this.x = position.f_82479_;
        this.y = position.f_82480_;
        this.z = position.f_82481_;
        this.radius = radius;
        this.intensity = intensity;
        this.fadeInDuration = fadeInDuration;
        this.peakDuration = peakDuration;
        this.fadeOutDuration = fadeOutDuration;
        this.distanceFalloff = distanceFalloff;
        this.flickerIntensity = flickerIntensity;
    }

    public ElectricalGlitchPacket(final FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.radius = buf.readFloat();
        this.intensity = buf.readFloat();
        // The durations are read with m_130242_ to match m_130130_ in toBytes. Mismatched pairs
        // would shift the boolean and flickerIntensity reads that follow.
        this.fadeInDuration = buf.m_130242_();
        this.peakDuration = buf.m_130242_();
        this.fadeOutDuration = buf.m_130242_();
        this.distanceFalloff = buf.readBoolean();
        this.flickerIntensity = buf.readFloat();
    }

    public void toBytes(final FriendlyByteBuf buf) {
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeFloat(this.radius);
        buf.writeFloat(this.intensity);
        buf.m_130130_(this.fadeInDuration);
        buf.m_130130_(this.peakDuration);
        buf.m_130130_(this.fadeOutDuration);
        buf.writeBoolean(this.distanceFalloff);
        buf.writeFloat(this.flickerIntensity);
    }

    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ElectricalGlitchHandler.trigger(new Vec3(this.x, this.y, this.z), this.radius,
                this.intensity, this.fadeInDuration, this.peakDuration, this.fadeOutDuration,
                this.distanceFalloff, this.flickerIntensity));
        context.setPacketHandled(true);
        return true;
    }
}
