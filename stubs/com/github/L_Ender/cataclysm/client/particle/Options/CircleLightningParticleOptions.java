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

public record CircleLightningParticleOptions(float size, int r, int g, int b) implements ParticleOptions {
    public static final Codec<CircleLightningParticleOptions> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("size").forGetter(CircleLightningParticleOptions::size),
            Codec.INT.fieldOf("r").forGetter(CircleLightningParticleOptions::r),
            Codec.INT.fieldOf("g").forGetter(CircleLightningParticleOptions::g),
            Codec.INT.fieldOf("b").forGetter(CircleLightningParticleOptions::b)
    ).apply(i, CircleLightningParticleOptions::new));

    public static final Deserializer<CircleLightningParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public CircleLightningParticleOptions m_5739_(ParticleType<CircleLightningParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            return new CircleLightningParticleOptions(OptionsIO.f(reader), OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.i(reader));
        }

        @Override
        public CircleLightningParticleOptions m_6507_(ParticleType<CircleLightningParticleOptions> type, FriendlyByteBuf buf) {
            return new CircleLightningParticleOptions(buf.readFloat(), buf.readInt(), buf.readInt(), buf.readInt());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.CIRCLE_LIGHTNING.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(size);
        buf.writeInt(r);
        buf.writeInt(g);
        buf.writeInt(b);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %.2f %d %d %d", BuiltInRegistries.f_257034_.m_7981_(m_6012_()), size, r, g, b);
    }
}
