/*
 * Carries either a hit result or a miss result for the reversal overlay. Both constructors fill
 * every field, so a miss packet still sends neutral hit values. The decode constructor reads all
 * seven fields in the order toBytes writes them. On the client, handle queues work that calls
 * ReversalOverlay's miss effect or hit effect, chosen by isMiss.
 */
package com.ralberex.traveloptics.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C packet that triggers the client-side reversal/parry overlay.
 */
public class ReversalOverlayPacket {

    private final boolean isProjectile;
    private final float damage;
    private final float multiplier;
    private final int   hitCount;
    private final boolean showCombo;

    /**
     * Miss-only data: isMiss picks the branch in handle, and lostStacks is read only on the miss
     * branch.
     */
    private final boolean isMiss;
    private final int     lostStacks;

    /**
     * Hit constructor: isMiss is fixed to false and lostStacks to 0.
     */
    public ReversalOverlayPacket(boolean isProjectile, float damage, float multiplier, int hitCount, boolean showCombo) {
        this.isProjectile = isProjectile;
        this.damage      = damage;
        this.multiplier  = multiplier;
        this.hitCount    = hitCount;
        this.showCombo   = showCombo;
        this.isMiss      = false;
        this.lostStacks  = 0;
    }

    /**
     * Creates a miss packet.
     *
     * @param lostStacks combo stacks that were lost
     */
    public ReversalOverlayPacket(int lostStacks) {
        // The hit fields get neutral values (zero damage and hits, multiplier 1.0) because they
        // are still written to the wire, even though handle ignores them when isMiss is true.
        this.isProjectile = false;
        this.damage      = 0;
        this.multiplier  = 1.0f;
        this.hitCount    = 0;
        this.showCombo   = false;
        this.isMiss      = true;
        this.lostStacks  = lostStacks;
    }

    public ReversalOverlayPacket(FriendlyByteBuf buf) {
        this.isProjectile = buf.readBoolean();
        this.damage      = buf.readFloat();
        this.multiplier  = buf.readFloat();
        this.hitCount    = buf.readInt();
        this.showCombo   = buf.readBoolean();
        this.isMiss      = buf.readBoolean();
        this.lostStacks  = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(isProjectile);
        buf.writeFloat(damage);
        buf.writeFloat(multiplier);
        buf.writeInt(hitCount);
        buf.writeBoolean(showCombo);
        buf.writeBoolean(isMiss);
        buf.writeInt(lostStacks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Each packet fires exactly one effect: a miss ignores the hit fields, and a hit
            // ignores lostStacks.
            if (isMiss) {
                com.ralberex.traveloptics.overlay.ReversalOverlay.triggerMissEffect(lostStacks);
            } else {
                com.ralberex.traveloptics.overlay.ReversalOverlay.triggerEffect(isProjectile, damage, multiplier, hitCount, showCombo);
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
