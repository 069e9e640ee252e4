/*
 * Draws the Voidshelf Golem at normal size with its emissive layer, showing or hiding the candles
 * bone for each golem before the model is drawn.
 */
package com.ralberex.traveloptics.entity.mobs.voidshelf_golem;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VoidshelfGolemRenderer extends GeoEntityRenderer<VoidshelfGolemEntity> {
    public VoidshelfGolemRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VoidshelfGolemModel());
        this.addRenderLayer(new VoidshelfGolemEmissiveLayer(this));
    }

    @Override
    public void m_7392_(VoidshelfGolemEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        float scale = 1.0f;
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        // Set on each render because one model instance serves every golem this renderer draws;
        // without it, one golem's candle state would show on the next.
        getGeoModel().getBone("candles").ifPresent(bone -> bone.setHidden(!entity.shouldShowCandle()));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
