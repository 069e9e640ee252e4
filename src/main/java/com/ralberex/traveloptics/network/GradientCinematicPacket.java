/*
 * Carries a position, radius, intensity and three phase durations. On receipt it calls
 * GradientCinematicHandler.trigger with them inside enqueueWork.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.GradientCinematicHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class GradientCinematicPacket {
    private final Vec3 position;
    private final float radius;
    private final float intensity;
    /**
     * Intro, peak and outro lengths each travel as their own m_130130_ value, so each can be set
     * separately.
     */
    private final int introDuration;
    private final int peakDuration;
    private final int outroDuration;

    public GradientCinematicPacket(Vec3 position, float radius, float intensity, int introDuration, int peakDuration, int outroDuration) {
        this.position = position;
        this.radius = radius;
        this.intensity = intensity;
        this.introDuration = introDuration;
        this.peakDuration = peakDuration;
        this.outroDuration = outroDuration;
    }

    public GradientCinematicPacket(FriendlyByteBuf buf) {
        // Reads in toBytes order: three position doubles into a Vec3, radius then intensity as
        // floats, then the intro, peak and outro durations through m_130242_ to match m_130130_.
        this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat(), buf.readFloat(), buf.m_130242_(),
                buf.m_130242_(), buf.m_130242_());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(position.f_82479_);
        buf.writeDouble(position.f_82480_);
        buf.writeDouble(position.f_82481_);
        buf.writeFloat(radius);
        buf.writeFloat(intensity);
        buf.m_130130_(introDuration);
        buf.m_130130_(peakDuration);
        buf.m_130130_(outroDuration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> GradientCinematicHandler.trigger(position, radius, intensity, introDuration, peakDuration, outroDuration));
        ctx.setPacketHandled(true);
        return true;
    }
}
