/*
 * Draws an AttackIndicatorPathEntity as two flat coloured rectangles on the circleIndicator render
 * type, raised 0.05 above the entity and turned by yaw. The outer one spans the full length, and
 * the inner one grows from zero to full length as age approaches the duration. Colour comes from
 * getRGBColor, and both alphas are scaled by getFadeMultiplier, so fading dims both layers
 * together. Frustum checks always pass.
 */
package com.ralberex.traveloptics.entity.visual.attack_indicator;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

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
public class AttackIndicatorPathRenderer extends EntityRenderer<AttackIndicatorPathEntity> {

    public AttackIndicatorPathRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(AttackIndicatorPathEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        float length = entity.getLength();
        float width = entity.getWidth();
        // For example, duration 100, age 40 and partialTick 0.5 give 0.405; the clamp to 1 keeps
        // the inner rectangle from growing past the outer one.
        float windupProgress = (entity.f_19797_ + partialTick) / entity.getDuration();
        windupProgress = Mth.m_14036_(windupProgress, 0.0f, 1.0f);
        
        // Get the color from the entity
        float[] rgb = entity.getRGBColor();
        
        // Get fade multiplier
        float fadeMultiplier = entity.getFadeMultiplier(partialTick);
        float outerAlpha = entity.getOuterAlpha() * fadeMultiplier;
        float innerAlpha = entity.getInnerAlpha() * fadeMultiplier;

        poseStack.m_85836_();
        poseStack.m_85837_(0, 0.05, 0);
        
        // Apply rotation - fixed rotation axis
        float rotationYaw = entity.shouldFollowDirection() ? -entityYaw : -entity.getFixedYaw();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotationYaw));
        
        // Render the outer rectangle (static)
        renderRectangle(poseStack, bufferSource, 0, length, width, rgb[0], rgb[1], rgb[2], outerAlpha, packedLight, 0.0f);
        
        // Render the inner rectangle (filling up over time)
        float fillLength = length * windupProgress;
        // The inner rectangle sits 0.02 above the outer one so the two do not share a plane; at
        // age 0 its length is 0 and it has no area.
        renderRectangle(poseStack, bufferSource, 0, fillLength, width, rgb[0], rgb[1], rgb[2], innerAlpha, packedLight, 0.02f);
        
        poseStack.m_85849_();
    }

    private void renderRectangle(
        PoseStack poseStack, 
        MultiBufferSource bufferSource, 
        float startZ, float endZ, 
        float width, 
        float r, float g, float b, float alpha, 
        int packedLight,
        float yOffset
    ) {
        // Both rectangles in a frame go to the same circleIndicator buffer, each as six vertices.
        // Colour floats become 0 to 255 by truncation, so an alpha of 0.35 becomes 89.
        VertexConsumer vertexConsumer = bufferSource.m_6299_(TravelopticsRenderTypes.circleIndicator());
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        
        int red = (int)(r * 255);
        int green = (int)(g * 255);
        int blue = (int)(b * 255);
        int alphaInt = (int)(alpha * 255);
        
        float halfWidth = width / 2;
        float x1 = -halfWidth;
        float x2 = halfWidth;
        float z1 = startZ;
        float z2 = endZ;
        
        // Render the rectangle using two triangles
        vertexConsumer.m_252986_(matrix4f, x1, yOffset, z1)
            .m_6122_(red, green, blue, alphaInt)
            .m_7421_(0, 0)
            .m_85969_(packedLight)
            .m_5752_();
        
        // The two triangles share the diagonal from (x1, z1) to (x2, z2), and each vertex's UV
        // corner matches its position corner, from (0, 0) at the start to (1, 1) at the far side.
        vertexConsumer.m_252986_(matrix4f, x1, yOffset, z2)
            .m_6122_(red, green, blue, alphaInt)
            .m_7421_(0, 1)
            .m_85969_(packedLight)
            .m_5752_();
        
        vertexConsumer.m_252986_(matrix4f, x2, yOffset, z2)
            .m_6122_(red, green, blue, alphaInt)
            .m_7421_(1, 1)
            .m_85969_(packedLight)
            .m_5752_();
        
        vertexConsumer.m_252986_(matrix4f, x1, yOffset, z1)
            .m_6122_(red, green, blue, alphaInt)
            .m_7421_(0, 0)
            .m_85969_(packedLight)
            .m_5752_();
        
        vertexConsumer.m_252986_(matrix4f, x2, yOffset, z2)
            .m_6122_(red, green, blue, alphaInt)
            .m_7421_(1, 1)
            .m_85969_(packedLight)
            .m_5752_();
        
        vertexConsumer.m_252986_(matrix4f, x2, yOffset, z1)
            .m_6122_(red, green, blue, alphaInt)
            .m_7421_(1, 0)
            .m_85969_(packedLight)
            .m_5752_();
    }

    @Override
    public boolean m_5523_(AttackIndicatorPathEntity entity, Frustum camera, double camX, double camY, double camZ) {
        // Returns true for any frustum or camera position, so the marker still draws when its
        // origin is off screen.
        return true; // Always render
    }

    @Override
    public ResourceLocation m_5478_(AttackIndicatorPathEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/block/white_concrete.png");
    }
}
