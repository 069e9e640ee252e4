/*
 * Draws the Void Tome with its GeckoLib model at 1.3 times normal size and adds an emissive layer.
 * It also turns off the death tipping and always uses one fixed overlay value.
 */
package com.ralberex.traveloptics.entity.mobs.void_tome;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VoidTomeRenderer extends GeoEntityRenderer<VoidTomeEntity> {

    public VoidTomeRenderer(EntityRendererProvider.Context context) {
        super(context, new VoidTomeModel());
        // Added once at construction, so every tome drawn by this renderer gets the same layer.
        addRenderLayer(new VoidTomeEmissiveLayer(this));
    }

    @Override
    public void m_7392_(VoidTomeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        float scale = 1.3f;
        // The scale sits between this push and the pop below, so it affects only this entity's
        // draw and not whatever is drawn after it.
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        poseStack.m_85849_();
    }

    @Override
    protected float getDeathMaxRotation(VoidTomeEntity entityLivingBaseIn) {
        return 0;
    }

    @Override
    public int getPackedOverlay(VoidTomeEntity animatable, float u, float partialTick) {
        // Returns the same constant whatever the entity's state, so the overlay never changes with
        // hurt or death.
        return OverlayTexture.f_118083_;
    }
}
