// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.particle;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import java.util.Locale;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;
import org.joml.Vector3f;

/** An expanding ring of the given colour (0..1 RGB) and scale (radius). */
public class BlastwaveParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public static final Codec<BlastwaveParticleOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ExtraCodecs.f_252432_.fieldOf("color").forGetter(BlastwaveParticleOptions::color),
            Codec.FLOAT.fieldOf("scale").forGetter(BlastwaveParticleOptions::scale)
    ).apply(instance, BlastwaveParticleOptions::new));

    public static final ParticleOptions.Deserializer<BlastwaveParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        public BlastwaveParticleOptions m_5739_(ParticleType<BlastwaveParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            float[] v = new float[4];
            for (int i = 0; i < 4; i++) {
                reader.expect(' ');
                v[i] = reader.readFloat();
            }
            return new BlastwaveParticleOptions(new Vector3f(v[0], v[1], v[2]), v[3]);
        }

        @Override
        public BlastwaveParticleOptions m_6507_(ParticleType<BlastwaveParticleOptions> type, FriendlyByteBuf buffer) {
            return new BlastwaveParticleOptions(new Vector3f(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()), buffer.readFloat());
        }
    };

    public BlastwaveParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    public Vector3f color() {
        return color;
    }

    public float scale() {
        return scale;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return ParticleRegistry.BLASTWAVE_PARTICLE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(color.x());
        buffer.writeFloat(color.y());
        buffer.writeFloat(color.z());
        buffer.writeFloat(scale);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "irons_spellbooks:blastwave %.2f %.2f %.2f %.2f", color.x(), color.y(), color.z(), scale);
    }
}
