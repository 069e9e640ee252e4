/*
 * Sends an explosion position and radius for
 * TravelopticsClientHelper.handleClientboundAquaExplosion. toBytes writes three doubles and a
 * float, and the buffer constructor reads them back in the same order. handle only queues the
 * helper call.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.util.TravelopticsClientHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class AquaExplosionParticlesPacket {
    private final Vec3 pos;
    private final float radius;

    public AquaExplosionParticlesPacket(Vec3 pos, float radius) {
        this.pos = pos;
        this.radius = radius;
    }

    public AquaExplosionParticlesPacket(FriendlyByteBuf buf) {
        this.pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.radius = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(this.pos.f_82479_);
        buf.writeDouble(this.pos.f_82480_);
        buf.writeDouble(this.pos.f_82481_);
        buf.writeFloat(this.radius);
    }

    /**
     * Returns true as soon as the work is queued; the helper call itself runs later, when the
     * queued task executes.
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        final var ctx = supplier.get();
        ctx.enqueueWork(() -> TravelopticsClientHelper.handleClientboundAquaExplosion(pos, radius));
        return true;
    }
}
