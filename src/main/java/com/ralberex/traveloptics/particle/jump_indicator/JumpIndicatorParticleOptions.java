/*
 * Holds the four settings of a jump-indicator particle and moves them through a network buffer, a
 * command string and a codec. Every path builds through the constructor, so the clamping also
 * applies to decoded values. The buffer write and read, and the string form and its parser, must
 * keep the same field order.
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

public class JumpIndicatorParticleOptions implements ParticleOptions {

    private final float size;
    private final int lifetime;
    private final int holdTicks;
    private final float spread;

    /**
     * Clamps instead of rejecting: size 0 becomes 0.1 and lifetime -3 becomes 1. A lifetime of at
     * least 1 keeps the particle's progress division defined.
     */
    public JumpIndicatorParticleOptions(float size, int lifetime, int holdTicks, float spread) {
        this.size = Math.max(0.1F, size);
        this.lifetime = Math.max(1, lifetime);
        this.holdTicks = Math.max(1, holdTicks);
        this.spread = Math.max(0.1F, spread);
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
    public @NotNull ParticleType<JumpIndicatorParticleOptions> m_6012_() {
        return TravelopticsParticles.JUMP_INDICATOR.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // The order float, int, int, float must match the buffer reader in the deserializer.
        buffer.writeFloat(this.size);
        buffer.writeInt(this.lifetime);
        buffer.writeInt(this.holdTicks);
        buffer.writeFloat(this.spread);
    }

    @Override
    public String m_5942_() {
        // Prints the type's registry key, then the four values. Floats get two decimals, so size
        // 1.234 prints as 1.23, and parsing the string back can give a slightly different value.
        return String.format(Locale.ROOT, "%s %.2f %d %d %.2f", BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()), this.size, this.lifetime, this.holdTicks, this.spread);
    }

    /**
     * Field keys are size, lifetime, hold_ticks and spread. Decoding goes through the constructor,
     * so out-of-range numbers are clamped rather than failing.
     */
    public static final Codec<JumpIndicatorParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("size").forGetter(JumpIndicatorParticleOptions::getSize),
                    Codec.INT.fieldOf("lifetime").forGetter(JumpIndicatorParticleOptions::getLifetime),
                    Codec.INT.fieldOf("hold_ticks").forGetter(JumpIndicatorParticleOptions::getHoldTicks),
                    Codec.FLOAT.fieldOf("spread").forGetter(JumpIndicatorParticleOptions::getSpread)
            ).apply(instance, JumpIndicatorParticleOptions::new)
    );

    public static final ParticleOptions.Deserializer<JumpIndicatorParticleOptions> DESERIALIZER =
            new ParticleOptions.Deserializer<>() {
                @Override
                public @NotNull JumpIndicatorParticleOptions m_5739_(@NotNull ParticleType<JumpIndicatorParticleOptions> type,
                                                                     @NotNull StringReader reader) throws CommandSyntaxException {
                    // Each value must follow a single space, matching the string form above.
                    // readFloat or readInt throws CommandSyntaxException on a missing or malformed
                    // number.
                    reader.expect(' ');
                    float size = reader.readFloat();
                    reader.expect(' ');
                    int lifetime = reader.readInt();
                    reader.expect(' ');
                    int holdTicks = reader.readInt();
                    reader.expect(' ');
                    float spread = reader.readFloat();
                    return new JumpIndicatorParticleOptions(size, lifetime, holdTicks, spread);
                }

                @Override
                public @NotNull JumpIndicatorParticleOptions m_6507_(@NotNull ParticleType<JumpIndicatorParticleOptions> type,
                                                                     @NotNull FriendlyByteBuf buffer) {
                    // Java evaluates arguments left to right, so the reads run in write order:
                    // size, lifetime, holdTicks, spread.
                    return new JumpIndicatorParticleOptions(buffer.readFloat(), buffer.readInt(), buffer.readInt(), buffer.readFloat());
                }
            };
}
