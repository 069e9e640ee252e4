/*
 * Immutable size, gravity and age settings for the cozy smoke particle type, with three encodings
 * that must stay in step: the network buffer (m_7711_ writes, m_6507_ reads float, float, int),
 * command text (m_5942_ formats, m_5739_ parses the space-separated values after the type id), and
 * CODEC with named fields. Every decode path goes through the constructor, so its clamps hold
 * whichever way an instance is built.
 */
package com.ralberex.traveloptics.particle.custom_cozy_smoke;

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

public class CustomCozySmokeParticleOptions implements ParticleOptions {
    private final float size;
    private final float gravity;
    private final int age;

    public CustomCozySmokeParticleOptions(float size, float gravity, int age) {
        // Size is clamped to at least 0.1 and age to at least 1, so size 0 becomes 0.1 and age −5
        // becomes 1. Gravity is left as given, and it may be negative.
        this.size = Math.max(0.1f, size);
        this.gravity = gravity;
        this.age = Math.max(1, age);
    }

    public float getSize() { return size; }
    public float getGravity() { return gravity; }
    public int getAge() { return age; }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // The order float, float, int must match the reads in m_6507_.
        buffer.writeFloat(size);
        buffer.writeFloat(gravity);
        buffer.writeInt(age);
    }

    @Override
    public String m_5942_() {
        // Locale.ROOT keeps '.' as the decimal mark so m_5739_ can parse the text back. %.2f
        // rounds, so size 0.123 prints as 0.12 and a round trip through text loses precision past
        // two decimals.
        return String.format(Locale.ROOT, "%s %.2f %.2f %d",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
                this.size, this.gravity, this.age);
    }

    @Override
    public @NotNull ParticleType<?> m_6012_() {
        return TravelopticsParticles.CUSTOM_COZY_SMOKE.get();
    }

    /**
     * Decoding from "size", "gravity" and "age" calls the clamping constructor. An encoded size of
     * 0.05 therefore comes back as 0.1.
     */
    public static final Codec<CustomCozySmokeParticleOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("size").forGetter(CustomCozySmokeParticleOptions::getSize),
            Codec.FLOAT.fieldOf("gravity").forGetter(CustomCozySmokeParticleOptions::getGravity),
            Codec.INT.fieldOf("age").forGetter(CustomCozySmokeParticleOptions::getAge)
    ).apply(instance, CustomCozySmokeParticleOptions::new));

    public static final ParticleOptions.Deserializer<CustomCozySmokeParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<CustomCozySmokeParticleOptions>() {
        @Override
        public @NotNull CustomCozySmokeParticleOptions m_5739_(@NotNull ParticleType<CustomCozySmokeParticleOptions> type, @NotNull StringReader reader)
                throws CommandSyntaxException {
            // Each of the three values must be preceded by exactly one space; a missing space or a
            // malformed number raises CommandSyntaxException.
            reader.expect(' ');
            float size = reader.readFloat();
            reader.expect(' ');
            float gravity = reader.readFloat();
            reader.expect(' ');
            int age = reader.readInt();

            return new CustomCozySmokeParticleOptions(size, gravity, age);
        }

        @Override
        public @NotNull CustomCozySmokeParticleOptions m_6507_(@NotNull ParticleType<CustomCozySmokeParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            // Java evaluates the arguments left to right, so the reads follow the write order in
            // m_7711_.
            return new CustomCozySmokeParticleOptions(buffer.readFloat(), buffer.readFloat(), buffer.readInt());
        }
    };
}
