package com.ralberex.traveloptics.particle.reverse_blastwave;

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

/**
 * Client-only flat ring lying level at its spawn point that closes in from the options' scale to
 * nothing over its lifetime, the reverse of a blastwave. Tinted by the options' colour, full-bright,
 * growing more opaque as it closes.
 */
@OnlyIn(Dist.CLIENT)
public class ReverseBlastwaveParticle extends TextureSheetParticle {
    /** The boss sends one every 10 ticks, so each ring closes as the next one appears. */
    private static final int LIFETIME = 10;

    private final float startSize;

    public ReverseBlastwaveParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites,
                                    ReverseBlastwaveParticleOptions options) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);

        this.f_107227_ = options.m_252837_().x();
        this.f_107228_ = options.m_252837_().y();
        this.f_107229_ = options.m_252837_().z();
        this.startSize = options.m_175813_();
        this.f_107663_ = startSize;
        this.f_107225_ = LIFETIME;
        this.f_107226_ = 0.0F;

        this.m_108335_(sprites);
    }

    /** The fraction of the lifetime gone, between ticks as well. */
    private float progress(float partialTicks) {
        return Math.min((this.f_107224_ + partialTicks) / this.f_107225_, 1.0F);
    }

    @Override
    public float m_5902_(float partialTicks) {
        return startSize * (1.0F - progress(partialTicks));
    }

    /**
     * A horizontal square of half-width m_5902_, drawn once from above and once from below so it
     * shows from both sides.
     */
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        float size = m_5902_(partialTicks);
        this.f_107230_ = progress(partialTicks);
        float cx = (float) (this.f_107209_ + (this.f_107212_ - this.f_107209_) * partialTicks - camera.m_90583_().f_82479_);
        float cy = (float) (this.f_107210_ + (this.f_107213_ - this.f_107210_) * partialTicks - camera.m_90583_().f_82480_);
        float cz = (float) (this.f_107211_ + (this.f_107214_ - this.f_107211_) * partialTicks - camera.m_90583_().f_82481_);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[][] uvs = {{m_5970_(), m_5950_()}, {m_5970_(), m_5951_()}, {m_5952_(), m_5951_()}, {m_5952_(), m_5950_()}};
        int light = m_6355_(partialTicks);
        for (int face = 0; face < 2; face++) {
            for (int i = 0; i < 4; i++) {
                int c = face == 0 ? i : 3 - i;
                buffer.m_5483_(cx + corners[c][0] * size, cy, cz + corners[c][1] * size)
                        .m_7421_(uvs[c][0], uvs[c][1])
                        .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                        .m_85969_(light)
                        .m_5752_();
            }
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float partialTick) {
        return 15728880;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<ReverseBlastwaveParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(ReverseBlastwaveParticleOptions options, ClientLevel level,
                                double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ReverseBlastwaveParticle(level, x, y, z, sprites, options);
        }
    }
}
