/*
 * Holds the four spawn parameters of the purple jump-indicator particle and moves them through
 * three forms. These are a network buffer (float, int, int, float), a command string of the type
 * id and four values, and a Codec with named fields. Every decoding path builds through the
 * constructor, so the same lower bounds apply to values from each source.
 */
package com.ralberex.traveloptics.particle.jump_indicator;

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

public class JumpIndicatorPurpleParticleOptions implements ParticleOptions {

    private final float size;
    private final int lifetime;
    private final int holdTicks;
    private final float spread;

    /**
     * Sets lower bounds. Size and spread are at least 0.1, and lifetime and holdTicks at least 1,
     * so lifetime 0 becomes 1 and the particle's progress division never divides by zero. A spread
     * of -3 becomes 0.1.
     */
    public JumpIndicatorPurpleParticleOptions(float size, int lifetime, int holdTicks, float spread) {
        this.size = Math.max(0.1f, size);
        this.lifetime = Math.max(1, lifetime);
        this.holdTicks = Math.max(1, holdTicks);
        this.spread = Math.max(0.1f, spread);
    }

    public float getSize() {
        return this.size;
    }

    public int getLifetime() {
        return this.lifetime;
    }

    public int getHoldTicks() {
        return this.holdTicks;
    }

    public float getSpread() {
        return this.spread;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(this.size);
        buffer.writeInt(this.lifetime);
        buffer.writeInt(this.holdTicks);
        buffer.writeFloat(this.spread);
    }

    @Override
    public String m_5942_() {
        // Locale.ROOT keeps a dot as the decimal mark so readFloat can parse the text back. The
        // %.2f format rounds, so a size of 1.234 is written as 1.23.
        return String.format(Locale.ROOT, "%s %.2f %d %d %.2f",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
                this.size, this.lifetime, this.holdTicks, this.spread);
    }

    /**
     * Decoding passes the four named fields to the constructor, so stored out-of-range values are
     * raised to the bounds. Encoding writes the already-bounded values.
     */
    public static final Codec<JumpIndicatorPurpleParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("size").forGetter(JumpIndicatorPurpleParticleOptions::getSize),
                    Codec.INT.fieldOf("lifetime").forGetter(JumpIndicatorPurpleParticleOptions::getLifetime),
                    Codec.INT.fieldOf("hold_ticks").forGetter(JumpIndicatorPurpleParticleOptions::getHoldTicks),
                    Codec.FLOAT.fieldOf("spread").forGetter(JumpIndicatorPurpleParticleOptions::getSpread)
            ).apply(instance, JumpIndicatorPurpleParticleOptions::new)
    );

    public static final ParticleOptions.Deserializer<JumpIndicatorPurpleParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @NotNull
        @Override
        public JumpIndicatorPurpleParticleOptions m_5739_(@NotNull ParticleType<JumpIndicatorPurpleParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            float size = reader.readFloat();
            reader.expect(' ');
            int lifetime = reader.readInt();
            reader.expect(' ');
            int holdTicks = reader.readInt();
            reader.expect(' ');
            float spread = reader.readFloat();
            return new JumpIndicatorPurpleParticleOptions(size, lifetime, holdTicks, spread);
        }

        @NotNull
        @Override
        public JumpIndicatorPurpleParticleOptions m_6507_(@NotNull ParticleType<JumpIndicatorPurpleParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            return new JumpIndicatorPurpleParticleOptions(buffer.readFloat(), buffer.readInt(), buffer.readInt(), buffer.readFloat());
        }
    };

    @NotNull
    @Override
    public ParticleType<JumpIndicatorPurpleParticleOptions> m_6012_() {
        return TravelopticsParticles.JUMP_INDICATOR_PURPLE.get();
    }
}
