/*
 * Particle options for the fire animated star, holding a size and a lifetime. The codec, the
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
 * Size and lifetime for the fire star particle, in the form of the nature star's options.
 */
public class AnimatedStarFireParticleOptions implements ParticleOptions {
    private final float size;
    private final int lifetime;

    /**
     * Clamps the input: a size of 0.05 becomes 0.1, and a lifetime of 0 becomes 1.
     */
    public AnimatedStarFireParticleOptions(float size, int lifetime) {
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
     * Locale.ROOT keeps a dot as the decimal separator so the deserializer can read the text back;
     * the size keeps two decimals, so 2.499 prints as 2.50.
     */
    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %.2f %d", BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()), this.size, this.lifetime);
    }

    /**
     * Map form with the keys size and lifetime; decoded values are clamped by the constructor as
     * well.
     */
    public static final Codec<AnimatedStarFireParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("size").forGetter(AnimatedStarFireParticleOptions::getSize),
                    Codec.INT.fieldOf("lifetime").forGetter(AnimatedStarFireParticleOptions::getLifetime)
            ).apply(instance, AnimatedStarFireParticleOptions::new));

    public static final ParticleOptions.Deserializer<AnimatedStarFireParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        public @NotNull AnimatedStarFireParticleOptions m_5739_(@NotNull ParticleType<AnimatedStarFireParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // Each number is preceded by exactly one space, matching the layout m_5942_ prints
            // after the id.
            reader.expect(' ');
            float size = reader.readFloat();
            reader.expect(' ');
            return new AnimatedStarFireParticleOptions(size, reader.readInt());
        }

        @Override
        public @NotNull AnimatedStarFireParticleOptions m_6507_(@NotNull ParticleType<AnimatedStarFireParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            // Reads the float first and then the int, mirroring m_7711_.
            return new AnimatedStarFireParticleOptions(buffer.readFloat(), buffer.readInt());
        }
    };

    @Override
    public @NotNull ParticleType<AnimatedStarFireParticleOptions> m_6012_() {
        return TravelopticsParticles.ANIMATED_STAR_FIRE.get();
    }
}
