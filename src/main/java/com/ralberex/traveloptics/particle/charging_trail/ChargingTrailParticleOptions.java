/*
 * Carries the colour, lifetime, path flags and width multiplier that
 * ChargingTrailParticle.Provider reads through the getters. When preservePath is set, the particle
 * travels during the first half of its lifetime and then fades in place; otherwise it travels for
 * the whole lifetime. Values arrive through CODEC, command text or the network buffer, and each
 * path ends in the seven-argument constructor. Thickness is the only optional value in all three;
 * it falls back to DEFAULT_THICKNESS.
 */
package com.ralberex.traveloptics.particle.charging_trail;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * Particle options
 * - r:g:b, lifetime, curved, preservePath. Optional thickness: width multiplier.
 */
public class ChargingTrailParticleOptions implements ParticleOptions {

    /**
     * This is the fallback for the six-argument constructor, the codec's optional field and both
     * deserializers.
     */
    private static final float DEFAULT_THICKNESS = 1.0f;

    private final float r;
    private final float g;
    private final float b;
    private final int lifetime;
    private final boolean curved;
    private final boolean preservePath;
    private final float thickness;

    public ChargingTrailParticleOptions(float r, float g, float b, int lifetime, boolean curved, boolean preservePath) {
        this(r, g, b, lifetime, curved, preservePath, DEFAULT_THICKNESS);
    }

    public ChargingTrailParticleOptions(float r, float g, float b, int lifetime, boolean curved, boolean preservePath, float thickness) {
        this.r = r;
        this.g = g;
        this.b = b;
        // Lifetime is raised to at least 1 and thickness to at least 0.1; r, g and b pass through
        // unchanged.
        this.lifetime = Math.max(1, lifetime);
        this.curved = curved;
        this.preservePath = preservePath;
        this.thickness = Math.max(0.1f, thickness);
    }

    public float getR() {
        return this.r;
    }

    public float getG() {
        return this.g;
    }

    public float getB() {
        return this.b;
    }

    public int getLifetime() {
        return this.lifetime;
    }

    public boolean isCurved() {
        return this.curved;
    }

    public boolean isPreservePath() {
        return this.preservePath;
    }

    public float getThickness() {
        return this.thickness;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // Write order is three floats, an int, two booleans, then thickness; m_6507_ reads in
        // exactly this order.
        buffer.writeFloat(this.r);
        buffer.writeFloat(this.g);
        buffer.writeFloat(this.b);
        buffer.writeInt(this.lifetime);
        buffer.writeBoolean(this.curved);
        buffer.writeBoolean(this.preservePath);
        buffer.writeFloat(this.thickness);
    }

    @Override
    public String m_5942_() {
        // Thickness is always written, so text from m_5942_ parses back through the
        // optional-thickness branch; floats are rounded to two decimals.
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %d %b %b %.2f",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
                this.r, this.g, this.b, this.lifetime, this.curved, this.preservePath, this.thickness);
    }

    /**
     * Six fields are required, and thickness may be absent and defaults to 1.0. The lambda unboxes
     * each value and goes through the clamping constructor.
     */
    public static final Codec<ChargingTrailParticleOptions> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.FLOAT.fieldOf("r").forGetter(ChargingTrailParticleOptions::getR),
                    Codec.FLOAT.fieldOf("g").forGetter(ChargingTrailParticleOptions::getG),
                    Codec.FLOAT.fieldOf("b").forGetter(ChargingTrailParticleOptions::getB),
                    Codec.INT.fieldOf("lifetime").forGetter(ChargingTrailParticleOptions::getLifetime),
                    Codec.BOOL.fieldOf("curved").forGetter(ChargingTrailParticleOptions::isCurved),
                    Codec.BOOL.fieldOf("preservePath").forGetter(ChargingTrailParticleOptions::isPreservePath),
                    Codec.FLOAT.optionalFieldOf("thickness", Float.valueOf(DEFAULT_THICKNESS)).forGetter(ChargingTrailParticleOptions::getThickness)
            ).apply(instance, (r, g, b, lifetime, curved, preservePath, thickness) ->
                    new ChargingTrailParticleOptions(
                            ((Float) r).floatValue(),
                            ((Float) g).floatValue(),
                            ((Float) b).floatValue(),
                            ((Integer) lifetime).intValue(),
                            ((Boolean) curved).booleanValue(),
                            ((Boolean) preservePath).booleanValue(),
                            ((Float) thickness).floatValue()
                    )
            ));

    public static final ParticleOptions.Deserializer<ChargingTrailParticleOptions> DESERIALIZER =
            new ParticleOptions.Deserializer<ChargingTrailParticleOptions>() {
                @Override
                public @NotNull ChargingTrailParticleOptions m_5739_(@NotNull ParticleType<ChargingTrailParticleOptions> type, @NotNull StringReader reader)
                        throws CommandSyntaxException {

                    // Each value follows one space. Example text "... 1.0 0.5 0.2 40 true false"
                    // gives lifetime 40, curved true, preservePath false and thickness 1.0.
                    reader.expect(' ');
                    float r = reader.readFloat();
                    reader.expect(' ');
                    float g = reader.readFloat();
                    reader.expect(' ');
                    float b = reader.readFloat();
                    reader.expect(' ');
                    int lifetime = reader.readInt();
                    reader.expect(' ');
                    boolean curved = reader.readBoolean();
                    reader.expect(' ');
                    boolean preservePath = reader.readBoolean();
                    float thickness = DEFAULT_THICKNESS;

                    // Thickness is read only when another space follows preservePath; " 2.5" gives
                    // 2.5, while " 0.05" parses but the constructor raises it to 0.1.
                    if (reader.canRead() && reader.peek() == ' ') {
                        reader.skip();
                        thickness = reader.readFloat();
                    }

                    return new ChargingTrailParticleOptions(r, g, b, lifetime, curved, preservePath, thickness);
                }

                @Override
                public @NotNull ChargingTrailParticleOptions m_6507_(@NotNull ParticleType<ChargingTrailParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
                    float r = buffer.readFloat();
                    float g = buffer.readFloat();
                    float b = buffer.readFloat();
                    int lifetime = buffer.readInt();
                    boolean curved = buffer.readBoolean();
                    boolean preservePath = buffer.readBoolean();
                    float thickness = DEFAULT_THICKNESS;
                    // A buffer that ends after preservePath keeps the default thickness; buffers
                    // written by m_7711_ always carry it.
                    if (buffer.isReadable()) {
                        thickness = buffer.readFloat();
                    }
                    return new ChargingTrailParticleOptions(r, g, b, lifetime, curved, preservePath, thickness);
                }
            };

    @Override
    public @NotNull ParticleType<?> m_6012_() {
        // This returns the registered CHARGING_TRAIL type, which m_5942_ also uses for the
        // registry id at the start of the text form.
        return TravelopticsParticles.CHARGING_TRAIL.get();
    }
}
