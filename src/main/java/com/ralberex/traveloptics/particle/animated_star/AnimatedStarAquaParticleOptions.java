/*
 * Particle options for the aqua animated star, holding a size and a lifetime. The codec, the
 * command-text reader and the network reader all build instances through the constructor, so its
 * lower bounds hold for every instance; m_7711_ and m_6507_ must agree on field order.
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

/**
 * Size and lifetime for the aqua star particle, in the form of the nature star's options.
 */
public class AnimatedStarAquaParticleOptions implements ParticleOptions {
    private final float size;
    private final int lifetime;

    /**
     * Clamps the input: a size of 0 becomes 0.1, and a lifetime of -5 becomes 1.
     */
    public AnimatedStarAquaParticleOptions(float size, int lifetime) {
        this.size = Math.max(0.1f, size);
        this.lifetime = Math.max(1, lifetime);
    }
    public float getSize() { return this.size; }
    public int getLifetime() { return this.lifetime; }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(this.size);
        buffer.writeInt(this.lifetime);
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator so the text can be parsed back; the size is
     * rounded to two places, so 1.234 prints as 1.23.
     */
    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %.2f %d", BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()), this.size, this.lifetime);
    }

    /**
     * Map form with the keys size and lifetime; decoded values pass through the same clamps.
     */
    public static final Codec<AnimatedStarAquaParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("size").forGetter(AnimatedStarAquaParticleOptions::getSize),
                    Codec.INT.fieldOf("lifetime").forGetter(AnimatedStarAquaParticleOptions::getLifetime)
            ).apply(instance, AnimatedStarAquaParticleOptions::new));

    public static final ParticleOptions.Deserializer<AnimatedStarAquaParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        public @NotNull AnimatedStarAquaParticleOptions m_5739_(@NotNull ParticleType<AnimatedStarAquaParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // One space comes before each number, the same layout that m_5942_ prints after the
            // id.
            reader.expect(' ');
            float size = reader.readFloat();
            reader.expect(' ');
            return new AnimatedStarAquaParticleOptions(size, reader.readInt());
        }

        @Override
        public @NotNull AnimatedStarAquaParticleOptions m_6507_(@NotNull ParticleType<AnimatedStarAquaParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            // Reads the float and then the int, the order m_7711_ writes them.
            return new AnimatedStarAquaParticleOptions(buffer.readFloat(), buffer.readInt());
        }
    };

    @Override
    public @NotNull ParticleType<AnimatedStarAquaParticleOptions> m_6012_() {
        return TravelopticsParticles.ANIMATED_STAR_AQUA.get();
    }
}
