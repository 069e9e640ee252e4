/*
 * Spawns a camera-facing textured particle whose tint, size, lifetime and rise speed all come from
 * a SleepZParticleOptions instance, and Provider builds one for each spawn request. The
 * constructor turns those options into starting fields and a randomised initial velocity. m_5989_
 * then damps and nudges that velocity and lowers the alpha each tick, calling m_107274_ once the
 * age passes the lifetime. m_5744_ draws one quad between the previous and current positions.
 * m_5989_ must keep copying the position into the previous-position fields first, because m_5744_
 * interpolates from them.
 */
package com.ralberex.traveloptics.particle.sleep_z;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

/**
 * A rising particle that drifts sideways and fades out over the last 30% of its lifetime.
 * Rendered through the opaque particle sheet ({@link ParticleRenderType#f_107431_}).
 */
@OnlyIn(Dist.CLIENT)
public class SleepZParticle extends TextureSheetParticle {
    /**
     * Kept after construction because every tick scales its random sideways nudges by it.
     */
    private final float baseRise;

    public SleepZParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            SpriteSet spriteSet,
            SleepZParticleOptions options
    ) {
        super(level, x, y, z);
        int col = options.getColor();
        // Bits 16 to 23, 8 to 15 and 0 to 7 of the color each become a value from 0 to 1; for
        // 0xFFFFFF all three are 1.0, and any bits above 23 are ignored.
        this.f_107227_ = (col >> 16 & 255) / 255.0F;
        this.f_107228_ = (col >> 8 & 255) / 255.0F;
        this.f_107229_ = (col & 255) / 255.0F;
        this.f_107663_ = options.getSize();
        // The options clamp lifetime to at least 1, so the progress division in m_5989_ never
        // divides by zero.
        this.f_107225_ = options.getLifetime();
        this.baseRise = options.getRiseSpeed();
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        // Vertical speed is baseRise plus a random draw times 0.4 times baseRise; with the default
        // 0.04 and a draw of 0.5 it starts at 0.048.
        this.f_107216_ = baseRise + this.f_107223_.m_188501_() * baseRise * 0.4F;
        // Each sideways speed is the draw minus 0.5, times half of baseRise; a draw of 0.9 at
        // baseRise 0.04 gives 0.008.
        this.f_107215_ = (this.f_107223_.m_188501_() - 0.5F) * baseRise * 0.5F;
        this.f_107217_ = (this.f_107223_.m_188501_() - 0.5F) * baseRise * 0.5F;
        // Starts fully opaque; m_5989_ lowers f_107230_ late in life and m_5744_ sends it as the
        // fourth color value of every vertex.
        this.f_107230_ = 1.0F;
        this.m_108335_(spriteSet);
    }

    @Override
    public void m_5989_() {
        // Saved before moving so that m_5744_ lerps across exactly this tick's movement.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The age is compared before the increment, so after it the age is at most f_107225_ and
        // lifeProgress below never exceeds 1.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // Each nudge is the draw minus 0.5 times 6% of baseRise, and it is added before the
            // damping, so it shrinks by 4% on every later tick.
            this.f_107215_ += (this.f_107223_.m_188501_() - 0.5F) * this.baseRise * 0.06F;
            this.f_107217_ += (this.f_107223_.m_188501_() - 0.5F) * this.baseRise * 0.06F;
            this.f_107215_ *= 0.96F;
            this.f_107217_ *= 0.96F;
            // Vertical speed gets no nudge and loses 2% per tick, so after 40 ticks it is about
            // 0.45 of its starting value.
            this.f_107216_ *= 0.98F;
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
            // At age 34 of 40 the progress is 0.85, so alpha becomes 1 − 0.15/0.3 = 0.5, and it
            // reaches 0 when the age equals the lifetime.
            float lifeProgress = (float) this.f_107224_ / (float) this.f_107225_;
            if (lifeProgress > 0.7F) {
                float fade = 1.0F - (lifeProgress - 0.7F) / 0.3F;
                this.f_107230_ = Math.max(0.0F, fade);
            }
        }
    }

    /**
     * Billboard quad facing the camera.
     */
    @Override
    public void m_5744_(VertexConsumer vertexConsumer, Camera camera, float partialTick) {
        Vector3f[] corners = new Vector3f[]{
                new Vector3f(-1.0F, -1.0F, 0.0F),
                new Vector3f(-1.0F, 1.0F, 0.0F),
                new Vector3f(1.0F, 1.0F, 0.0F),
                new Vector3f(1.0F, -1.0F, 0.0F)
        };
        float radius = this.m_5902_(partialTick);
        // The position is lerped by partialTick and taken relative to camera.m_90583_(); halfway
        // between y 10.00 and 10.04 with the camera at y 8, this gives 2.02.
        float ipX = (float) (this.f_107209_ + (this.f_107212_ - this.f_107209_) * partialTick - camera.m_90583_().f_82479_);
        float ipY = (float) (this.f_107210_ + (this.f_107213_ - this.f_107210_) * partialTick - camera.m_90583_().f_82480_);
        float ipZ = (float) (this.f_107211_ + (this.f_107214_ - this.f_107211_) * partialTick - camera.m_90583_().f_82481_);
        // Rotation comes before scaling and translation, so the square turns about its own centre.
        for (Vector3f c : corners) {
            c.rotate(camera.m_253121_());
            c.mul(radius);
            c.add(ipX, ipY, ipZ);
        }
        float u0 = this.m_5970_();
        float u1 = this.m_5952_();
        float v0 = this.m_5951_();
        float v1 = this.m_5950_();
        int light = this.m_6355_(partialTick);
        // Corners go out in array order, each with a fixed u/v pairing; changing the order or the
        // pairings changes the winding or the sprite's orientation.
        vertexConsumer.m_5483_(corners[0].x(), corners[0].y(), corners[0].z())
                .m_7421_(u1, v1)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
        vertexConsumer.m_5483_(corners[1].x(), corners[1].y(), corners[1].z())
                .m_7421_(u1, v0)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
        vertexConsumer.m_5483_(corners[2].x(), corners[2].y(), corners[2].z())
                .m_7421_(u0, v0)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
        vertexConsumer.m_5483_(corners[3].x(), corners[3].y(), corners[3].z())
                .m_7421_(u0, v1)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
    }

    @Override
    public int m_6355_(float partialTick) {
        // Returns one fixed packed light value for every partialTick, so m_5744_ lights the quad
        // the same way whatever surrounds the particle.
        return 15728880;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SleepZParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SleepZParticleOptions type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xSpeed,
                double ySpeed,
                double zSpeed
        ) {
            // Initial motion comes only from the options in the constructor; xSpeed, ySpeed and
            // zSpeed do not reach the particle.
            return new SleepZParticle(level, x, y, z, this.sprites, type);
        }
    }
}
