/*
 * Particle options for the glowing enchantment particle: a colour and scale kept by
 * DustParticleOptionsBase, plus a boolean flag and a lifetime. The network writer and reader, the
 * text form and parser, and the codec all carry the same fields in the same order: colour, scale,
 * flag, lifetime.
 */
package com.ralberex.traveloptics.particle.glowing_enchantment;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.DustParticleOptionsBase;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Colour, scale, a flag and a lifetime for the glowing enchantment glyph particle.
 */
public class GlowingEnchantmentParticleOptions extends DustParticleOptionsBase {
    private final boolean flag;
    private final int lifetime;

    /**
     * Only the lifetime is clamped here, to at least 1; this class passes the colour and scale to
     * the base constructor unchanged.
     */
    public GlowingEnchantmentParticleOptions(Vector3f color, float scale, boolean flag, int lifetime) {
        super(color, scale);
        this.flag = flag;
        this.lifetime = Math.max(1, lifetime);
    }

    public boolean getFlag() { return flag; }
    public int getLifetime() { return lifetime; }

    /**
     * Writes six values: three colour floats, the scale field, the flag and then the lifetime;
     * m_6507_ must read them in this order.
     */
    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(this.f_175800_.x());
        buffer.writeFloat(this.f_175800_.y());
        buffer.writeFloat(this.f_175800_.z());
        buffer.writeFloat(this.f_175801_);
        buffer.writeBoolean(this.flag);
        buffer.writeInt(this.lifetime);
    }

    @Override
    public String m_5942_() {
        // Prints the id, then the three colour components and the scale to two decimals, then true
        // or false and the lifetime; for example, a colour (1, 0.5, 0), scale 1, flag on and
        // lifetime 40 end in "1.00 0.50 0.00 1.00 true 40".
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f %b %d", BuiltInRegistries.f_257034_.m_7981_(m_6012_()),
                this.f_175800_.x(), this.f_175800_.y(), this.f_175800_.z(), this.f_175801_, this.flag, this.lifetime);
    }

    public static final Codec<GlowingEnchantmentParticleOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                    ExtraCodecs.f_252432_.fieldOf("color").forGetter(options -> options.f_175800_),
                    Codec.FLOAT.fieldOf("scale").forGetter(DustParticleOptionsBase::m_175813_),
                    Codec.BOOL.fieldOf("flag").forGetter(GlowingEnchantmentParticleOptions::getFlag),
                    Codec.INT.fieldOf("lifetime").forGetter(GlowingEnchantmentParticleOptions::getLifetime))
            .apply(instance, GlowingEnchantmentParticleOptions::new));

    public static final ParticleOptions.Deserializer<GlowingEnchantmentParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        public @NotNull GlowingEnchantmentParticleOptions m_5739_(@NotNull ParticleType<GlowingEnchantmentParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // The base helper reads the colour; after it, the scale, the flag and the lifetime
            // each follow one space.
            Vector3f color = DustParticleOptionsBase.m_252853_(reader);
            reader.expect(' ');
            float scale = reader.readFloat();
            reader.expect(' ');
            boolean flag = reader.readBoolean();
            reader.expect(' ');
            return new GlowingEnchantmentParticleOptions(color, scale, flag, reader.readInt());
        }

        @Override
        public @NotNull GlowingEnchantmentParticleOptions m_6507_(@NotNull ParticleType<GlowingEnchantmentParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            // Arguments are evaluated left to right, so the colour is read first, then the scale
            // float, the boolean and the int.
            return new GlowingEnchantmentParticleOptions(DustParticleOptionsBase.m_253064_(buffer), buffer.readFloat(), buffer.readBoolean(), buffer.readInt());
        }
    };

    @Override
    public @NotNull ParticleType<GlowingEnchantmentParticleOptions> m_6012_() {
        return TravelopticsParticles.GLOWING_ENCHANTMENT.get();
    }
}
