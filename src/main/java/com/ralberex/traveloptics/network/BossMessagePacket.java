package com.ralberex.traveloptics.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

/**
 * Shows the boss message on the receiving player's action bar.
 */
public class BossMessagePacket {
    private final Component message;

    public BossMessagePacket(Component message) {
        this.message = message;
    }

    public BossMessagePacket(FriendlyByteBuf buf) {
        this.message = buf.m_130238_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130083_(message);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) mc.f_91074_.m_5661_(message, true);
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
