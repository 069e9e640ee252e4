/*
 * Carries the settings for one reaction-text particle and converts them between three forms: a
 * codec for stored data, a command-style string, and the network buffer. Every path builds the
 * value through the constructor, so its lower bounds hold however the options arrive. The buffer
 * writer and reader, and the string format and its parser, must stay in step field by field.
 */
package com.ralberex.traveloptics.particle.reaction_text;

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
 * Particle payload for the reaction-text particle: text, a start/end colour,
 * size, duration and the pop-in settings (start scale + intro ticks).
 */
public class ReactionTextParticleOptions implements ParticleOptions {

    private final String text;
    private final int colorStart;
    private final int colorEnd;
    private final float size;
    private final int duration;
    private final float startScale;
    private final int introTicks;

    /**
     * Clamps size to at least 0.1, duration and introTicks to at least 1, and startScale to at
     * least 1.0, so a startScale of 0.5 becomes 1.0 and letters can only shrink into place. An
     * introTicks of at least 1 keeps the particle's settle time above zero. The text and both
     * colours are kept as given.
     */
    public ReactionTextParticleOptions(String text, int colorStart, int colorEnd, float size,
                                        int duration, float startScale, int introTicks) {
        this.text = text;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.size = Math.max(0.1F, size);
        this.duration = Math.max(1, duration);
        this.startScale = Math.max(1.0F, startScale);
        this.introTicks = Math.max(1, introTicks);
    }

    public String getText() { return this.text; }

    public int getColorStart() { return this.colorStart; }

    public int getColorEnd() { return this.colorEnd; }

    public float getSize() { return this.size; }

    public int getDuration() { return this.duration; }

    public float getStartScale() { return this.startScale; }

    public int getIntroTicks() { return this.introTicks; }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // Fields go out in this exact order, and m_6507_ reads them back in the same order, so
        // adding or reordering a field means changing both.
        buffer.m_130070_(this.text);
        buffer.writeInt(this.colorStart);
        buffer.writeInt(this.colorEnd);
        buffer.writeFloat(this.size);
        buffer.writeInt(this.duration);
        buffer.writeFloat(this.startScale);
        buffer.writeInt(this.introTicks);
    }

    @Override
    public String m_5942_() {
        // Writes the particle id, then the quoted text and the six numbers, each separated by a
        // single space as m_5739_ expects. Backslashes are doubled and quotes escaped so the text
        // can be read back as a quoted string. Size and start scale are printed with two decimals,
        // so a size of 1.237 comes back as 1.24.
        return String.format(Locale.ROOT, "%s \"%s\" %d %d %.2f %d %.2f %d",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
                this.text.replace("\\", "\\\\").replace("\"", "\\\""), this.colorStart, this.colorEnd, this.size, this.duration,
                this.startScale, this.introTicks);
    }

    @Override
    @NotNull
    public ParticleType<ReactionTextParticleOptions> m_6012_() {
        return TravelopticsParticles.REACTION_TEXT.get();
    }

    /**
     * Decoded values still pass through the constructor, so a stored size of 0 loads as 0.1 and an
     * intro_ticks of 0 loads as 1.
     */
    public static final Codec<ReactionTextParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("text").forGetter(ReactionTextParticleOptions::getText),
                    Codec.INT.fieldOf("color_start").forGetter(ReactionTextParticleOptions::getColorStart),
                    Codec.INT.fieldOf("color_end").forGetter(ReactionTextParticleOptions::getColorEnd),
                    Codec.FLOAT.fieldOf("size").forGetter(ReactionTextParticleOptions::getSize),
                    Codec.INT.fieldOf("duration").forGetter(ReactionTextParticleOptions::getDuration),
                    Codec.FLOAT.fieldOf("start_scale").forGetter(ReactionTextParticleOptions::getStartScale),
                    Codec.INT.fieldOf("intro_ticks").forGetter(ReactionTextParticleOptions::getIntroTicks)
            ).apply(instance, ReactionTextParticleOptions::new));

    public static final ParticleOptions.Deserializer<ReactionTextParticleOptions> DESERIALIZER =
            new ParticleOptions.Deserializer<>() {
                @Override
                @NotNull
                public ReactionTextParticleOptions m_5739_(@NotNull ParticleType<ReactionTextParticleOptions> type,
                                                            @NotNull StringReader reader) throws CommandSyntaxException {
                    // Each field must be preceded by exactly one space; a missing space or a value
                    // of the wrong type throws CommandSyntaxException.
                    reader.expect(' ');
                    String text = reader.readString();
                    reader.expect(' ');
                    int colorStart = reader.readInt();
                    reader.expect(' ');
                    int colorEnd = reader.readInt();
                    reader.expect(' ');
                    float size = reader.readFloat();
                    reader.expect(' ');
                    int duration = reader.readInt();
                    reader.expect(' ');
                    float startScale = reader.readFloat();
                    reader.expect(' ');
                    int introTicks = reader.readInt();
                    return new ReactionTextParticleOptions(text, colorStart, colorEnd, size, duration,
                            startScale, introTicks);
                }

                @Override
                @NotNull
                public ReactionTextParticleOptions m_6507_(@NotNull ParticleType<ReactionTextParticleOptions> type,
                                                            @NotNull FriendlyByteBuf buffer) {
                    // Java evaluates arguments left to right, so these reads consume the buffer in
                    // the order m_7711_ wrote it.
                    return new ReactionTextParticleOptions(
                            buffer.m_130277_(), buffer.readInt(), buffer.readInt(),
                            buffer.readFloat(), buffer.readInt(), buffer.readFloat(), buffer.readInt());
                }
            };
}
