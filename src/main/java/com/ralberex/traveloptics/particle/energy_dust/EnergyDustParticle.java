/*
 * Client-side tinted dust particle that takes its colour, scale and lifetime from
 * EnergyDustParticleOptions and is built by Provider. Movement each tick is left to the superclass
 * m_5989_; the override only fades f_107230_ over the second half of the lifetime. m_6355_ returns
 * one fixed value for every frame.
 */
package com.ralberex.traveloptics.particle.energy_dust;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EnergyDustParticle extends TextureSheetParticle {

    public EnergyDustParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites,
                            double xSpeed, double ySpeed, double zSpeed, EnergyDustParticleOptions options) {
        // The superclass receives zero speeds, and the given speeds are then written straight into
        // f_107215_–f_107217_, so the passed values are used unchanged.
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);

        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;

        this.f_107227_ = options.m_252837_().x();
        this.f_107228_ = options.m_252837_().y();
        this.f_107229_ = options.m_252837_().z();

        // This multiplies the size the superclass already set. A scale of 2 makes it 1.5 times
        // that size.
        this.f_107663_ *= 0.75F * options.m_175813_();

        // The options clamp the lifetime to at least 1, which keeps the division in m_5989_
        // nonzero.
        this.f_107225_ = options.getLifetime();
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_172258_ = 0.96F;

        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Fade out over the second half of the lifetime
        float progress = (float)this.f_107224_ / (float)this.f_107225_;
        if (progress > 0.5F) {
            this.f_107230_ = 1.0F - (progress - 0.5F) * 2.0F;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float partialTick) {
        // The same constant is returned whatever partialTick is.
        return 15728880;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<EnergyDustParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(EnergyDustParticleOptions options, ClientLevel level,
                              double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new EnergyDustParticle(level, x, y, z, sprites, xSpeed, ySpeed, zSpeed, options);
        }
    }
}
