package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.ParryImpactHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C packet that triggers the client-side parry impact effect.
 * <p>
 * comboStacks is the current combo stack count; maxStacks marks that the
 * combo is at its maximum.
 */
public class ParryEffectPacket {

    private final int     comboStacks;
    private final boolean maxStacks;

    public ParryEffectPacket() {
        this(0, false);
    }

    public ParryEffectPacket(int comboStacks, boolean maxStacks) {
        this.comboStacks = comboStacks;
        this.maxStacks   = maxStacks;
    }

    public ParryEffectPacket(FriendlyByteBuf buf) {
        this.comboStacks = buf.m_130242_();
        this.maxStacks   = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(comboStacks);
        buf.writeBoolean(maxStacks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> ParryImpactHandler.triggerParryEffect(comboStacks, maxStacks));
        ctx.setPacketHandled(true);
        return true;
    }
}
