/*
 * Client-side smoke particle whose size, lifetime limit and gravity come from a
 * CustomCozySmokeParticleOptions, built by Provider with one shared SpriteSet. Each tick in
 * m_5989_ counts the age up, lowers f_107230_ linearly from 1 toward 0, damps the three motion
 * fields by 0.96, subtracts gravity from f_107216_, moves, and trims sideways drift when f_107218_
 * is set. m_5902_ grows the drawn size linearly to 1.5 times the base over the same lifetime.
 */
package com.ralberex.traveloptics.particle.custom_cozy_smoke;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class CustomCozySmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected CustomCozySmokeParticle(ClientLevel level, double x, double y, double z,
                                      double xd, double yd, double zd, SpriteSet spriteSet, CustomCozySmokeParticleOptions options) {
        super(level, x, y, z, xd, yd, zd);

        // Set initial velocities
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        // Apply particle settings
        this.f_107663_ = options.getSize();
        // The age option becomes the divisor in both m_5989_ and m_5902_; the options constructor
        // clamps it to at least 1, so neither divides by zero.
        this.f_107225_ = options.getAge();
        this.f_107226_ = options.getGravity();
        // Set a constant friction factor to ensure consistent motion.
        this.f_172258_ = 0.96f;
        this.f_107227_ = 1.0f;
        this.f_107228_ = 1.0f;
        this.f_107229_ = 1.0f;

        this.sprites = spriteSet;
        this.m_108339_(spriteSet);
    }

    @Override
    public void m_5989_() {
        // Copies the current f_107212_–f_107214_ values into f_107209_–f_107211_ before the move
        // below, so they keep this tick's starting values.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The post-increment compares the old count. With f_107225_ = 20, the tick that starts at
        // 19 still runs the else branch with fadeProgress 20/20, leaving f_107230_ at 0. The next
        // tick, starting at 20, calls m_107274_.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // The stored SpriteSet is passed to m_108339_ again on every live tick, not only once
            // in the constructor.
            this.m_108339_(this.sprites);

            // Normalize fade progress based on particle age
            float fadeProgress = (float) this.f_107224_ / (float) this.f_107225_;
            this.f_107230_ = 1.0f - fadeProgress;

            // Apply friction to all motion, then let gravity pull it down
            this.f_107215_ *= this.f_172258_;
            this.f_107216_ *= this.f_172258_;
            this.f_107217_ *= this.f_172258_;
            this.f_107216_ -= this.f_107226_;

            // The move uses the values already damped and pulled by gravity this tick.
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);

            // If touching the ground, reduce horizontal drift
            if (this.f_107218_) {
                this.f_107215_ *= 0.7;
                this.f_107217_ *= 0.7;
            }
        }
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<CustomCozySmokeParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(CustomCozySmokeParticleOptions options, ClientLevel level,
                                double x, double y, double z, double xd, double yd, double zd) {
            return new CustomCozySmokeParticle(level, x, y, z, xd, yd, zd, this.sprites, options);
        }
    }

    @Override
    public float m_5902_(float partialTick) {
        // Progress of the particle's life
        float ageProgress = ((float)this.f_107224_ + partialTick) / (float)this.f_107225_;

        // Grow linearly up to 1.5x the base size
        return f_107663_ * (1.0F + ageProgress * 0.5f);
    }
}
