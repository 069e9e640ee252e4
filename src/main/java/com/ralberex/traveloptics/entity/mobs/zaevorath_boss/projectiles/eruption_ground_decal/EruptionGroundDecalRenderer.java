/*
 * Draws the decal as three stacked, full-bright textured quads of one texture, tinted from dark
 * orange to untinted. Using the entity's synced wind-up time, its f_19797_ counter and
 * partialTicks, it shrinks the quads smoothly to nothing over the 8 ticks after the wind-up,
 * matching when the entity removes itself. Each layer is pushed and popped inside an outer push
 * that applies the shared scale and rotation.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_ground_decal;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class EruptionGroundDecalRenderer extends EntityRenderer<EruptionGroundDecalEntity> {
    /**
     * The same texture serves all three layers and is also returned by m_5478_.
     */
    private static final ResourceLocation EMISSIVE_TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "traveloptics",
        "textures/entity/eruption_ground_decal/eruption_ground_decal_layer.png"
    );

    // 96x96 model units, centered at origin
    private static final float HALF_SIZE = 48.0f;

    public EruptionGroundDecalRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(EruptionGroundDecalEntity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int light) {
        int windupTime = entity.getWindupTime();
        float outroScale = 1.0f;
        if (entity.f_19797_ > windupTime) {
            // For example, with a wind-up of 40, a counter of 44 and partialTicks of 0.5, progress
            // is 4.5/8 = 0.5625, giving a scale of 0.4375. Clamping to 1 keeps the scale from
            // going negative.
            float outroProgress = (entity.f_19797_ - windupTime + partialTicks) / 8.0f;
            outroScale = 1.0f - Math.min(outroProgress, 1.0f);
        }

        // Returning before the push keeps the pose stack balanced when nothing is drawn.
        if (outroScale <= 0.0f) return;

        poseStack.m_85836_();

        // Scale model units to blocks (96x96 model → 6x6 blocks), shrinking during the outro
        poseStack.m_85841_(0.0625f * outroScale, 0.0625f * outroScale, 0.0625f * outroScale);
        // The quads are built in the XY plane and turned -90 degrees about Axis.f_252529_.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0f));

        // Layer 1: dark orange base
        poseStack.m_85836_();
        // Each layer gets its own small offset (0.2, 0.35, 0.4), so the later, brighter layers sit
        // apart from the earlier ones.
        poseStack.m_85837_(0, 0, 0.2);
        var pose = poseStack.m_85850_();
        var matrix = pose.m_252922_();
        var normal = pose.m_252943_();

        var buffer = bufferSource.m_6299_(RenderType.m_110488_(EMISSIVE_TEXTURE));
        // The fixed packed light 0xF000F0 replaces the light argument, so the glow does not vary
        // with world lighting.
        vertex(matrix, normal, buffer, -HALF_SIZE, -HALF_SIZE, 0, 0, 0, 0xF000F0, 80, 20, 0);
        vertex(matrix, normal, buffer, HALF_SIZE, -HALF_SIZE, 0, 1, 0, 0xF000F0, 80, 20, 0);
        vertex(matrix, normal, buffer, HALF_SIZE, HALF_SIZE, 0, 1, 1, 0xF000F0, 80, 20, 0);
        vertex(matrix, normal, buffer, -HALF_SIZE, HALF_SIZE, 0, 0, 1, 0xF000F0, 80, 20, 0);
        poseStack.m_85849_();

        // Layer 2: brighter orange fill
        poseStack.m_85836_();
        poseStack.m_85837_(0, 0, 0.35);
        pose = poseStack.m_85850_();
        matrix = pose.m_252922_();
        normal = pose.m_252943_();

        buffer = bufferSource.m_6299_(RenderType.m_110488_(EMISSIVE_TEXTURE));
        vertex(matrix, normal, buffer, -HALF_SIZE, -HALF_SIZE, 0, 0, 0, 0xF000F0, 180, 60, 0);
        vertex(matrix, normal, buffer, HALF_SIZE, -HALF_SIZE, 0, 1, 0, 0xF000F0, 180, 60, 0);
        vertex(matrix, normal, buffer, HALF_SIZE, HALF_SIZE, 0, 1, 1, 0xF000F0, 180, 60, 0);
        vertex(matrix, normal, buffer, -HALF_SIZE, HALF_SIZE, 0, 0, 1, 0xF000F0, 180, 60, 0);
        poseStack.m_85849_();

        // Layer 3: untinted texture at full brightness
        poseStack.m_85836_();
        poseStack.m_85837_(0, 0, 0.4);
        pose = poseStack.m_85850_();
        matrix = pose.m_252922_();
        normal = pose.m_252943_();

        buffer = bufferSource.m_6299_(RenderType.m_110488_(EMISSIVE_TEXTURE));
        vertex(matrix, normal, buffer, -HALF_SIZE, -HALF_SIZE, 0, 0, 0, 0xF000F0, 255, 255, 255);
        vertex(matrix, normal, buffer, HALF_SIZE, -HALF_SIZE, 0, 1, 0, 0xF000F0, 255, 255, 255);
        vertex(matrix, normal, buffer, HALF_SIZE, HALF_SIZE, 0, 1, 1, 0xF000F0, 255, 255, 255);
        vertex(matrix, normal, buffer, -HALF_SIZE, HALF_SIZE, 0, 0, 1, 0xF000F0, 255, 255, 255);
        poseStack.m_85849_();

        // Pops the outer scale and rotation before super, so the base renderer sees the original
        // pose.
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, bufferSource, light);
    }

    private void vertex(Matrix4f matrix, Matrix3f normal, VertexConsumer buffer,
                       float x, float y, float z, float u, float v, int light,
                       int r, int g, int b) {
        // Alpha is always 255, and the normal (0,1,0) is transformed by the pose's normal matrix;
        // only position, UV and tint vary between calls.
        buffer.m_252986_(matrix, x, y, z)
            .m_6122_(r, g, b, 255)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light)
            .m_252939_(normal, 0, 1, 0)
            .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(EruptionGroundDecalEntity entity) {
        return EMISSIVE_TEXTURE;
    }
}
