/*
 * Carries the settings for one charging-trail particle: colour, lifetime, shape flags, thickness,
 * and a start and an end point. On receipt it passes all fourteen values, in declaration order, to
 * TravelopticsClientHelper.handleClientboundSpawnChargingTrailParticle inside enqueueWork.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.util.TravelopticsClientHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundSpawnChargingTrailParticle {
    /**
     * Colour channels sent as raw floats; no range is checked on either side of the wire.
     */
    private final float r;
    private final float g;
    private final float b;
    private final int lifetime;
    private final boolean curved;
    private final boolean preservePath;
    private final float thickness;
    private final boolean respectDepth;
    /**
     * Start point of the trail; xEnd, yEnd and zEnd below are its end point.
     */
    private final double x;
    private final double y;
    private final double z;
    private final double xEnd;
    private final double yEnd;
    private final double zEnd;

    public ClientboundSpawnChargingTrailParticle(float r, float g, float b, int lifetime, boolean curved, boolean preservePath, float thickness,
                                                 boolean respectDepth, double x, double y, double z, double xEnd, double yEnd, double zEnd) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.lifetime = lifetime;
        this.curved = curved;
        this.preservePath = preservePath;
        this.thickness = thickness;
        this.respectDepth = respectDepth;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        this.zEnd = zEnd;
    }

    public ClientboundSpawnChargingTrailParticle(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the buffer is read in constructor-parameter
        // order. That order is the one toBytes writes: three floats, lifetime, two booleans, a
        // float, a boolean, then six doubles.
        this(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.m_130242_(), buf.readBoolean(), buf.readBoolean(), buf.readFloat(),
                buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeFloat(r);
        buf.writeFloat(g);
        buf.writeFloat(b);
        // lifetime is the only field written with m_130130_, matched by m_130242_ on read, unlike
        // the fixed-width float and double calls around it.
        buf.m_130130_(lifetime);
        buf.writeBoolean(curved);
        buf.writeBoolean(preservePath);
        buf.writeFloat(thickness);
        buf.writeBoolean(respectDepth);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeDouble(xEnd);
        buf.writeDouble(yEnd);
        buf.writeDouble(zEnd);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> TravelopticsClientHelper.handleClientboundSpawnChargingTrailParticle(r, g, b, lifetime, curved, preservePath,
                thickness, respectDepth, x, y, z, xEnd, yEnd, zEnd));
        ctx.setPacketHandled(true);
        return true;
    }
}
