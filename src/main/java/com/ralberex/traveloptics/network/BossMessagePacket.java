/*
 * Serialises a Component and two ints. On receipt it hands them to BossMessageOverlay.show inside
 * enqueueWork.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.overlay.BossMessageOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

/**
 * Shows the boss message on the receiving client over a band of the background colour (ARGB) for
 * the given number of ticks.
 */
public class BossMessagePacket {
    private final Component message;
    /**
     * Sent with writeInt, so all 32 bits of an ARGB value round-trip, even when a high alpha byte
     * makes the int negative.
     */
    private final int backgroundColor;
    private final int durationTicks;

    public BossMessagePacket(Component message, int backgroundColor, int durationTicks) {
        this.message = message;
        this.backgroundColor = backgroundColor;
        this.durationTicks = durationTicks;
    }

    /**
     * Reads with m_130238_, readInt and m_130242_ in the same order toBytes writes with m_130083_,
     * writeInt and m_130130_. Reordering either side shifts every later value.
     */
    public BossMessagePacket(FriendlyByteBuf buf) {
        this.message = buf.m_130238_();
        this.backgroundColor = buf.readInt();
        this.durationTicks = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130083_(message);
        buf.writeInt(backgroundColor);
        buf.m_130130_(durationTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> BossMessageOverlay.show(message, backgroundColor, durationTicks));
        ctx.setPacketHandled(true);
        return true;
    }
}
