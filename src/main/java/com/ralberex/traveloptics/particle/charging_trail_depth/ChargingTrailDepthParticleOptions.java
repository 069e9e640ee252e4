/*
 * Immutable spawn options for the charging trail particle: colour, lifetime, curved and
 * preservePath flags, and a thickness. They travel in three forms: a network buffer (m_7711_
 * writes, m_6507_ reads), a command string (m_5942_ writes, m_5739_ reads) and a Codec. Each
 * writer and its reader must keep the same field order. Every read path treats thickness as
 * optional with a default of 1.0, and every path ends in the seven-argument constructor, so the
 * same clamping applies to decoded values.
 */
package com.ralberex.traveloptics.particle.charging_trail_depth;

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

public class ChargingTrailDepthParticleOptions implements ParticleOptions {
    /**
     * Default used when a thickness value is absent from any of the three encoded forms.
     */
    private static final float DEFAULT_THICKNESS = 1.0F;

    private final float r, g, b;
    private final int lifetime;
    private final boolean curved;
    private final boolean preservePath;
    private final float thickness;

    public ChargingTrailDepthParticleOptions(float r, float g, float b, int lifetime, boolean curved, boolean preservePath) {
        this(r, g, b, lifetime, curved, preservePath, DEFAULT_THICKNESS);
    }

    public ChargingTrailDepthParticleOptions(float r, float g, float b, int lifetime, boolean curved, boolean preservePath, float thickness) {
        this.r = r;
        this.g = g;
        this.b = b;
        // Lifetime is kept at 1 or more, e.g. 0 or a negative value becomes 1; thickness is kept
        // at 0.1 or more.
        this.lifetime = Math.max(1, lifetime);
        this.curved = curved;
        this.preservePath = preservePath;
        this.thickness = Math.max(0.1F, thickness);
    }

    public float getR() {
        return r;
    }

    public float getG() {
        return g;
    }

    public float getB() {
        return b;
    }

    public int getLifetime() {
        return lifetime;
    }

    public boolean isCurved() {
        return curved;
    }

    public boolean isPreservePath() {
        return preservePath;
    }

    public float getThickness() {
        return thickness;
    }

    @Override
    public void m_7711_(@NotNull FriendlyByteBuf buffer) {
        buffer.writeFloat(r);
        buffer.writeFloat(g);
        buffer.writeFloat(b);
        buffer.writeInt(lifetime);
        buffer.writeBoolean(curved);
        buffer.writeBoolean(preservePath);
        buffer.writeFloat(thickness);
    }

    @Override
    public String m_5942_() {
        // Values are printed with two decimals, so a thickness of 0.125 comes back as 0.13 when
        // the string is parsed again.
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %d %b %b %.2f",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
                r, g, b, lifetime, curved, preservePath, thickness);
    }

    @Override
    public @NotNull ParticleType<?> m_6012_() {
        return TravelopticsParticles.CHARGING_TRAIL_DEPTH.get();
    }

    /**
     * Thickness is optional here and defaults to 1.0; decoded values pass through the clamping
     * constructor, so a lifetime of 0 decodes as 1.
     */
    public static final Codec<ChargingTrailDepthParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("r").forGetter(ChargingTrailDepthParticleOptions::getR),
                    Codec.FLOAT.fieldOf("g").forGetter(ChargingTrailDepthParticleOptions::getG),
                    Codec.FLOAT.fieldOf("b").forGetter(ChargingTrailDepthParticleOptions::getB),
                    Codec.INT.fieldOf("lifetime").forGetter(ChargingTrailDepthParticleOptions::getLifetime),
                    Codec.BOOL.fieldOf("curved").forGetter(ChargingTrailDepthParticleOptions::isCurved),
                    Codec.BOOL.fieldOf("preservePath").forGetter(ChargingTrailDepthParticleOptions::isPreservePath),
                    Codec.FLOAT.optionalFieldOf("thickness", DEFAULT_THICKNESS).forGetter(ChargingTrailDepthParticleOptions::getThickness)
            ).apply(instance, ChargingTrailDepthParticleOptions::new)
    );

    public static final Deserializer<ChargingTrailDepthParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public @NotNull ChargingTrailDepthParticleOptions m_5739_(@NotNull ParticleType<ChargingTrailDepthParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // Each of the six required values must be preceded by exactly one space, or expect
            // throws a CommandSyntaxException.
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
            // Thickness is parsed only if another space follows; without one the default is kept.
            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                thickness = reader.readFloat();
            }

            return new ChargingTrailDepthParticleOptions(r, g, b, lifetime, curved, preservePath, thickness);
        }

        @Override
        public @NotNull ChargingTrailDepthParticleOptions m_6507_(@NotNull ParticleType<ChargingTrailDepthParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            float r = buffer.readFloat();
            float g = buffer.readFloat();
            float b = buffer.readFloat();
            int lifetime = buffer.readInt();
            boolean curved = buffer.readBoolean();
            boolean preservePath = buffer.readBoolean();

            float thickness = DEFAULT_THICKNESS;
            // Thickness is read only if bytes remain after the six required values; otherwise the
            // default is used.
            if (buffer.isReadable()) {
                thickness = buffer.readFloat();
            }

            return new ChargingTrailDepthParticleOptions(r, g, b, lifetime, curved, preservePath, thickness);
        }
    };
}
