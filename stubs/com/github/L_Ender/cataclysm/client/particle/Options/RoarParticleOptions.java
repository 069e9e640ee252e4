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

public record RoarParticleOptions(int duration, int r, int g, int b, float a, float scale, float expandRate, float maxScale) implements ParticleOptions {
    public static final Codec<RoarParticleOptions> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("duration").forGetter(RoarParticleOptions::duration),
            Codec.INT.fieldOf("r").forGetter(RoarParticleOptions::r),
            Codec.INT.fieldOf("g").forGetter(RoarParticleOptions::g),
            Codec.INT.fieldOf("b").forGetter(RoarParticleOptions::b),
            Codec.FLOAT.fieldOf("a").forGetter(RoarParticleOptions::a),
            Codec.FLOAT.fieldOf("scale").forGetter(RoarParticleOptions::scale),
            Codec.FLOAT.fieldOf("expand_rate").forGetter(RoarParticleOptions::expandRate),
            Codec.FLOAT.fieldOf("max_scale").forGetter(RoarParticleOptions::maxScale)
    ).apply(i, RoarParticleOptions::new));

    public static final Deserializer<RoarParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public RoarParticleOptions m_5739_(ParticleType<RoarParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            return new RoarParticleOptions(OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.f(reader));
        }

        @Override
        public RoarParticleOptions m_6507_(ParticleType<RoarParticleOptions> type, FriendlyByteBuf buf) {
            return new RoarParticleOptions(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.ROAR.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeInt(duration);
        buf.writeInt(r);
        buf.writeInt(g);
        buf.writeInt(b);
        buf.writeFloat(a);
        buf.writeFloat(scale);
        buf.writeFloat(expandRate);
        buf.writeFloat(maxScale);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %d %d %d %d %.2f %.2f %.2f %.2f", BuiltInRegistries.f_257034_.m_7981_(m_6012_()), duration, r, g, b, a, scale, expandRate, maxScale);
    }
}
