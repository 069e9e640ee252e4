/*
 * GeckoLib render layer that draws the void tome's baked model a second time with the glow
 * texture. It ignores the render type and buffer it is given, takes its own buffer for the glow
 * type, and draws untinted with no damage overlay.
 */
package com.ralberex.traveloptics.entity.mobs.void_tome;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Glowing runes drawn over the tome at full brightness.
 */
public class VoidTomeEmissiveLayer extends GeoRenderLayer<VoidTomeEntity> {
    /**
     * Separate glow texture laid over the base texture that VoidTomeModel supplies.
     */
    private static final ResourceLocation GLOW = new ResourceLocation("traveloptics", "textures/entity/void_tome/void_tome_glow.png");

    public VoidTomeEmissiveLayer(GeoRenderer<VoidTomeEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, VoidTomeEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Built from GLOW on every frame, so the texture path is the only input to this render
        // type.
        RenderType glow = RenderType.m_110488_(GLOW);
        // A fresh buffer is taken from bufferSource because the incoming one belongs to the base
        // render type; colour 1, 1, 1, 1 leaves the texture unchanged and the no-overlay value
        // stops the hurt tint.
        getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow),
                partialTick, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
