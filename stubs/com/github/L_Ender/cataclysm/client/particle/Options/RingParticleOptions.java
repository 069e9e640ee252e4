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

public record RingParticleOptions(float yaw, float pitch, int duration, int r, int g, int b, float a, float scale, boolean facesCamera, int behavior) implements ParticleOptions {
    public static final Codec<RingParticleOptions> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("yaw").forGetter(RingParticleOptions::yaw),
            Codec.FLOAT.fieldOf("pitch").forGetter(RingParticleOptions::pitch),
            Codec.INT.fieldOf("duration").forGetter(RingParticleOptions::duration),
            Codec.INT.fieldOf("r").forGetter(RingParticleOptions::r),
            Codec.INT.fieldOf("g").forGetter(RingParticleOptions::g),
            Codec.INT.fieldOf("b").forGetter(RingParticleOptions::b),
            Codec.FLOAT.fieldOf("a").forGetter(RingParticleOptions::a),
            Codec.FLOAT.fieldOf("scale").forGetter(RingParticleOptions::scale),
            Codec.BOOL.fieldOf("faces_camera").forGetter(RingParticleOptions::facesCamera),
            Codec.INT.fieldOf("behavior").forGetter(RingParticleOptions::behavior)
    ).apply(i, RingParticleOptions::new));

    public static final Deserializer<RingParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public RingParticleOptions m_5739_(ParticleType<RingParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            return new RingParticleOptions(OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.f(reader), OptionsIO.f(reader), OptionsIO.b(reader), OptionsIO.i(reader));
        }

        @Override
        public RingParticleOptions m_6507_(ParticleType<RingParticleOptions> type, FriendlyByteBuf buf) {
            return new RingParticleOptions(buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readInt());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.RING.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
        buf.writeInt(duration);
        buf.writeInt(r);
        buf.writeInt(g);
        buf.writeInt(b);
        buf.writeFloat(a);
        buf.writeFloat(scale);
        buf.writeBoolean(facesCamera);
        buf.writeInt(behavior);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %.2f %.2f %d %d %d %d %.2f %.2f %b %d", BuiltInRegistries.f_257034_.m_7981_(m_6012_()), yaw, pitch, duration, r, g, b, a, scale, facesCamera, behavior);
    }
}
