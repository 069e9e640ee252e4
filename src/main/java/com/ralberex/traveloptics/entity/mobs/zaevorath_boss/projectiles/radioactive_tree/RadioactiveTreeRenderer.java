/*
 * Draws the radioactive tree through GeckoLib using RadioactiveTreeModel, plus a
 * TORenderEmissiveLayer built from the layer texture via RenderType.m_110488_ with all four color
 * factors at 1.0F. Each draw brackets the parent render with m_85836_ before and m_85849_ after.
 * Between them it applies the entity's own getModelScale value on all three axes and a turn by its
 * negated m_146908_ value.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree;

import com.ralberex.traveloptics.api.render.TORenderEmissiveLayer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RadioactiveTreeRenderer extends GeoEntityRenderer<RadioactiveTreeEntity> {
    private static final ResourceLocation layer = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/radioactive_tree/radioactive_tree_layer.png");

    public RadioactiveTreeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RadioactiveTreeModel());
        addRenderLayer(new TORenderEmissiveLayer<RadioactiveTreeEntity>(this,
                RenderType.m_110488_(layer),
                1.0F, 1.0F, 1.0F, 1.0F));
        // Sets f_114477_ to zero once, at construction; the render method never changes it
        // afterwards.
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(RadioactiveTreeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        float scale = entity.getModelScale();
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

}
