package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.RadialBlurHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet that fires the radial blur post-processing effect.
 *
 * <h3>Wire format (fixed order, must stay in sync)</h3>
 * <pre>
 * Double x, y, z          — world position of blur epicentre
 * Float  radius            — blur radius
 * Float  intensity         — blur intensity
 * VarInt fadeInDuration    — ticks to ramp from 0 to peak intensity
 * VarInt peakDuration      — ticks held at peak intensity
 * VarInt fadeOutDuration   — ticks to ramp from peak back to 0
 * Bool   distanceFalloff   — whether blur fades with distance from origin
 * Float  waveSpeed         — wave speed
 * Float  waveCount         — wave count
 * </pre>
 */
public class RadialBlurPacket {

    // ── Fields ────────────────────────────────────────────────────────────────

    private final double x;
    private final double y;
    private final double z;
    private final float  radius;
    private final float  intensity;
    private final int    fadeInDuration;
    private final int    peakDuration;
    private final int    fadeOutDuration;
    private final boolean distanceFalloff;
    private final float  waveSpeed;
    private final float  waveCount;

    // ── Constructors ──────────────────────────────────────────────────────────

    /**
     * Server-side constructor — used when building and sending the packet.
     *
     * @param worldPos        world position of the blur epicentre
     * @param radius          blur radius
     * @param intensity       blur intensity
     * @param fadeIn          ticks to fade in
     * @param peak            ticks to hold at peak
     * @param fadeOut         ticks to fade out
     * @param distanceFalloff whether to apply distance-based intensity falloff
     * @param waveSpeed       wave speed
     * @param waveCount       wave count
     */
    public RadialBlurPacket(Vec3 worldPos,
                            float radius, float intensity,
                            int fadeIn, int peak, int fadeOut,
                            boolean distanceFalloff,
                            float waveSpeed, float waveCount) {
        this.x               = worldPos.f_82479_;
        this.y               = worldPos.f_82480_;
        this.z               = worldPos.f_82481_;
        this.radius          = radius;
        this.intensity       = intensity;
        this.fadeInDuration  = fadeIn;
        this.peakDuration    = peak;
        this.fadeOutDuration = fadeOut;
        this.distanceFalloff = distanceFalloff;
        this.waveSpeed       = waveSpeed;
        this.waveCount       = waveCount;
    }

    /**
     * Decode constructor — used by Forge's network system.
     *
     * @param buf the byte buffer to read from
     */
    public RadialBlurPacket(FriendlyByteBuf buf) {
        this.x               = buf.readDouble();
        this.y               = buf.readDouble();
        this.z               = buf.readDouble();
        this.radius          = buf.readFloat();
        this.intensity       = buf.readFloat();
        this.fadeInDuration  = buf.m_130242_();
        this.peakDuration    = buf.m_130242_();
        this.fadeOutDuration = buf.m_130242_();
        this.distanceFalloff = buf.readBoolean();
        this.waveSpeed       = buf.readFloat();
        this.waveCount       = buf.readFloat();
    }

    // ── Encoding ──────────────────────────────────────────────────────────────

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(radius);
        buf.writeFloat(intensity);
        buf.m_130130_(fadeInDuration);
        buf.m_130130_(peakDuration);
        buf.m_130130_(fadeOutDuration);
        buf.writeBoolean(distanceFalloff);
        buf.writeFloat(waveSpeed);
        buf.writeFloat(waveCount);
    }

    // ── Handler ───────────────────────────────────────────────────────────────

    /**
     * Client-side handler. Delegates to {@link RadialBlurHandler} to update state.
     *
     * @param ctxSupplier the network event context supplier
     * @return {@code true} to mark the packet as handled
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> RadialBlurHandler.trigger(
                new Vec3(x, y, z),
                radius, intensity,
                fadeInDuration, peakDuration, fadeOutDuration,
                distanceFalloff,
                waveSpeed, waveCount));
        ctx.setPacketHandled(true);
        return true;
    }
}
