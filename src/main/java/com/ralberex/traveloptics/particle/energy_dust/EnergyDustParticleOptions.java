/*
 * Dust particle options that add a lifetime to the colour and scale kept by
 * DustParticleOptionsBase. Four encodings must agree: m_7711_ and m_6507_ use colour x, y, z, then
 * scale, then lifetime; the text form is the base text followed by the lifetime; and CODEC uses
 * the fields "color", "scale" and "lifetime". Each decoder builds instances through the
 * constructor.
 */
package com.ralberex.traveloptics.particle.energy_dust;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.DustParticleOptionsBase;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class EnergyDustParticleOptions extends DustParticleOptionsBase {
    
    private final int lifetime;
    
    public EnergyDustParticleOptions(Vector3f color, float scale, int lifetime) {
        super(color, scale);
        // Only the lifetime is clamped here, to at least 1. Colour and scale go to the base
        // constructor as given.
        this.lifetime = Math.max(1, lifetime);
    }

    public int getLifetime() {
        return lifetime;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // The three colour floats, then the scale, then the int lifetime; m_6507_ reads them in
        // this order, so the two must change together.
        buffer.writeFloat(this.f_175800_.x());
        buffer.writeFloat(this.f_175800_.y());
        buffer.writeFloat(this.f_175800_.z());
        buffer.writeFloat(this.f_175801_);
        buffer.writeInt(this.lifetime);
    }

    @Override
    public String m_5942_() {
        // The base text ends with the scale; the lifetime follows, as the deserializer reads it.
        return super.m_5942_() + " " + this.lifetime;
    }

    public static final Codec<EnergyDustParticleOptions> CODEC = RecordCodecBuilder.create(
            (instance) -> instance.group(
                            ExtraCodecs.f_252432_.fieldOf("color").forGetter((options) -> (options.f_175800_)),
                            Codec.FLOAT.fieldOf("scale").forGetter(DustParticleOptionsBase::m_175813_),
                            Codec.INT.fieldOf("lifetime").forGetter(EnergyDustParticleOptions::getLifetime))
                    .apply(instance, EnergyDustParticleOptions::new));

    public static final ParticleOptions.Deserializer<EnergyDustParticleOptions> DESERIALIZER = new ParticleOptions.Deserializer<EnergyDustParticleOptions>() {
        @Override
        public @NotNull EnergyDustParticleOptions m_5739_(@NotNull ParticleType<EnergyDustParticleOptions> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // After the colour, the scale and then the lifetime each follow one space. For
            // lifetime 30 the text ends in " 30", which is what m_5942_ appends.
            Vector3f color = DustParticleOptionsBase.m_252853_(reader);
            reader.expect(' ');
            float scale = reader.readFloat();
            reader.expect(' ');
            int lifetime = reader.readInt();
            return new EnergyDustParticleOptions(color, scale, lifetime);
        }

        @Override
        public @NotNull EnergyDustParticleOptions m_6507_(@NotNull ParticleType<EnergyDustParticleOptions> type, @NotNull FriendlyByteBuf buffer) {
            // Left-to-right argument evaluation reads the colour first, then the scale float, then
            // the lifetime int, matching m_7711_.
            return new EnergyDustParticleOptions(DustParticleOptionsBase.m_253064_(buffer), buffer.readFloat(), buffer.readInt());
        }
    };


    /**
     * The type is looked up through TravelopticsParticles.ENERGY_DUST.get() each time this is
     * called.
     */
    public @NotNull ParticleType<EnergyDustParticleOptions> m_6012_() {
        return TravelopticsParticles.ENERGY_DUST.get();
    }

}
