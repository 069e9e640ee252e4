/*
 * Client-side render layer that draws the moon's model a second time over the base pass. It uses a
 * separate render type made from the model's texture, with color scaled to 0.8 and no overlay.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * WaningMoonRenderer adds this layer to its layer list.
 */
public class WaningMoonLayer extends GeoRenderLayer<WaningMoonEntity> {

    public WaningMoonLayer(GeoRenderer<WaningMoonEntity> context) {
        super(context);
    }

    @Override
    public void render(PoseStack poseStack,
                       WaningMoonEntity animatable,
                       BakedGeoModel bakedModel,
                       RenderType renderType,
                       MultiBufferSource bufferSource,
                       VertexConsumer buffer,
                       float partialTick,
                       int packedLight,
                       int packedOverlay) {

                        // Builds the glow render type from the same texture that WaningMoonModel
                        // provides, so both passes share one image.
                        RenderType glowRenderType = RenderType.m_110488_(WaningMoonModel.TEXTURE_RESOURCE);
                        // Draws the default baked model again, not the bakedModel parameter. It
                        // keeps the incoming light, uses the no-overlay value, scales RGB to 0.8
                        // and keeps alpha at full.
                        this.getRenderer().reRender(
                                this.getDefaultBakedModel(animatable),
                                poseStack,
                                bufferSource,
                                animatable,
                                glowRenderType,
                                bufferSource.m_6299_(glowRenderType),
                                partialTick,
                                packedLight,
                                OverlayTexture.f_118083_,
                0.8F,
                0.8F,
                0.8F,
                1.0F
        );
    }
}
