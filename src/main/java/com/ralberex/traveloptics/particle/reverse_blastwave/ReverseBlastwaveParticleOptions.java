/*
 * Dust-style particle options that hold a colour vector and a scale, with a codec, a command
 * parser and a network format. The scale is kept in its own field as well as passed to the base
 * class, and the getter, the writer and the codec all use that field.
 */
package com.ralberex.traveloptics.particle.reverse_blastwave;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.DustParticleOptionsBase;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ReverseBlastwaveParticleOptions extends DustParticleOptionsBase {

    /**
     * Holds the scale exactly as passed to the constructor; m_175813_ returns this field rather
     * than the base class's value.
     */
    private float scale;
    public ReverseBlastwaveParticleOptions(Vector3f color, float scale) {
        super(color, scale);
        this.scale = scale;
    }

    @Override
    public float m_175813_() {
        return this.scale;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // Writes the three colour components as floats, then the scale. m_6507_ reads the colour
        // through m_253064_ and then the scale with readFloat, so it relies on this order.
        buffer.writeFloat(this.f_175800_.x());
        buffer.writeFloat(this.f_175800_.y());
        buffer.writeFloat(this.f_175800_.z());
        buffer.writeFloat(scale);
    }

    @Override
    @NotNull
    public ParticleType<ReverseBlastwaveParticleOptions> m_6012_() {
        return TravelopticsParticles.REVERSE_BLASTWAVE.get();
    }

    public static final Codec<ReverseBlastwaveParticleOptions> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    ExtraCodecs.f_252432_.fieldOf("color").forGetter(p -> p.f_175800_),
                    Codec.FLOAT.fieldOf("scale").forGetter(p -> p.scale))
            .apply(instance, ReverseBlastwaveParticleOptions::new));

    public static final ParticleOptions.Deserializer<ReverseBlastwaveParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        @NotNull
        public ReverseBlastwaveParticleOptions m_5739_(@NotNull ParticleType<ReverseBlastwaveParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // The colour is read first, then one space, then the scale as a float.
            Vector3f vector3f = DustParticleOptionsBase.m_252853_(reader);
            reader.expect(' ');
            float f = reader.readFloat();
            return new ReverseBlastwaveParticleOptions(vector3f, f);
        }

        @Override
        @NotNull
        public ReverseBlastwaveParticleOptions m_6507_(@NotNull ParticleType<ReverseBlastwaveParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            return new ReverseBlastwaveParticleOptions(DustParticleOptionsBase.m_253064_(buffer), buffer.readFloat());
        }
    };
}
