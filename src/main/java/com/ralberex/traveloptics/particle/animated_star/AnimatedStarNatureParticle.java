/*
 * A client-side particle that flips through seven sprite frames over its life while drifting at a
 * fixed velocity. The constructor takes size and lifetime from AnimatedStarNatureParticleOptions.
 * m_5989_ moves the particle each tick and counts f_107224_ up to f_107225_. Each m_5744_ call
 * picks a frame from the share of life used, builds a camera-facing square and writes four
 * vertices with constant light. Provider binds one SpriteSet to every particle it creates.
 */
package com.ralberex.traveloptics.particle.animated_star;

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

@OnlyIn(Dist.CLIENT)
public class AnimatedStarNatureParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    /**
     * Frames are picked by index 0 to 6, and TOTAL_FRAMES - 1 is always the second argument to
     * m_5819_.
     */
    private static final int TOTAL_FRAMES = 7;

    public AnimatedStarNatureParticle(ClientLevel level, double xCoord, double yCoord, double zCoord,
                                      SpriteSet spriteSet, double xd, double yd, double zd,
                                      AnimatedStarNatureParticleOptions options) {
        super(level, xCoord, yCoord, zCoord, xd, yd, zd);

        // The caller's xd, yd, zd are written again after super, so these exact values are what
        // m_5989_ passes to m_6257_ each tick.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        this.f_107663_ = options.getSize();
        this.f_107225_ = options.getLifetime();
        this.sprites = spriteSet;
        this.f_107226_ = 0.0f;

        // Frame 0 sets a sprite before the first render; m_5744_ replaces it on every frame.
        m_108337_(this.sprites.m_5819_(0, TOTAL_FRAMES - 1));
    }

    @Override
    public void m_5989_() {
        // Saving the current position as the previous one before moving lets m_5744_ interpolate
        // across exactly this tick's step.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);

        // The post-increment compares the value from before this tick: with f_107224_ at 20 and
        // f_107225_ at 20, m_107274_ runs.
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
        }
    }

    /**
     * Performs all the Vector rendering math!
     */
    @Override
    public void m_5744_(VertexConsumer buffer, Camera renderInfo, float partialTicks) {

        // The options keep f_107225_ at 1 or more. Example: f_107224_ 10, partialTicks 0.5,
        // f_107225_ 20 gives 0.525, times 7 is 3.675, so frame 3. At the cap, 7 is clamped to
        // frame 6.
        float ageProgress = Math.min((this.f_107224_ + partialTicks) / (float) this.f_107225_, 1.0F);
        int frameIndex = Math.min((int) (ageProgress * TOTAL_FRAMES), TOTAL_FRAMES - 1);
        m_108337_(this.sprites.m_5819_(frameIndex, TOTAL_FRAMES - 1));


        // This 'corners' vector represents a square facing the player's direction.
        Vector3f[] corners = new Vector3f[]{
                new Vector3f(-1.0f, -1.0f, 0.0f),
                new Vector3f(-1.0f, 1.0f, 0.0f),
                new Vector3f(1.0f, 1.0f, 0.0f),
                new Vector3f(1.0f, -1.0f, 0.0f)
        };

        float scale = m_5902_(partialTicks);

        // Here, we rotate our particle quad to face the player's camera and position it in the world.
        for (int i = 0; i < 4; i++) {
            Vector3f corner = corners[i];
            // The order is rotate, then scale, then translate; adding the position last keeps it
            // from being rotated or scaled.
            corner.rotate(renderInfo.m_253121_());
            corner.mul(scale);
            // Blends the previous and current position by partialTicks, then subtracts the camera
            // position to get camera-relative coordinates.
            corner.add((float) (this.f_107209_ + (f_107212_ - f_107209_) * partialTicks - renderInfo.m_90583_().f_82479_),
                    (float) (this.f_107210_ + (f_107213_ - f_107210_) * partialTicks - renderInfo.m_90583_().f_82480_),
                    (float) (this.f_107211_ + (f_107214_ - f_107211_) * partialTicks - renderInfo.m_90583_().f_82481_));
        }


        float minU = m_5970_();
        float maxU = m_5952_();
        float minV = m_5951_();
        float maxV = m_5950_();

        int light = m_6355_(partialTicks);

        // Lower corners (y = -1) take maxV and upper ones take minV, so the texture is not
        // flipped; all four vertices share colour and light.
        buffer.m_5483_(corners[0].x(), corners[0].y(), corners[0].z())
                .m_7421_(minU, maxV)
                .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                .m_85969_(light)
                .m_5752_();

        buffer.m_5483_(corners[1].x(), corners[1].y(), corners[1].z())
                .m_7421_(minU, minV)
                .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                .m_85969_(light)
                .m_5752_();

        buffer.m_5483_(corners[2].x(), corners[2].y(), corners[2].z())
                .m_7421_(maxU, minV)
                .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                .m_85969_(light)
                .m_5752_();

        buffer.m_5483_(corners[3].x(), corners[3].y(), corners[3].z())
                .m_7421_(maxU, maxV)
                .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                .m_85969_(light)
                .m_5752_();

    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Allows the particle to be rendered with full brightness,
     * making it appear to glow in the dark.
     */
    @Override
    public int m_6355_(float partialTick) {
        return 15728880;
    }

    /**
     * The Provider. This tells Minecraft how to "provide" an instance of our particle.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<AnimatedStarNatureParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;

        }

        @Override
        public Particle m_6966_(AnimatedStarNatureParticleOptions options, ClientLevel level,
                                       double x, double y, double z, double dx, double dy, double dz) {
            return new AnimatedStarNatureParticle(level, x, y, z, this.sprites, dx, dy, dz, options);

        }
    }
}
