/*
 * Draws a client-side particle made of three textured quads, one center and a left/right pair,
 * that start apart and close in on the spawn point, then stay together. The constructor takes
 * three sprites from one sprite set and scales the start offsets by the options' spread. Each tick
 * in m_5989_ eases the offsets toward zero over convergenceTicks, then pins them at zero until the
 * count passes lifetime plus hold. Each render in m_5744_ turns the offsets into world space along
 * the camera's axes and passes each quad to drawQuad. Provider builds one instance per spawn.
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
public class JumpIndicatorPurpleParticle extends TextureSheetParticle {

    /**
     * These ratios scale spread into start offsets. With spread 2, the center starts 2 units down
     * the camera's up axis (-1 × 2), and each side starts 3 units across (1.5 × 2) and 2 units up.
     */
    private static final double CENTER_OFFSET_Y_RATIO = -1.0;
    private static final double SIDE_OFFSET_X_RATIO = 1.5;
    private static final double SIDE_OFFSET_Y_RATIO = 1.0;

    private final TextureAtlasSprite spriteLeft;
    private final TextureAtlasSprite spriteRight;
    private final TextureAtlasSprite spriteCenter;

    /**
     * Offsets are in camera-plane units, with X along camera right and Y along camera up. They are
     * rewritten each tick and read at render, and every Z part is set to zero.
     */
    private double offCenterX, offCenterY, offCenterZ;
    private double offRightX, offRightY, offRightZ;
    private double offLeftX, offLeftY, offLeftZ;

    /**
     * This is the tick span of the convergence. The total span adds holdTicks after it, during
     * which the quads sit on top of each other.
     */
    private final int convergenceTicks;
    private final double centerStartY;
    private final double sideStartX;
    private final double sideStartY;

    public JumpIndicatorPurpleParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, JumpIndicatorPurpleParticleOptions options) {
        super(level, x, y, z);

        float spread = options.getSpread();

        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;
        this.f_107219_ = false;
        this.f_107226_ = 0.0f;
        this.f_107663_ = options.getSize();

        this.convergenceTicks = options.getLifetime();
        this.f_107225_ = options.getLifetime() + options.getHoldTicks();

        this.centerStartY = CENTER_OFFSET_Y_RATIO * spread;
        this.sideStartX = SIDE_OFFSET_X_RATIO * spread;
        this.sideStartY = SIDE_OFFSET_Y_RATIO * spread;

        // Temporarily set age/lifetime so that the sprite set yields each individual sprite
        this.f_107224_ = 0;
        this.f_107225_ = 2;
        // Each sprite is read from f_108321_ straight after its m_108339_ call, because the next
        // call overwrites that field.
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

        // Once all three sprites are taken, the counter and the real span are restored, and
        // f_108321_ is left on the center sprite.
        this.f_107224_ = 0;
        this.f_107225_ = options.getLifetime() + options.getHoldTicks();
        this.f_108321_ = this.spriteCenter;

        // Offsets start at their full values, matching remaining = 1 in the tick's easing.
        this.offCenterX = 0.0;
        this.offCenterY = this.centerStartY;
        this.offCenterZ = 0.0;

        this.offRightX = this.sideStartX;
        this.offRightY = this.sideStartY;
        this.offRightZ = 0.0;

        this.offLeftX = -this.sideStartX;
        this.offLeftY = this.sideStartY;
        this.offLeftZ = 0.0;
    }

    @Override
    public void m_5989_() {
        // The f_107212_..f_107214_ values are copied into f_107209_..f_107211_ before anything
        // else, so the render's lerp between the two sets starts from this tick's values.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The post-increment compares the old count. With lifetime 10 and hold 5 (span 15), the
        // check first passes on the 16th tick, when the old count is 15.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // The count is tested after its increment, so the first tick already uses a progress of
        // 1/convergenceTicks.
        if (this.f_107224_ < this.convergenceTicks) {
            float progress = (float) this.f_107224_ / (float) this.convergenceTicks;
            // Cubic ease-out
            float eased = 1.0f - (1.0f - progress) * (1.0f - progress) * (1.0f - progress);
            float remaining = 1.0f - eased;

            this.offCenterX = 0.0;
            this.offCenterY = this.centerStartY * remaining;
            this.offCenterZ = 0.0;

            this.offRightX = this.sideStartX * remaining;
            this.offRightY = this.sideStartY * remaining;
            this.offRightZ = 0.0;

            this.offLeftX = -this.sideStartX * remaining;
            this.offLeftY = this.sideStartY * remaining;
            this.offLeftZ = 0.0;
        } else {
            this.offCenterX = 0.0;
            this.offCenterY = 0.0;
            this.offCenterZ = 0.0;

            this.offRightX = 0.0;
            this.offRightY = 0.0;
            this.offRightZ = 0.0;

            this.offLeftX = 0.0;
            this.offLeftY = 0.0;
            this.offLeftZ = 0.0;
        }
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        // The camera quaternion sets both the offset axes here and the orientation of the quads in
        // drawQuad.
        Quaternionf rotation = camera.m_253121_();
        float size = this.m_5902_(partialTicks);

        // The base point is lerped between the previous and current values by partialTicks, then
        // camera.m_90583_() is subtracted so each quad is placed relative to it.
        double baseX = this.f_107209_ + (this.f_107212_ - this.f_107209_) * (double) partialTicks - camera.m_90583_().f_82479_;
        double baseY = this.f_107210_ + (this.f_107213_ - this.f_107210_) * (double) partialTicks - camera.m_90583_().f_82480_;
        double baseZ = this.f_107211_ + (this.f_107214_ - this.f_107211_) * (double) partialTicks - camera.m_90583_().f_82481_;

        int light = this.m_6355_(partialTicks);

        // Rotating unit X and Y by the quaternion gives the view's right and up axes, so the quads
        // spread sideways and vertically on screen in any look direction.
        Vector3f camRight = new Vector3f(1, 0, 0);
        camRight.rotate(rotation);
        Vector3f camUp = new Vector3f(0, 1, 0);
        camUp.rotate(rotation);

        // The center quad uses only its Y offset, because offCenterX is zero at every step.
        float cOffX = (float) (camUp.x() * this.offCenterY);
        float cOffY = (float) (camUp.y() * this.offCenterY);
        float cOffZ = (float) (camUp.z() * this.offCenterY);

        // The right and left quads mirror each other: offLeftX is always the negated offRightX,
        // with the same Y.
        float rOffX = (float) (camRight.x() * this.offRightX + camUp.x() * this.offRightY);
        float rOffY = (float) (camRight.y() * this.offRightX + camUp.y() * this.offRightY);
        float rOffZ = (float) (camRight.z() * this.offRightX + camUp.z() * this.offRightY);

        float lOffX = (float) (camRight.x() * this.offLeftX + camUp.x() * this.offLeftY);
        float lOffY = (float) (camRight.y() * this.offLeftX + camUp.y() * this.offLeftY);
        float lOffZ = (float) (camRight.z() * this.offLeftX + camUp.z() * this.offLeftY);

        drawQuad(buffer, rotation, size, baseX + cOffX, baseY + cOffY, baseZ + cOffZ, this.spriteCenter, light);
        drawQuad(buffer, rotation, size, baseX + rOffX, baseY + rOffY, baseZ + rOffZ, this.spriteRight, light);
        drawQuad(buffer, rotation, size, baseX + lOffX, baseY + lOffY, baseZ + lOffZ, this.spriteLeft, light);
    }

    /**
     * Corners from -1 to 1 are rotated by the quaternion, scaled by size (giving a side of 2 ×
     * size), and moved to cx, cy, cz. Each call adds four vertices, and the render calls it three
     * times.
     */
    private void drawQuad(VertexConsumer buffer, Quaternionf rotation, float size, double cx, double cy, double cz,
                          TextureAtlasSprite spr, int light) {
        Vector3f[] corners = {
                new Vector3f(-1, -1, 0), new Vector3f(-1, 1, 0),
                new Vector3f(1, 1, 0), new Vector3f(1, -1, 0)
        };

        for (Vector3f c : corners) {
            c.rotate(rotation);
            c.mul(size);
            c.add((float) cx, (float) cy, (float) cz);
        }

        // Left corners take u0 and right corners take u1; upper corners take v0 and lower corners
        // take v1.
        float u0 = spr.m_118409_();
        float u1 = spr.m_118410_();
        float v0 = spr.m_118411_();
        float v1 = spr.m_118412_();

        // All vertices share the same f_107227_..f_107230_ values and light, and they are written
        // in the corner order above.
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
        // Full brightness
        return 15728880;
    }

    /**
     * Makes one particle per spawn from the stored sprite set. The xd, yd and zd arguments are not
     * passed on, so placement comes only from x, y, z and the options.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<JumpIndicatorPurpleParticleOptions> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(JumpIndicatorPurpleParticleOptions options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new JumpIndicatorPurpleParticle(level, x, y, z, this.sprites, options);
        }
    }
}
