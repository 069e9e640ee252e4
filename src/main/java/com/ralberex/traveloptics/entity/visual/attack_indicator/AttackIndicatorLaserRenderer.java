/*
 * Draws a client-side indicator beam for AttackIndicatorLaserEntity from its length, width, color,
 * alpha, duration and flash threshold. The render method turns elapsed time into a 0..1 progress
 * value, picks a charging or flashing look from it, and rotates the pose so renderLine can build
 * each beam along local +Z. The pose is restored before renderEndRing, which applies the same
 * rotation to the tip point itself and then turns the ring toward the camera. Both helpers take
 * their own VertexConsumer from the same render type.
 */
package com.ralberex.traveloptics.entity.visual.attack_indicator;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders the attack indicator laser: while charging, a dim full-length line with a core
 * that grows with progress; once the flash phase starts, a single pulsing bright line.
 * A camera-facing ring is drawn at the tip of the laser.
 */
@OnlyIn(Dist.CLIENT)
public class AttackIndicatorLaserRenderer extends EntityRenderer<AttackIndicatorLaserEntity> {

    /**
     * Passed as the light value on every vertex, so the beam and ring are drawn independently of
     * world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public AttackIndicatorLaserRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void m_7392_(AttackIndicatorLaserEntity entity, float yaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);

        entity.getLength();
        float effectiveLength = entity.getEffectiveLength();
        float width = entity.getWidth();
        float alpha = entity.getAlpha();
        float flashStart = entity.getFlashStart();

        // Example: f_19797_ = 10, partialTick = 0.5, duration = 40 gives 10.5 / 40 = 0.2625; the
        // clamp below holds it at 1 once time passes the duration.
        float progress = (entity.f_19797_ + partialTick) / (float) entity.getDuration();
        progress = Mth.m_14036_(progress, 0.0f, 1.0f);

        float[] rgb = entity.getRGBColor();
        boolean isFlashing = progress >= flashStart;
        float finalR = rgb[0];
        float finalG = rgb[1];
        float finalB = rgb[2];
        float finalAlpha = alpha;

        // fp runs 0..1 over the flash phase, and abs(sin(4πfp)) peaks four times, at fp 0.125,
        // 0.375, 0.625 and 0.875. Each channel blends toward itself plus 0.5, capped at 1, so red
        // 0.7 at a peak becomes 1.0. Alpha blends toward fully opaque.
        if (isFlashing) {
            float fp = (progress - flashStart) / (1.0f - flashStart);
            float pulse = (float) Math.abs(Math.sin(fp * Math.PI * 4));
            finalR = Mth.m_14179_(pulse, rgb[0], Math.min(1.0f, rgb[0] + 0.5f));
            finalG = Mth.m_14179_(pulse, rgb[1], Math.min(1.0f, rgb[1] + 0.5f));
            finalB = Mth.m_14179_(pulse, rgb[2], Math.min(1.0f, rgb[2] + 0.5f));
            finalAlpha = Mth.m_14179_(pulse, alpha, 1.0f);
        }

        // Yaw and pitch are interpolated from the previous tick's values to the current ones so
        // the beam turns smoothly between ticks.
        float yaw2 = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());

        Quaternionf laserRot = new Quaternionf()
                .rotateY((float) Math.toRadians(-yaw2))
                .rotateX((float) Math.toRadians(pitch));

        // The rotation is pushed here and popped before the ring, because renderEndRing positions
        // the tip by rotating with laserRot itself and then applies a camera rotation instead.
        poseStack.m_85836_();
        poseStack.m_252781_(laserRot);

        if (isFlashing) {
            // Bright flash line: full length, full width.
            renderLine(poseStack, buffer, effectiveLength, width,
                    finalR, finalG, finalB, finalAlpha, 0.0f);
        } else {
            // Outer glow: full length, lower alpha.
            renderLine(poseStack, buffer, effectiveLength, width,
                    rgb[0], rgb[1], rgb[2], alpha * 0.4f, 0.0f);

            // Inner core line: grows with progress, brighter, slightly offset to reduce z-fighting.
            float coreProgress = Mth.m_14036_(progress / flashStart, 0.0f, 1.0f);
            renderLine(poseStack, buffer, effectiveLength * coreProgress, width * 0.6f,
                    rgb[0], rgb[1], rgb[2], alpha, 0.003f);
        }

        // Ring color follows the flash pulse while flashing; otherwise it uses the base color at
        // 60% alpha.
        poseStack.m_85849_();
        float ringR = isFlashing ? finalR : rgb[0];
        float ringG = isFlashing ? finalG : rgb[1];
        float ringB = isFlashing ? finalB : rgb[2];
        float ringA = isFlashing ? finalAlpha : alpha * 0.6f;
        renderEndRing(poseStack, buffer, effectiveLength, laserRot, width, ringR, ringG, ringB, ringA);
    }

    /**
     * Ribbon along local +Z made of two perpendicular quads (4 triangles).
     * U runs across the beam [0..1], V runs along the beam [0..1].
     */
    private void renderLine(PoseStack poseStack, MultiBufferSource buffer,
                            float length, float width,
                            float r, float g, float b, float alpha, float yOffset) {
        // Skips nearly transparent or empty beams, such as the core at progress 0, so no
        // zero-length quads are emitted.
        if (alpha <= 0.01f || length <= 0.0f) return;

        VertexConsumer vc = buffer.m_6299_(TravelopticsRenderTypes.laserIndicator());
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        // Channels become 0..255 ints by truncation; only alpha is clamped first.
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (b * 255),
                ai = (int) (Mth.m_14036_(alpha, 0, 1) * 255);

        float hw = width * 0.5f;
        float yo = yOffset;
        // Quad B sits 0.001 further out than quad A, so the two crossing quads never share a
        // plane.
        float yo2 = yOffset + 0.001f;

        // Quad A: flat in the XZ plane (visible from top/bottom).
        vc.m_252986_(mat, -hw, yo, 0).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, -hw, yo, length).m_6122_(ri, gi, bi, ai).m_7421_(0, 1).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, hw, yo, length).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, -hw, yo, 0).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, hw, yo, length).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, hw, yo, 0).m_6122_(ri, gi, bi, ai).m_7421_(1, 0).m_85969_(FULL_BRIGHT).m_5752_();

        // Quad B: flat in the YZ plane (visible from sides).
        vc.m_252986_(mat, yo2, -hw, 0).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, yo2, -hw, length).m_6122_(ri, gi, bi, ai).m_7421_(0, 1).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, yo2, hw, length).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, yo2, -hw, 0).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, yo2, hw, length).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(mat, yo2, hw, 0).m_6122_(ri, gi, bi, ai).m_7421_(1, 0).m_85969_(FULL_BRIGHT).m_5752_();
    }

    private void renderEndRing(PoseStack poseStack, MultiBufferSource buffer,
                               float length, Quaternionf rot, float width,
                               float r, float g, float b, float alpha) {
        if (alpha <= 0.01f || length <= 0.0f) return;

        // The pose here is no longer rotated, so the tip is found by rotating (0, 0, length) with
        // the beam rotation and then translating to it.
        Vector3f endPoint = new Vector3f(0, 0, length).rotate(rot);

        poseStack.m_85836_();
        poseStack.m_252880_(endPoint.x, endPoint.y, endPoint.z);

        // Camera-facing ring (rotate to face player).
        poseStack.m_252781_(Minecraft.m_91087_()
                .f_91063_.m_109153_().m_253121_());

        VertexConsumer vc = buffer.m_6299_(TravelopticsRenderTypes.laserIndicator());
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (b * 255),
                ai = (int) (Mth.m_14036_(alpha, 0, 1) * 255);

        // The outer band spans 2 to 3 widths; for width 0.2 that is radius 0.4 to 0.6.
        float innerR = width * 2.0f;
        float outerR = width * 3.0f;
        int segs = 32;
        // 32 segments give a step of 2π/32, about 0.196 rad, and every segment is a quad of two
        // triangles.
        float step = (float) (2 * Math.PI / segs);

        for (int i = 0; i < segs; i++) {
            float a1 = i * step, a2 = (i + 1) * step;
            float ix1 = Mth.m_14089_(a1) * innerR, iy1 = Mth.m_14031_(a1) * innerR;
            float ix2 = Mth.m_14089_(a2) * innerR, iy2 = Mth.m_14031_(a2) * innerR;
            float ox1 = Mth.m_14089_(a1) * outerR, oy1 = Mth.m_14031_(a1) * outerR;
            float ox2 = Mth.m_14089_(a2) * outerR, oy2 = Mth.m_14031_(a2) * outerR;

            vc.m_252986_(mat, ix1, iy1, 0).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ox1, oy1, 0).m_6122_(ri, gi, bi, ai).m_7421_(0, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ox2, oy2, 0).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ix1, iy1, 0).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ox2, oy2, 0).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ix2, iy2, 0).m_6122_(ri, gi, bi, ai).m_7421_(1, 0).m_85969_(FULL_BRIGHT).m_5752_();
        }

        // Add a subtle inner glow ring
        innerR = width * 0.6f;
        outerR = width * 1.0f;

        for (int i = 0; i < segs; i++) {
            float a1 = i * step, a2 = (i + 1) * step;
            float ix1 = Mth.m_14089_(a1) * innerR, iy1 = Mth.m_14031_(a1) * innerR;
            float ix2 = Mth.m_14089_(a2) * innerR, iy2 = Mth.m_14031_(a2) * innerR;
            float ox1 = Mth.m_14089_(a1) * outerR, oy1 = Mth.m_14031_(a1) * outerR;
            float ox2 = Mth.m_14089_(a2) * outerR, oy2 = Mth.m_14031_(a2) * outerR;

            vc.m_252986_(mat, ix1, iy1, 0.002f).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ox1, oy1, 0.002f).m_6122_(ri, gi, bi, ai).m_7421_(0, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ox2, oy2, 0.002f).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ix1, iy1, 0.002f).m_6122_(ri, gi, bi, ai).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ox2, oy2, 0.002f).m_6122_(ri, gi, bi, ai).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(mat, ix2, iy2, 0.002f).m_6122_(ri, gi, bi, ai).m_7421_(1, 0).m_85969_(FULL_BRIGHT).m_5752_();
        }

        // Undoes the translation and camera rotation pushed at the start of this method.
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5523_(AttackIndicatorLaserEntity entity, Frustum frustum, double x, double y, double z) {
        // The frustum check always passes, so the beam is drawn even when the entity's own
        // position is off-screen while its effective length still reaches into view.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(AttackIndicatorLaserEntity entity) {
        // A fixed texture location in the default namespace; the vertices above take their render
        // type from TravelopticsRenderTypes instead.
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }
}
