/*
 * Draws a client-only three-piece indicator: a centre, a left and a right sprite start apart
 * around the spawn point and ease together, then stay joined for a hold period. The constructor
 * picks the three sprites and sets the starting offsets from the options' spread. Each tick
 * shrinks the offsets with a cubic ease-out over the options' lifetime, then holds them at zero.
 * Rendering turns the offsets into camera-facing positions and draws one quad per sprite. The
 * nested Provider builds one particle per request from its options.
 */
package com.ralberex.traveloptics.particle.jump_indicator;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class JumpIndicatorParticle extends TextureSheetParticle {

    /**
     * Picked once in the constructor and reused on every render; f_108321_ is left pointing at
     * spriteCenter.
     */
    private final TextureAtlasSprite spriteLeft;
    private final TextureAtlasSprite spriteRight;
    private final TextureAtlasSprite spriteCenter;

    // Per-texture offsets from the particle position
    private double offCenterX, offCenterY, offCenterZ;
    private double offRightX, offRightY, offRightZ;
    private double offLeftX, offLeftY, offLeftZ;

    /**
     * Ticks spent easing the offsets to zero. The options clamp lifetime to at least 1, so the
     * division in the tick never divides by zero.
     */
    private final int convergenceTicks;

    /**
     * Starting offsets scaled from spread by the ratio constants; with spread 2, centerStartY is
     * -2, sideStartX 3 and sideStartY 2.
     */
    private final double centerStartY;
    private final double sideStartX;
    private final double sideStartY;

    public JumpIndicatorParticle(ClientLevel level, double x, double y, double z,
                                 SpriteSet sprites, JumpIndicatorParticleOptions options) {
        super(level, x, y, z);

        float spread = options.getSpread();

        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        this.f_107663_ = options.getSize();
        this.convergenceTicks = options.getLifetime();
        this.f_107225_ = options.getLifetime() + options.getHoldTicks();

        this.centerStartY = CENTER_OFFSET_Y_RATIO * spread;
        this.sideStartX = SIDE_OFFSET_X_RATIO * spread;
        this.sideStartY = SIDE_OFFSET_Y_RATIO * spread;

        // Store each texture
        this.f_107224_ = 0;
        // m_108339_ sets f_108321_ from sprites using the current f_107224_ and f_107225_. Each
        // pair here, (0,2), (1,2) and (3,3), selects a different sprite, which is copied out right
        // after the call.
        this.f_107225_ = 2;
        this.m_108339_(sprites);
        this.spriteLeft = this.f_108321_;

        this.f_107224_ = 1;
        this.f_107225_ = 2;
        this.m_108339_(sprites);
        this.spriteRight = this.f_108321_;

        this.f_107224_ = 3;
        this.f_107225_ = 3;
        this.m_108339_(sprites);
        this.spriteCenter = this.f_108321_;

        // Restores the counter and limit that the sprite picks overwrote; without this they would
        // keep the last pick's values, 3 and 3.
        this.f_107224_ = 0;
        this.f_107225_ = options.getLifetime() + options.getHoldTicks();
        this.f_108321_ = spriteCenter;
        this.offCenterX = 0.0;
        this.offCenterY = centerStartY;
        this.offCenterZ = 0.0;
        this.offRightX = sideStartX;
        this.offRightY = sideStartY;
        this.offRightZ = 0.0;
        this.offLeftX = -sideStartX;
        this.offLeftY = sideStartY;
        this.offLeftZ = 0.0;
    }

    @Override
    public void m_5989_() {
        // Copies the current position into the previous-position fields first, so the render
        // interpolation has both ends.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Post-increment compares the old count with the limit. With lifetime 10 and hold 5 the
        // limit is 15, and the tick that finds the counter already at 15 calls m_107274_ and
        // returns without touching the offsets.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        if (this.f_107224_ < convergenceTicks) {
            // Uses the already-incremented counter. With 10 convergence ticks at count 5: progress
            // 0.5, eased 1 - 0.125 = 0.875, remaining 0.125. With spread 2, the right sprite then
            // sits at x 0.375, y 0.25.
            float progress = (float)this.f_107224_ / (float)convergenceTicks;
            float eased = 1.0F - (1.0F - progress) * (1.0F - progress) * (1.0F - progress);
            float remaining = 1.0F - eased;

            // Center moves only vertically
            offCenterX = 0.0;
            offCenterY = centerStartY * remaining;
            offCenterZ = 0.0;

            // Left and Right also move horizontally toward center
            offRightX = sideStartX * remaining;
            offRightY = sideStartY * remaining;
            offRightZ = 0.0;

            offLeftX = -sideStartX * remaining;
            offLeftY = sideStartY * remaining;
            offLeftZ = 0.0;
        } else {
            // Snap all to target
            offCenterX = 0.0;
            offCenterY = 0.0;
            offCenterZ = 0.0;

            offRightX = 0.0;
            offRightY = 0.0;
            offRightZ = 0.0;

            offLeftX = 0.0;
            offLeftY = 0.0;
            offLeftZ = 0.0;
        }
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        Quaternionf rotation = camera.m_253121_();
        float size = this.m_5902_(partialTicks);

        // Interpolates between the previous and current positions by partialTicks and subtracts
        // the camera position, giving a camera-relative centre.
        double baseX = this.f_107209_ + (this.f_107212_ - this.f_107209_) * partialTicks - camera.m_90583_().f_82479_;
        double baseY = this.f_107210_ + (this.f_107213_ - this.f_107210_) * partialTicks - camera.m_90583_().f_82480_;
        double baseZ = this.f_107211_ + (this.f_107214_ - this.f_107211_) * partialTicks - camera.m_90583_().f_82481_;

        int light = this.m_6355_(partialTicks);

        // Unit X and Y rotated by the camera orientation give screen-right and screen-up, so the
        // sprites spread across the view whichever way the camera faces.
        Vector3f camRight = new Vector3f(1.0F, 0.0F, 0.0F);
        camRight.rotate(rotation);
        Vector3f camUp = new Vector3f(0.0F, 1.0F, 0.0F);
        camUp.rotate(rotation);

        // The centre offset runs only along screen-up. The negative ratio starts it below the base
        // point.
        float cOffX = (float)(camUp.x() * offCenterY);
        float cOffY = (float)(camUp.y() * offCenterY);
        float cOffZ = (float)(camUp.z() * offCenterY);

        float rOffX = (float)(camRight.x() * offRightX + camUp.x() * offRightY);
        float rOffY = (float)(camRight.y() * offRightX + camUp.y() * offRightY);
        float rOffZ = (float)(camRight.z() * offRightX + camUp.z() * offRightY);

        float lOffX = (float)(camRight.x() * offLeftX + camUp.x() * offLeftY);
        float lOffY = (float)(camRight.y() * offLeftX + camUp.y() * offLeftY);
        float lOffZ = (float)(camRight.z() * offLeftX + camUp.z() * offLeftY);

        drawQuad(buffer, rotation, size, baseX + cOffX, baseY + cOffY, baseZ + cOffZ, spriteCenter, light);
        drawQuad(buffer, rotation, size, baseX + rOffX, baseY + rOffY, baseZ + rOffZ, spriteRight, light);
        drawQuad(buffer, rotation, size, baseX + lOffX, baseY + lOffY, baseZ + lOffZ, spriteLeft, light);
    }

    private void drawQuad(VertexConsumer buffer, Quaternionf rotation, float size, double cx, double cy, double cz, TextureAtlasSprite spr, int light) {
        Vector3f[] corners = {
            new Vector3f(-1.0F, -1.0F, 0.0F),
            new Vector3f(-1.0F,  1.0F, 0.0F),
            new Vector3f( 1.0F,  1.0F, 0.0F),
            new Vector3f( 1.0F, -1.0F, 0.0F)
        };

        // Rotating before scaling and translating keeps each square centred on (cx, cy, cz). The
        // corners span -1 to 1, so size 0.5 gives a 1-unit square.
        for (Vector3f c : corners) {
            c.rotate(rotation);
            c.mul(size);
            c.add((float)cx, (float)cy, (float)cz);
        }

        float u0 = spr.m_118409_();
        float u1 = spr.m_118410_();
        float v0 = spr.m_118411_();
        float v1 = spr.m_118412_();

        // Left corners take u0 and right ones u1; lower corners take v1 and upper ones v0.
        buffer.m_5483_(corners[0].x(), corners[0].y(), corners[0].z()).m_7421_(u0, v1).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
        buffer.m_5483_(corners[1].x(), corners[1].y(), corners[1].z()).m_7421_(u0, v0).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
        buffer.m_5483_(corners[2].x(), corners[2].y(), corners[2].z()).m_7421_(u1, v0).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
        buffer.m_5483_(corners[3].x(), corners[3].y(), corners[3].z()).m_7421_(u1, v1).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return TravelopticsRenderTypes.PARTICLE_RENDER_TYPE_OVERLAY;
    }

    @Override
    public int m_6355_(float partialTick) {
        // Packs 240 into both 16-bit halves (15728880) and ignores partialTick, so every vertex
        // gets the same light.
        return 240 << 16 | 240;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<JumpIndicatorParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(JumpIndicatorParticleOptions options, ClientLevel level,
                                double x, double y, double z,
                                double xd, double yd, double zd) {
            // xd, yd and zd are not passed on; only position, sprites and options reach the
            // particle.
            return new JumpIndicatorParticle(level, x, y, z, this.sprites, options);
        }
    }

    /**
     * Multiplied by spread in the constructor; the sides start 1.5 times spread out on each side.
     */
    private static final double CENTER_OFFSET_Y_RATIO = -1.0;
    private static final double SIDE_OFFSET_X_RATIO = 1.5;
    private static final double SIDE_OFFSET_Y_RATIO = 1.0;
}
