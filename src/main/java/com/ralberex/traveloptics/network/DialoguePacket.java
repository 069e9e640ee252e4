/*
 * Carries a character id string, a Component message and a display time in ticks. toBytes writes
 * them in that order, and the buffer constructor reads them back in the same order. handle queues
 * DialogueOverlay.showDialogue with the three values.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.overlay.DialogueOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

public class DialoguePacket {
    private final String characterId;
    private final Component message;
    private final int durationTicks;

    public DialoguePacket(final String characterId, final Component message, final int durationTicks) {
        this.characterId = characterId;
        this.message = message;
        this.durationTicks = durationTicks;
    }

    public DialoguePacket(final FriendlyByteBuf buf) {
        this.characterId = buf.m_130277_();
        this.message = buf.m_130238_();
        this.durationTicks = buf.readInt();
    }

    public void toBytes(final FriendlyByteBuf buf) {
        buf.m_130070_(this.characterId);
        buf.m_130083_(this.message);
        buf.writeInt(this.durationTicks);
    }

    /**
     * showDialogue runs later, when the queued task executes, not during handle itself; handle
     * returns true once the call is queued.
     */
    public boolean handle(final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DialogueOverlay.showDialogue(this.characterId, this.message, this.durationTicks));
        return true;
    }
}
