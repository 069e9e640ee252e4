/*
 * Client renderer that draws the moon with WaningMoonModel, adds the glow layer and disables the
 * shadow.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WaningMoonRenderer extends GeoEntityRenderer<WaningMoonEntity> {

	
	public WaningMoonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WaningMoonModel());
        // Added once at construction, so the glow pass runs after the base model on every frame.
        this.addRenderLayer(new WaningMoonLayer(this));
		
		// Setting the shadow radius to 0 means no ground shadow is drawn under the moon.
		this.f_114477_ = 0.0f;
    }
    @Override
    public void m_7392_(WaningMoonEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // A scale of 1.0 leaves the size unchanged. The push and pop around the call keep any
        // scaling from leaking into later rendering.
        float scale = 1.0f;
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
	
}
