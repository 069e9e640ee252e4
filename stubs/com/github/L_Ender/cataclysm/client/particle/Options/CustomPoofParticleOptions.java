// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.client.particle.Options;

import com.github.L_Ender.cataclysm.init.ModParticle;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Locale;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

public record CustomPoofParticleOptions(int r, int g, int b, float scale) implements ParticleOptions {
    public static final Codec<CustomPoofParticleOptions> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("r").forGetter(CustomPoofParticleOptions::r),
            Codec.INT.fieldOf("g").forGetter(CustomPoofParticleOptions::g),
            Codec.INT.fieldOf("b").forGetter(CustomPoofParticleOptions::b),
            Codec.FLOAT.fieldOf("scale").forGetter(CustomPoofParticleOptions::scale)
    ).apply(i, CustomPoofParticleOptions::new));

    public static final Deserializer<CustomPoofParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public CustomPoofParticleOptions m_5739_(ParticleType<CustomPoofParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            return new CustomPoofParticleOptions(OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.f(reader));
        }

        @Override
        public CustomPoofParticleOptions m_6507_(ParticleType<CustomPoofParticleOptions> type, FriendlyByteBuf buf) {
            return new CustomPoofParticleOptions(buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.CUSTOM_POOF.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeInt(r);
        buf.writeInt(g);
        buf.writeInt(b);
        buf.writeFloat(scale);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %d %d %d %.2f", BuiltInRegistries.f_257034_.m_7981_(m_6012_()), r, g, b, scale);
    }
}
