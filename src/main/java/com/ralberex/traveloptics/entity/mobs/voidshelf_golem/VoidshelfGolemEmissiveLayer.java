/*
 * Adds a glow pass over an activated Voidshelf Golem. It picks one of two textures by the golem's
 * camouflage flag and redraws the golem's default baked model with that texture in its own render
 * type. Inactive golems get no extra pass, so only the base model shows.
 */
package com.ralberex.traveloptics.entity.mobs.voidshelf_golem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class VoidshelfGolemEmissiveLayer extends GeoRenderLayer<VoidshelfGolemEntity> {

    private static final ResourceLocation BASE_LAYER = new ResourceLocation(
            "traveloptics",
            "textures/models/entity/voidshelf_golem/voidshelf_golem_obsidian_camo_layer.png"
    );

    private static final ResourceLocation CAMO_LAYER = new ResourceLocation(
            "traveloptics",
            "textures/models/entity/voidshelf_golem/voidshelf_golem_chorus_camo_layer.png"
    );

    public VoidshelfGolemEmissiveLayer(GeoRenderer<VoidshelfGolemEntity> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    public void render(PoseStack poseStack, VoidshelfGolemEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // An inactive golem returns before any buffer is requested, so nothing extra is drawn.
        if (!animatable.isActivated()) {
            return;
        }

        // Camouflage selects the chorus texture; otherwise the obsidian one is used.
        ResourceLocation texture = animatable.isCamouflage() ? CAMO_LAYER : BASE_LAYER;
        RenderType glowRenderType = RenderType.m_110488_(texture);

        // The model is drawn again with full white color, alpha 1.0 and a fixed overlay, so the
        // texture shows unchanged and the packedOverlay passed in is ignored.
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
}
