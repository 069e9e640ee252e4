/*
 * Draws the snow fox through GeckoLib with SnowFoxModel, first hiding the sleeping-head bone when
 * the fox is near a player, triggered or being petted, then scaling the pose by 1.25 on every axis
 * around the inherited render call.
 */
package com.ralberex.traveloptics.entity.mobs.snow_fox;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SnowFoxRenderer extends GeoEntityRenderer<SnowFoxEntity> {
    public SnowFoxRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SnowFoxModel());
    }

    @Override
    public void m_7392_(SnowFoxEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The hidden flag is recomputed every render from current entity state, so the sleeping
        // head reappears once all three conditions are false; if the model has no such bone,
        // nothing happens.
        getGeoModel().getBone("head_sleeping").ifPresent(
                bone -> bone.setHidden(entity.isPlayerNearby() || entity.triggered() || entity.isPetting())
        );
        poseStack.m_85836_();
        // The scale lies between the calls at 45 and 48, which bracket the inherited render.
        poseStack.m_85841_(1.25F, 1.25F, 1.25F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
