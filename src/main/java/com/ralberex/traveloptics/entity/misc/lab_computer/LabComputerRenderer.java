/*
 * Renders the lab computer through GeckoLib using LabComputerModel, then draws three extra layers
 * over the base model in the order they are added. The first two layers redraw the model with
 * separate layer and screen textures. The last one adds the distance-faded RGB screen detail.
 */
package com.ralberex.traveloptics.entity.misc.lab_computer;

import com.ralberex.traveloptics.api.render.TORenderEmissiveLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LabComputerRenderer extends GeoEntityRenderer<LabComputerEntity> {
    private static final ResourceLocation LAYER_TEXTURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lab_computer/lab_computer_layer.png");
    private static final ResourceLocation SCREEN_TEXTURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lab_computer/lab_computer_screen.png");

    public LabComputerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LabComputerModel());
        // Layers run in insertion order; this one uses the layer texture at full white tint and
        // alpha 1.
        addRenderLayer(new TORenderEmissiveLayer<>(this, RenderType.m_110488_(LAYER_TEXTURE), 1f, 1f, 1f, 1f));
        // The screen texture is drawn with colour scaled to 0.9 on each channel and alpha 1.
        addRenderLayer(new TORenderEmissiveLayer<>(this, RenderType.m_110488_(SCREEN_TEXTURE), 0.9f, 0.9f, 0.9f, 1f));
        // Added last so its translucent detail is drawn over the two layers above.
        addRenderLayer(new LabComputerScreenDetailLayer(this));
    }

    @Override
    public void m_7392_(LabComputerEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
