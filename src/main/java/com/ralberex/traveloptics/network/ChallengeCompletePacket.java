/*
 * Sends the data for a challenge-complete display: two Component words, a time in ticks, an accent
 * color int and a duration. On receipt, handle queues ChallengeCompleteOverlay.display with them
 * and returns true.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.overlay.ChallengeCompleteOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

public class ChallengeCompletePacket {
    private final Component leftWord;
    private final Component rightWord;
    private final int timeTicks;
    private final int accentColor;
    private final int duration;

    public ChallengeCompletePacket(Component leftWord, Component rightWord, int timeTicks, int accentColor,
            int duration) {
        this.leftWord = leftWord;
        this.rightWord = rightWord;
        this.timeTicks = timeTicks;
        this.accentColor = accentColor;
        this.duration = duration;
    }

    /**
     * Reads the two Components with m_130238_ and then three ints, mirroring the m_130083_ writes
     * and the int order in toBytes. leftWord must come before rightWord on both sides, or the two
     * words swap on screen.
     */
    public ChallengeCompletePacket(FriendlyByteBuf buf) {
        this.leftWord = buf.m_130238_();
        this.rightWord = buf.m_130238_();
        this.timeTicks = buf.readInt();
        this.accentColor = buf.readInt();
        this.duration = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130083_(leftWord);
        buf.m_130083_(rightWord);
        buf.writeInt(timeTicks);
        buf.writeInt(accentColor);
        buf.writeInt(duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        final var context = contextSupplier.get();
        context.enqueueWork(() -> ChallengeCompleteOverlay.display(leftWord, rightWord, timeTicks, accentColor, duration));
        return true;
    }
}
