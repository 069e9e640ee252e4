/*
 * Renders the rising magma spike with GeckoLib plus a RisingMagmaSpikeEmissiveLayer. Each parent
 * draw is bracketed by m_85836_ before and m_85849_ after.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_spike;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RisingMagmaSpikeRenderer extends GeoEntityRenderer<RisingMagmaSpikeEntity> {
    public RisingMagmaSpikeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RisingMagmaSpikeModel());
        this.addRenderLayer(new RisingMagmaSpikeEmissiveLayer(this));
    }

    @Override
    public void m_7392_(RisingMagmaSpikeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // A fixed factor of 3, larger than the rock's 2. The same value goes to all three axes, so
        // proportions are kept.
        float scale = 3f;
        poseStack.m_85841_(scale, scale, scale);
        // Turns by the negated entityYaw argument before delegating to the parent draw.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
