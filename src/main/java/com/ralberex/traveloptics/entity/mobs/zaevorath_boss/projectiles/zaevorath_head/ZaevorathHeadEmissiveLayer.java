/*
 * Draws a glowing overlay on the Zaevorath head whose texture depends on the entity's synced
 * element. render gets one of three textures from getEmissiveTextureForElement, wraps it in
 * RenderType.m_110488_ and draws the head a second time through the renderer's reRender, into that
 * render type's buffer.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head;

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
 * Emissive layer renderer for Zaevorath head attack
 * Renders glowing overlay based on element type
 */
public class ZaevorathHeadEmissiveLayer extends GeoRenderLayer<ZaevorathHeadEntity> {
    
    /**
     * The three layer textures sit in the same folder as the base textures chosen in
     * ZaevorathHeadModel, and elements 0, 1 and 2 pick nature, fire and aqua in both places.
     */
    private static final ResourceLocation NATURE_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_nature_layer.png");
    private static final ResourceLocation FIRE_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_fire_layer.png");
    private static final ResourceLocation AQUA_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_aqua_layer.png");
    
    public ZaevorathHeadEmissiveLayer(GeoRenderer<ZaevorathHeadEntity> entityRenderer) {
        super(entityRenderer);
    }
    
    @Override
    public void render(PoseStack poseStack, ZaevorathHeadEntity animatable, BakedGeoModel bakedModel,
                      RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                      float partialTick, int packedLight, int packedOverlay) {
        
        // Get the appropriate emissive layer for the element
        ResourceLocation emissiveTexture = getEmissiveTextureForElement(animatable);
        
        // Render with emissive texture
        RenderType glowRenderType = RenderType.m_110488_(emissiveTexture);
        
        // Draws the model from getDefaultBakedModel into a buffer fetched for glowRenderType, not
        // the bakedModel and buffer passed in. packedLight is passed through,
        // OverlayTexture.f_118083_ replaces packedOverlay, and the four 1.0f values leave the
        // texture's colour and alpha unscaled.
        getRenderer().reRender(
            getDefaultBakedModel(animatable),
            poseStack,
            bufferSource,
            animatable,
            glowRenderType,
            bufferSource.m_6299_(glowRenderType),
            partialTick,
            packedLight,
            OverlayTexture.f_118083_,
            1.0f, 1.0f, 1.0f, 1.0f
        );
    }
    
    /**
     * Any element outside 0 to 2, such as -1 or 3, falls back to the nature layer, so the overlay
     * is still drawn for an unexpected value.
     */
    private ResourceLocation getEmissiveTextureForElement(ZaevorathHeadEntity entity) {
        int element = entity.getElement();
        
        return switch (element) {
            case 0 -> NATURE_LAYER; // Nature - Green
            case 1 -> FIRE_LAYER; // Fire - Red
            case 2 -> AQUA_LAYER; // Aqua - Blue
            default -> NATURE_LAYER;
        };
    }
}
