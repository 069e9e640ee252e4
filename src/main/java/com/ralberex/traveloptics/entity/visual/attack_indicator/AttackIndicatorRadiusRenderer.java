/*
 * Draws an AttackIndicatorRadiusEntity as flat horizontal shapes lifted slightly above its
 * position. The first shape is a static disc of full radius at the outer alpha. On top of it goes
 * an animated layer at the inner alpha: a disc that grows from the centre as age nears the
 * duration, or, with the reverse flag set, a ring whose inner edge moves from the rim toward the
 * centre. Both layers take their color from getRGBColor and scale their alpha by
 * getFadeMultiplier. The two private helpers write 64-segment geometry into the circleIndicator
 * buffer using the current pose matrix.
 */
package com.ralberex.traveloptics.entity.visual.attack_indicator;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class AttackIndicatorRadiusRenderer extends EntityRenderer<AttackIndicatorRadiusEntity> {

    public AttackIndicatorRadiusRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(AttackIndicatorRadiusEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        float radius = entity.getRadius();
        // Uses the same age-plus-partialTicks sum as getFadeMultiplier, but clamped to 0–1. For
        // example, age 50, partialTicks 0.5 and duration 100 give 0.505.
        float windupProgress = (entity.f_19797_ + partialTicks) / entity.getDuration();
        windupProgress = Mth.m_14036_(windupProgress, 0.0f, 1.0f);

        float[] rgb = entity.getRGBColor();

        // Apply fading multiplier to alpha values
        float fadeMultiplier = entity.getFadeMultiplier(partialTicks);
        // The fade multiplier scales both alphas; for example, inner alpha 0.35 times a fade of
        // 0.5 gives 0.175.
        float finalOuterAlpha = entity.getOuterAlpha() * fadeMultiplier;
        float finalInnerAlpha = entity.getInnerAlpha() * fadeMultiplier;

        // The push is matched by the pop at the end, so the lift applied next stays local to this
        // entity's drawing.
        poseStack.m_85836_();

        // Move indicator slightly above ground
        poseStack.m_85837_(0.0, 0.05, 0.0);

        // Render background circle (always static)
        renderCircle(poseStack, bufferSource, radius, rgb[0], rgb[1], rgb[2], finalOuterAlpha, packedLight, 0.0f);

        // Render animated circle based on reverse state
        if (entity.isReverse()) {
            // Reverse: Start full and shrink as time goes on
            float innerRadius = radius * (1.0f - windupProgress);
            // Radius 4 at progress 0.505 puts the inner edge at 4 × 0.495 = 1.98, so the ring
            // covers 1.98 to 4. At progress 0 the ring has zero width, and at progress 1 it
            // reaches the centre.
            renderRing(poseStack, bufferSource, innerRadius, radius, rgb[0], rgb[1], rgb[2], finalInnerAlpha, packedLight, 0.02f);
        } else {
            // Normal: Fill up as the circle "charges"
            float fillRadius = radius * windupProgress;
            // Radius 4 at progress 0.505 gives a disc of radius 2.02. The 0.02 yOffset raises it
            // above the background disc so the two layers are not coplanar.
            renderCircle(poseStack, bufferSource, fillRadius, rgb[0], rgb[1], rgb[2], finalInnerAlpha, packedLight, 0.02f);
        }

        poseStack.m_85849_();
    }

    private void renderCircle(PoseStack poseStack, MultiBufferSource bufferSource, float radius, float r, float g, float b, float alpha, int packedLight, float yOffset) {
        VertexConsumer vertexConsumer = bufferSource.m_6299_(TravelopticsRenderTypes.circleIndicator());
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();

        // Each of the 64 segments spans 2π/64 ≈ 0.098 rad and emits three vertices: the centre and
        // two rim points, 192 vertices in all. Every vertex shares one color. In each wedge the
        // UVs are 0.5,0.5 at the centre and 0,0 and 1,0 at the rim.
        int segments = 64;
        float angleStep = (float) (Math.PI * 2.0 / segments);

        int red = (int)(r * 255);
        int green = (int)(g * 255);
        int blue = (int)(b * 255);
        // Truncated, not rounded, so an alpha of 0.175 becomes (int) 44.625 = 44.
        int alphaInt = (int)(alpha * 255);

        for (int i = 0; i < segments; i++) {
            float angle1 = i * angleStep;
            // For the last segment angle2 is 64 steps, a full turn, so the last wedge ends where
            // the first began.
            float angle2 = (i + 1) * angleStep;

            float x1 = Mth.m_14089_(angle1) * radius;
            float z1 = Mth.m_14031_(angle1) * radius;
            float x2 = Mth.m_14089_(angle2) * radius;
            float z2 = Mth.m_14031_(angle2) * radius;

            // Center vertex
            vertexConsumer.m_252986_(matrix4f, 0.0f, yOffset, 0.0f)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(0.5f, 0.5f)
                    .m_85969_(packedLight)
                    .m_5752_();

            // First edge vertex
            vertexConsumer.m_252986_(matrix4f, x1, yOffset, z1)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(0.0f, 0.0f)
                    .m_85969_(packedLight)
                    .m_5752_();

            // Second edge vertex
            vertexConsumer.m_252986_(matrix4f, x2, yOffset, z2)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(1.0f, 0.0f)
                    .m_85969_(packedLight)
                    .m_5752_();
        }
    }

    private void renderRing(PoseStack poseStack, MultiBufferSource bufferSource, float innerRadius, float outerRadius, float r, float g, float b, float alpha, int packedLight, float yOffset) {
        VertexConsumer vertexConsumer = bufferSource.m_6299_(TravelopticsRenderTypes.circleIndicator());
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();

        // Each segment emits two groups of three vertices, inner1–outer1–outer2 and
        // inner1–outer2–inner2, which cover the band between the rims: six vertices per segment,
        // 384 per ring. When innerRadius equals outerRadius, the band has zero area.
        int segments = 64;
        float angleStep = (float) (Math.PI * 2.0 / segments);

        int red = (int)(r * 255);
        int green = (int)(g * 255);
        int blue = (int)(b * 255);
        int alphaInt = (int)(alpha * 255);

        for (int i = 0; i < segments; i++) {
            float angle1 = i * angleStep;
            float angle2 = (i + 1) * angleStep;

            float x1Inner = Mth.m_14089_(angle1) * innerRadius;
            float z1Inner = Mth.m_14031_(angle1) * innerRadius;
            float x2Inner = Mth.m_14089_(angle2) * innerRadius;
            float z2Inner = Mth.m_14031_(angle2) * innerRadius;

            float x1Outer = Mth.m_14089_(angle1) * outerRadius;
            float z1Outer = Mth.m_14031_(angle1) * outerRadius;
            float x2Outer = Mth.m_14089_(angle2) * outerRadius;
            float z2Outer = Mth.m_14031_(angle2) * outerRadius;

            // UV v is 0 on the inner rim and 1 on the outer rim, and u runs from 0 to 1 across the
            // segment.
            vertexConsumer.m_252986_(matrix4f, x1Inner, yOffset, z1Inner)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(0.0f, 0.0f)
                    .m_85969_(packedLight)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix4f, x1Outer, yOffset, z1Outer)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(0.0f, 1.0f)
                    .m_85969_(packedLight)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix4f, x2Outer, yOffset, z2Outer)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(1.0f, 1.0f)
                    .m_85969_(packedLight)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix4f, x1Inner, yOffset, z1Inner)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(0.0f, 0.0f)
                    .m_85969_(packedLight)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix4f, x2Outer, yOffset, z2Outer)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(1.0f, 1.0f)
                    .m_85969_(packedLight)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix4f, x2Inner, yOffset, z2Inner)
                    .m_6122_(red, green, blue, alphaInt)
                    .m_7421_(1.0f, 0.0f)
                    .m_85969_(packedLight)
                    .m_5752_();
        }
    }

    @Override
    public boolean m_5523_(AttackIndicatorRadiusEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true; // Always render, regardless of the frustum
    }

    @Override
    public ResourceLocation m_5478_(AttackIndicatorRadiusEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/block/white_concrete.png");
    }
}
