/*
 * Describes a positioned chromatic aberration pulse (center, radius, intensity, fade-in, peak and
 * fade-out durations, and a distance falloff flag) and hands it to
 * ChromaticAberrationHandler.trigger on the receiving side. The value constructor splits the Vec3
 * into three doubles. toBytes and the buffer constructor move every field in one fixed order.
 * handle rebuilds the Vec3 inside the queued task before calling trigger.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.ChromaticAberrationHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class ChromaticAberrationPacket {
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final float intensity;
    private final int fadeInDuration;
    private final int peakDuration;
    private final int fadeOutDuration;
    private final boolean distanceFalloff;

    public ChromaticAberrationPacket(final Vec3 position, final float radius, final float intensity,
            final int fadeInDuration, final int peakDuration, final int fadeOutDuration,
            final boolean distanceFalloff) {
        this.x = position.f_82479_;
        this.y = position.f_82480_;
        this.z = position.f_82481_;
        this.radius = radius;
        this.intensity = intensity;
        this.fadeInDuration = fadeInDuration;
        this.peakDuration = peakDuration;
        this.fadeOutDuration = fadeOutDuration;
        this.distanceFalloff = distanceFalloff;
    }

    public ChromaticAberrationPacket(final FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.radius = buf.readFloat();
        this.intensity = buf.readFloat();
        // The three durations use m_130242_ here and m_130130_ in toBytes. The two must stay
        // paired, since a read of a different width would misalign the distanceFalloff read that
        // follows.
        this.fadeInDuration = buf.m_130242_();
        this.peakDuration = buf.m_130242_();
        this.fadeOutDuration = buf.m_130242_();
        this.distanceFalloff = buf.readBoolean();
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
    }

    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ChromaticAberrationHandler.trigger(new Vec3(this.x, this.y, this.z), this.radius,
                this.intensity, this.fadeInDuration, this.peakDuration, this.fadeOutDuration, this.distanceFalloff));
        // The packet is marked handled right away, while trigger itself runs only later, when the
        // queued task executes.
        context.setPacketHandled(true);
        return true;
    }
}
