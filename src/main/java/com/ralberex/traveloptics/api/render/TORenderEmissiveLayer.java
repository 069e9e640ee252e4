/*
 * The layer ignores the render type and buffer it is called with. It re-renders the baked model
 * with its own render type and colour, so the tint and alpha apply only to this second pass.
 */
package com.ralberex.traveloptics.api.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws the model a second time with a fixed (usually emissive) render type, tinted red, green,
 * blue, alpha.
 */
public class TORenderEmissiveLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    private final RenderType renderType;
    private final float red, green, blue, alpha;

    public TORenderEmissiveLayer(GeoRenderer<T> renderer, RenderType renderType, float red, float green, float blue, float alpha) {
        super(renderer);
        this.renderType = renderType;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType type, MultiBufferSource bufferSource, VertexConsumer buffer,
            float partialTick, int packedLight, int packedOverlay) {
        // Gets a buffer for its own render type and passes the light and overlay through
        // unchanged.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, renderType, bufferSource.m_6299_(renderType),
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
