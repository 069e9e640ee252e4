/*
 * Draws each catalytic portal as one flat, full-bright quad that turns about the vertical axis to
 * face the camera. The quad is tinted by the entity's element and animated by stepping through
 * frames of a vertically stacked texture. m_7392_ works out the yaw toward the camera and the
 * tint. renderPortal then scales the pose, picks the frame's texture rows and emits four vertices
 * through vertex, which unpacks the 0xRRGGBB color.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_portal;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class CatalyticPortalRenderer extends EntityRenderer<CatalyticPortalEntity> {
    
    private static final ResourceLocation PORTAL_TEXTURE = new ResourceLocation("traveloptics", "textures/entity/portal_round_color.png");
    private static final int FRAME_COUNT = 10; // 10 vertically stacked animation frames
    /**
     * Each frame shows for 2 ticks, so the 10 frames loop every 20 ticks.
     */
    private static final int TICKS_PER_FRAME = 2;
    /**
     * This is a static field shared by every portal renderer, so changing it resizes all portals
     * at once.
     */
    public static float PORTAL_SCALE = 2.0F; // Scale multiplier
    
    public CatalyticPortalRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    
    @Override
    public void m_7392_(CatalyticPortalEntity entity, float yaw, float partialTicks, PoseStack poseStack, 
                        MultiBufferSource bufferSource, int light) {
        // The push here and the pop below keep the camera rotation from reaching the super call.
        poseStack.m_85836_();
        
        // Face the camera (billboard effect)
        Camera camera = this.f_114476_.f_114358_;
        Vec3 cameraPos = camera.m_90583_();
        Vec3 entityPos = entity.m_20182_();
        
        double dx = cameraPos.f_82479_ - entityPos.f_82479_;
        double dz = cameraPos.f_82481_ - entityPos.f_82481_;
        // The yaw is the atan2 of the offset in degrees, minus 90. With the camera straight along
        // +z, the angle is 90 − 90 = 0 and the quad's +z face already points at it. With the
        // camera along +x, the angle is −90, so the quad turns 90° and faces +x.
        float angleToCamera = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        
        // Rotate to face camera
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-angleToCamera));
        
        // Get element color
        int color = getElementColor(entity.getElement());
        
        // Render the portal
        renderPortal(poseStack, bufferSource, entity.f_19797_, partialTicks, color);
        
        poseStack.m_85849_();
        // Called after the pop, so the base renderer sees the unrotated pose.
        super.m_7392_(entity, yaw, partialTicks, poseStack, bufferSource, light);
    }
    
    private void renderPortal(PoseStack poseStack, MultiBufferSource buffer, int animationTick, float partialTicks, int color) {
        poseStack.m_85836_();
        
        // Scale the portal from center
        float baseScale = 0.0625F; // 1/16 to convert pixels to blocks
        // The scale is 0.0625 × 2 = 0.125, so the 16 × 32 pixel quad covers 2 × 4 blocks.
        poseStack.m_85841_(baseScale * PORTAL_SCALE, baseScale * PORTAL_SCALE, baseScale * PORTAL_SCALE);
        
        // Get pose for rendering
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();
        
        RenderType renderType = RenderType.m_110488_(PORTAL_TEXTURE);
        
        VertexConsumer consumer = buffer.m_6299_(renderType);
        
        // Calculate UV for animation frame
        int anim = (animationTick / TICKS_PER_FRAME) % FRAME_COUNT;
        // With tick 7, the frame is (7 / 2) % 10 = 3, so v runs from 0.3 to 0.4 and shows the
        // fourth strip.
        float uvMin = anim / (float)FRAME_COUNT;
        float uvMax = (anim + 1) / (float)FRAME_COUNT;
        
        // Portal faces straight ahead - centered at entity origin
        float yOffset = -16.0F; // Move down so portal center is at entity origin
        
        // Draw quad with texture and color - 16 x 32 pixels before scaling
        vertex(poseMatrix, normalMatrix, consumer, -8.0F, yOffset, 0.0F, 0, uvMin, color);
        // u spans the full texture width. The bottom edge uses uvMin and the top edge uvMax of the
        // current frame.
        vertex(poseMatrix, normalMatrix, consumer, 8.0F, yOffset, 0.0F, 1, uvMin, color);
        vertex(poseMatrix, normalMatrix, consumer, 8.0F, 32.0F + yOffset, 0.0F, 1, uvMax, color);
        vertex(poseMatrix, normalMatrix, consumer, -8.0F, 32.0F + yOffset, 0.0F, 0, uvMax, color);
        
        poseStack.m_85849_();
    }
    
    private void vertex(Matrix4f pMatrix, Matrix3f pNormals, VertexConsumer pVertexBuilder, 
                       float pOffsetX, float pOffsetY, float pOffsetZ, float pTextureX, float pTextureY, int color) {
        // The tint is unpacked per channel, for example 0xFF6B1A gives r 255, g 107, b 26.
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0xFF00) >> 8;
        int b = (color & 0xFF);
        
        // Alpha is fixed at 255, and the normal is a constant +z in the quad's local space.
        pVertexBuilder.m_252986_(pMatrix, pOffsetX, pOffsetY, pOffsetZ)
                      .m_6122_(r, g, b, 255)
                      .m_7421_(pTextureX, pTextureY)
                      .m_86008_(OverlayTexture.f_118083_)
                      .m_85969_(15728880) // Full brightness (bright)
                      .m_5601_(0.0F, 0.0F, 1.0F)
                      .m_5752_();
    }
    
    /**
     * These hex tints are kept in step with the entity's getElementRGB floats, and unknown
     * elements fall back to green here as well.
     */
    private int getElementColor(int element) {
        return switch (element) {
            case 0 -> 0x8CFF07;    // Green - Nature (#8CFF07)
            case 1 -> 0xFF6B1A;    // Orange - Fire (#FF6B1A)
            case 2 -> 0x76D4F5;    // Blue - Aqua (#76D4F5)
            default -> 0x8CFF07;
        };
    }
    
    @Override
    public ResourceLocation m_5478_(CatalyticPortalEntity entity) {
        return PORTAL_TEXTURE;
    }
}
