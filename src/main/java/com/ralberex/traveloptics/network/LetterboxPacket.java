/*
 * Either shows a letterbox overlay with intro, hold and outro times and a fill amount, or hides
 * it. The hide flag travels first on the wire, and handle's queued task uses it to pick
 * LetterboxOverlay.hide or LetterboxOverlay.show.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.overlay.LetterboxOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class LetterboxPacket {
    private final int intro;
    private final int hold;
    private final int outro;
    private final float fill;
    private final boolean hide;

    public LetterboxPacket(final int intro, final int hold, final int outro, final float fill) {
        this.intro = intro;
        this.hold = hold;
        this.outro = outro;
        this.fill = fill;
        this.hide = false;
    }

    /**
     * This constructor zeroes all timing and fill fields, which are still written but ignored when
     * hide is true. Passing false sends a show call with all four values at zero.
     */
    public LetterboxPacket(final boolean hide) {
        this.intro = 0;
        this.hold = 0;
        this.outro = 0;
        this.fill = 0.0F;
        this.hide = hide;
    }

    public LetterboxPacket(final FriendlyByteBuf buf) {
        this.hide = buf.readBoolean();
        this.intro = buf.readInt();
        this.hold = buf.readInt();
        this.outro = buf.readInt();
        this.fill = buf.readFloat();
    }

    public void toBytes(final FriendlyByteBuf buf) {
        buf.writeBoolean(this.hide);
        buf.writeInt(this.intro);
        buf.writeInt(this.hold);
        buf.writeInt(this.outro);
        buf.writeFloat(this.fill);
    }

    public boolean handle(final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (this.hide) {
                LetterboxOverlay.hide();
            } else {
                LetterboxOverlay.show(this.intro, this.hold, this.outro, this.fill);
            }
        });
        return true;
    }
}
