/*
 * Draws the warning marker for a field, but only while its tick counter is below 20. A faint disc
 * marks the full radius, and a brighter disc grows from the centre as the windup advances. The
 * render method computes the windup progress, lifts the pose slightly and calls renderCircle
 * twice. renderCircle converts float colour to 0..255 channels and emits a 64-triangle fan at the
 * given height.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_field;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class CatalyticFieldRenderer extends EntityRenderer<CatalyticFieldEntity> {

    private static final int   SEGMENTS     = 64;
    /**
     * 2π split into 64 parts, about 5.6 degrees per triangle; i = 63 ends at exactly 2π, closing
     * the circle.
     */
    private static final float ANGLE_STEP   = (float) (2.0 * Math.PI / SEGMENTS);

    public CatalyticFieldRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(CatalyticFieldEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        // Only show during windup phase (first 20 ticks)
        if (entity.f_19797_ >= 20) return;

        float radius = entity.getRadius();
        // Example: tick 10 with partialTicks 0.5 gives 0.525, so the inner disc covers 52.5% of
        // the radius; the clamp caps the value at 1.0.
        float windupProgress = (float) (entity.f_19797_ + partialTicks) / 20.0f;
        windupProgress = Mth.m_14036_(windupProgress, 0.0f, 1.0f);

        float[] rgb = entity.getElementRGB();

        poseStack.m_85836_();
        // The lift is applied once for both discs, inside a push/pop so it does not leak into
        // later rendering.
        poseStack.m_85837_(0, 0.05, 0); // slight lift off ground to avoid z-fight

        // Outer disc — AOE bounds
        renderCircle(poseStack, bufferSource, radius, rgb[0], rgb[1], rgb[2], 0.2f, packedLight, 0.0f);
        // Inner fill — windup progress bar (grows from center)
        float fillRadius = radius * windupProgress;
        // Drawn 0.02 above the outer disc so the two coplanar fans do not fight for depth; alpha
        // 0.35 becomes 89 against 51 for the outer disc.
        renderCircle(poseStack, bufferSource, fillRadius, rgb[0], rgb[1], rgb[2], 0.35f, packedLight, 0.02f);

        poseStack.m_85849_();
    }

    private void renderCircle(PoseStack poseStack, MultiBufferSource bufferSource,
                              float radius, float r, float g, float b, float alpha,
                              int packedLight, float yOffset) {
        VertexConsumer vertexConsumer = bufferSource.m_6299_(TravelopticsRenderTypes.circleIndicator());
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();

        int red, green, blue, alphaInt;
        // Channels are scaled without limits, so inputs must lie in 0..1 to map into 0..255; for
        // example 0.2 alpha gives 51.
        red      = (int) (r * 255.0f);
        green    = (int) (g * 255.0f);
        blue     = (int) (b * 255.0f);
        alphaInt = (int) (alpha * 255.0f);

        // Draw as a fan of triangles from center to edge
        for (int i = 0; i < SEGMENTS; i++) {
            float angle1 = i * ANGLE_STEP;
            float angle2 = (i + 1) * ANGLE_STEP;

            float x1 = Mth.m_14089_(angle1) * radius;
            float z1 = Mth.m_14031_(angle1) * radius;
            float x2 = Mth.m_14089_(angle2) * radius;
            float z2 = Mth.m_14031_(angle2) * radius;

            // Center vertex
            vertexConsumer.m_252986_(matrix4f, 0, yOffset, 0)
                .m_6122_(red, green, blue, alphaInt)
                .m_7421_(0.5f, 0.5f)
                .m_85969_(packedLight)
                .m_5752_();
            // Edge vertex 1
            vertexConsumer.m_252986_(matrix4f, x1, yOffset, z1)
                .m_6122_(red, green, blue, alphaInt)
                .m_7421_(0.0f, 0.0f)
                .m_85969_(packedLight)
                .m_5752_();
            // Edge vertex 2
            vertexConsumer.m_252986_(matrix4f, x2, yOffset, z2)
                .m_6122_(red, green, blue, alphaInt)
                .m_7421_(1.0f, 0.0f)
                .m_85969_(packedLight)
                .m_5752_();
        }
    }

    @Override
    public ResourceLocation m_5478_(CatalyticFieldEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/block/white_concrete.png");
    }
}
