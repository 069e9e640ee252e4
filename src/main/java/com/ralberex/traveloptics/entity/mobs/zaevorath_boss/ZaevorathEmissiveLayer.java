/*
 * Draws a glowing overlay on the Zaevorath boss using one of five textures, and only while the
 * boss reports isEmissiveEnabled(). Each frame, render asks getEmissiveTextureForElement for a
 * texture. That method checks the lunar death flag first, then the lunar colour flag, and
 * otherwise uses the current shield element. render then builds a render type from that texture
 * and has the parent renderer draw the model a second time with it.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class ZaevorathEmissiveLayer extends GeoRenderLayer<ZaevorathBossEntity> {
    /**
     * Every texture lives under the traveloptics namespace. Exactly one of the five is picked per
     * frame.
     */
    private static final ResourceLocation NATURE_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_nature_layer.png");
    private static final ResourceLocation FIRE_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_fire_layer.png");
    private static final ResourceLocation AQUA_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_aqua_layer.png");
    private static final ResourceLocation LUNAR_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_lunar_layer.png");
    private static final ResourceLocation LUNAR_DEATH_LAYER = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_lunar_death_layer.png");

    public ZaevorathEmissiveLayer(GeoRenderer<ZaevorathBossEntity> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    public void render(PoseStack poseStack, ZaevorathBossEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Only render if emissive is enabled
        if (!animatable.isEmissiveEnabled()) {
            // Returning here draws nothing extra, and the base model rendered by the parent stays
            // as it is.
            return;
        }

        ResourceLocation emissiveTexture = getEmissiveTextureForElement(animatable);
        // The render type is built on every call from whichever texture was chosen, so a switch of
        // element or lunar state shows on the next frame without any cached state.
        RenderType glowRenderType = RenderType.m_110488_(emissiveTexture);

        // This redraws getDefaultBakedModel rather than the bakedModel argument. It uses a buffer
        // fetched for the glow render type instead of the passed-in buffer,
        // OverlayTexture.f_118083_ instead of packedOverlay, and a white, fully opaque tint of
        // four 1.0F values.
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
                1.0F, 1.0F, 1.0F, 1.0F
        );
    }

    /**
     * Priority order is death texture, then lunar colour, then shield element, so with both lunar
     * flags set the death texture wins.
     */
    private ResourceLocation getEmissiveTextureForElement(ZaevorathBossEntity entity) {
        // Death texture takes priority over everything
        if (entity.isLunarDeathTexture()) {
            return LUNAR_DEATH_LAYER;
        }
        // Lunar color overrides elemental colors
        if (entity.isLunarColor()) {
            return LUNAR_LAYER;
        }
        // Otherwise use shield element
        return switch (entity.getShieldElement()) {
            case NATURE -> NATURE_LAYER;
            case FIRE -> FIRE_LAYER;
            case AQUA -> AQUA_LAYER;
        };
    }
}
