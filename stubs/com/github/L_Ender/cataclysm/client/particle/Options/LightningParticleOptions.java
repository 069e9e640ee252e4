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

public record LightningParticleOptions(int r, int g, int b) implements ParticleOptions {
    public static final Codec<LightningParticleOptions> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("r").forGetter(LightningParticleOptions::r),
            Codec.INT.fieldOf("g").forGetter(LightningParticleOptions::g),
            Codec.INT.fieldOf("b").forGetter(LightningParticleOptions::b)
    ).apply(i, LightningParticleOptions::new));

    public static final Deserializer<LightningParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public LightningParticleOptions m_5739_(ParticleType<LightningParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            return new LightningParticleOptions(OptionsIO.i(reader), OptionsIO.i(reader), OptionsIO.i(reader));
        }

        @Override
        public LightningParticleOptions m_6507_(ParticleType<LightningParticleOptions> type, FriendlyByteBuf buf) {
            return new LightningParticleOptions(buf.readInt(), buf.readInt(), buf.readInt());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.LIGHTNING.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeInt(r);
        buf.writeInt(g);
        buf.writeInt(b);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %d %d %d", BuiltInRegistries.f_257034_.m_7981_(m_6012_()), r, g, b);
    }
}
