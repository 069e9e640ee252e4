/*
 * Holds the four immutable spawn settings for the sleep particle and carries them through a codec,
 * a network buffer and command text. The constructor clamps size, rise speed and lifetime, and
 * every decode path builds through it, so decoded data is clamped too. m_7711_ and the
 * deserializer's m_6507_ must agree on field order, and so must m_5942_ and m_5739_.
 * SleepZParticle reads the values through the getters when it is constructed.
 */
package com.ralberex.traveloptics.particle.sleep_z;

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
 * Parameters for {@link TravelopticsParticles#SLEEP_Z}.
 */
public class SleepZParticleOptions implements ParticleOptions {

    public static final int DEFAULT_COLOR = 0xFFFFFF;
    public static final float DEFAULT_SIZE = 1.0F;
    public static final float DEFAULT_RISE = 0.04F;
    public static final int DEFAULT_LIFETIME = 40;

    private final int color;
    private final float size;
    private final float riseSpeed;
    private final int lifetime;

    /**
     * Color is stored as given, while size, rise speed and lifetime have floors of 0.1, 0.001 and
     * 1, so (c, 0.0F, -1.0F, 0) becomes size 0.1, rise 0.001 and lifetime 1.
     */
    public SleepZParticleOptions(int color, float size, float riseSpeed, int lifetime) {
        this.color = color;
        this.size = Math.max(0.1F, size);
        this.riseSpeed = Math.max(0.001F, riseSpeed);
        this.lifetime = Math.max(1, lifetime);
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public float getRiseSpeed() {
        return riseSpeed;
    }

    public int getLifetime() {
        return lifetime;
    }

    /**
     * All four keys are required by fieldOf, and decoding goes through the clamping constructor,
     * so encoded values always round-trip as the clamped ones.
     */
    public static final Codec<SleepZParticleOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("color").forGetter(SleepZParticleOptions::getColor),
            Codec.FLOAT.fieldOf("size").forGetter(SleepZParticleOptions::getSize),
            Codec.FLOAT.fieldOf("rise_speed").forGetter(SleepZParticleOptions::getRiseSpeed),
            Codec.INT.fieldOf("lifetime").forGetter(SleepZParticleOptions::getLifetime)
    ).apply(instance, SleepZParticleOptions::new));

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        // The write order int, float, float, int must match the reads in m_6507_, or the fields
        // are misread.
        buf.writeInt(this.color);
        buf.writeFloat(this.size);
        buf.writeFloat(this.riseSpeed);
        buf.writeInt(this.lifetime);
    }

    @Override
    public String m_5942_() {
        // Prints the type key, then the color in decimal, the size to two places, the rise speed
        // to four places and the lifetime, so the defaults print as 16777215 1.00 0.0400 40 after
        // the key; Locale.ROOT keeps the dot separator that readFloat expects.
        return String.format(
                Locale.ROOT,
                "%s %d %.2f %.4f %d",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
                this.color,
                this.size,
                this.riseSpeed,
                this.lifetime
        );
    }

    public static final Deserializer<SleepZParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        @NotNull
        public SleepZParticleOptions m_5739_(
                @NotNull ParticleType<SleepZParticleOptions> type,
                @NotNull StringReader reader
        ) throws CommandSyntaxException {
            // Each value must follow exactly one space, as m_5942_ writes it; a missing space or
            // an unparsable number throws CommandSyntaxException.
            reader.expect(' ');
            int c = reader.readInt();
            reader.expect(' ');
            float s = reader.readFloat();
            reader.expect(' ');
            float rs = reader.readFloat();
            reader.expect(' ');
            int lt = reader.readInt();
            return new SleepZParticleOptions(c, s, rs, lt);
        }

        @Override
        @NotNull
        public SleepZParticleOptions m_6507_(
                @NotNull ParticleType<SleepZParticleOptions> type,
                @NotNull FriendlyByteBuf buf
        ) {
            // Java evaluates arguments left to right, so the reads happen in the write order of
            // m_7711_.
            return new SleepZParticleOptions(buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readInt());
        }
    };

    @Override
    @NotNull
    public ParticleType<SleepZParticleOptions> m_6012_() {
        return TravelopticsParticles.SLEEP_Z.get();
    }
}
