/*
 * Holds a particle's size and lifetime and moves them through three channels: the DFU CODEC,
 * command text (m_5942_ and DESERIALIZER.m_5739_) and the network buffer (m_7711_ and m_6507_).
 * Every reader builds through the constructor, so its clamps apply to every source.
 */
package com.ralberex.traveloptics.particle.animated_star;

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

public class AnimatedStarNatureParticleOptions implements ParticleOptions {
    private final float size;
    private final int lifetime;

    public AnimatedStarNatureParticleOptions(float size, int lifetime) {
        // Clamping means a size of 0 becomes 0.1, and a lifetime of 0 or less becomes 1, which
        // keeps the particle's render division nonzero.
        this.size = Math.max(0.1f, size);
        this.lifetime = Math.max(1, lifetime);
    }
    public float getSize() { return this.size; }
    public int getLifetime() { return this.lifetime; }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // The order is float then int, and m_6507_ must read in the same order.
        buffer.writeFloat(this.size);
        buffer.writeInt(this.lifetime);
    }

    @Override
    public String m_5942_() {
        // Locale.ROOT forces a dot as the decimal mark, which readFloat parses back. Example
        // output ends "0.50 20"; size is rounded to two decimals.
        return String.format(Locale.ROOT, "%s %.2f %d",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
                this.size, this.lifetime);
    }

    public static final Codec<AnimatedStarNatureParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("size").forGetter(AnimatedStarNatureParticleOptions::getSize),
                    Codec.INT.fieldOf("lifetime").forGetter(AnimatedStarNatureParticleOptions::getLifetime)
            ).apply(instance, AnimatedStarNatureParticleOptions::new)
    );

    public static final ParticleOptions.Deserializer<AnimatedStarNatureParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        public @NotNull AnimatedStarNatureParticleOptions m_5739_(@NotNull ParticleType<AnimatedStarNatureParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // Each value must be preceded by exactly one space after the type id; a missing or
            // malformed number makes the reader throw CommandSyntaxException.
            reader.expect(' ');
            float size = reader.readFloat();
            reader.expect(' '); // Read the space separator
            int lifetime = reader.readInt(); // Read the integer
            return new AnimatedStarNatureParticleOptions(size, lifetime);
        }
        @Override
        public @NotNull AnimatedStarNatureParticleOptions m_6507_(@NotNull ParticleType<AnimatedStarNatureParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            // Java evaluates arguments left to right, so readFloat runs before readInt, matching
            // m_7711_.
            return new AnimatedStarNatureParticleOptions(
                    buffer.readFloat(),
                    buffer.readInt()
            );

        }

    };
    @Override
    public @NotNull ParticleType<AnimatedStarNatureParticleOptions> m_6012_() {

        return TravelopticsParticles.ANIMATED_STAR_NATURE.get();
    }

}
