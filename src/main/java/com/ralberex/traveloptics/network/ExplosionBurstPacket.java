/*
 * Carries an explosion burst's position, radius, duration, colour and flash settings. On receipt
 * it calls ExplosionBurstHandler.trigger with them inside enqueueWork.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.ExplosionBurstHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class ExplosionBurstPacket {
    private final Vec3 position;
    private final float radius;
    private final int durationTicks;
    private final int color;
    private final boolean flash;
    /**
     * flashRadius and flashColor are written even when flash is false, so the packet's layout does
     * not depend on the flag.
     */
    private final float flashRadius;
    private final int flashColor;

    public ExplosionBurstPacket(Vec3 position, float radius, int durationTicks, int color, boolean flash, float flashRadius, int flashColor) {
        this.position = position;
        this.radius = radius;
        this.durationTicks = durationTicks;
        this.color = color;
        this.flash = flash;
        this.flashRadius = flashRadius;
        this.flashColor = flashColor;
    }

    public ExplosionBurstPacket(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, so the three doubles form the Vec3 first. Then come
        // the float, m_130242_, int, boolean, float and int, matching the order toBytes writes.
        this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat(), buf.m_130242_(), buf.readInt(),
                buf.readBoolean(), buf.readFloat(), buf.readInt());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(position.f_82479_);
        buf.writeDouble(position.f_82480_);
        buf.writeDouble(position.f_82481_);
        buf.writeFloat(radius);
        buf.m_130130_(durationTicks);
        buf.writeInt(color);
        buf.writeBoolean(flash);
        buf.writeFloat(flashRadius);
        buf.writeInt(flashColor);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> ExplosionBurstHandler.trigger(position, radius, durationTicks, color, flash, flashRadius, flashColor));
        ctx.setPacketHandled(true);
        return true;
    }
}
