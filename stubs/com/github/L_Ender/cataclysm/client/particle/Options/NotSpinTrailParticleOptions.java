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

public record NotSpinTrailParticleOptions(float r, float g, float b, float width, float fade, float alpha, double spin, int lifetime) implements ParticleOptions {
    public static final Codec<NotSpinTrailParticleOptions> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("r").forGetter(NotSpinTrailParticleOptions::r),
            Codec.FLOAT.fieldOf("g").forGetter(NotSpinTrailParticleOptions::g),
            Codec.FLOAT.fieldOf("b").forGetter(NotSpinTrailParticleOptions::b),
            Codec.FLOAT.fieldOf("width").forGetter(NotSpinTrailParticleOptions::width),
            Codec.FLOAT.fieldOf("fade").forGetter(NotSpinTrailParticleOptions::fade),
            Codec.FLOAT.fieldOf("alpha").forGetter(NotSpinTrailParticleOptions::alpha),
            Codec.FLOAT.fieldOf("spin").forGetter(o -> (float) o.spin()),
            Codec.INT.fieldOf("lifetime").forGetter(NotSpinTrailParticleOptions::lifetime)
    ).apply(i, (r, g, b, w, f, a, s, l) -> new NotSpinTrailParticleOptions(r, g, b, w, f, a, s, l)));

    public static final Deserializer<NotSpinTrailParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public NotSpinTrailParticleOptions m_5739_(ParticleType<NotSpinTrailParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            return new NotSpinTrailParticleOptions(OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.i(reader));
        }

        @Override
        public NotSpinTrailParticleOptions m_6507_(ParticleType<NotSpinTrailParticleOptions> type, FriendlyByteBuf buf) {
            return new NotSpinTrailParticleOptions(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.NOT_SPIN_TRAIL.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(r);
        buf.writeFloat(g);
        buf.writeFloat(b);
        buf.writeFloat(width);
        buf.writeFloat(fade);
        buf.writeFloat(alpha);
        buf.writeFloat((float) spin);
        buf.writeInt(lifetime);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.3f %.2f %.2f %.2f %d", BuiltInRegistries.f_257034_.m_7981_(m_6012_()), r, g, b, width, fade, alpha, spin, lifetime);
    }
}
