/*
 * Adds a second GeckoLib pass over the already posed rock model. This pass uses the same texture
 * as the base render but a glowing render type, so it lies over the normal one.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws the rock's own texture again at full brightness, so its molten (or acid) parts glow.
 */
public class RisingMagmaRockEmissiveLayer extends GeoRenderLayer<RisingMagmaRockEntity> {

    public RisingMagmaRockEmissiveLayer(GeoRenderer<RisingMagmaRockEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, RisingMagmaRockEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Built from the renderer's texture for this rock, so whatever texture the renderer picks
        // is the one that glows.
        RenderType glow = RenderType.m_110488_(getRenderer().getTextureLocation(animatable));
        // Passes no hurt overlay and a plain white, fully opaque tint; the renderType and buffer
        // handed to this method go unused.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow),
                partialTick, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
