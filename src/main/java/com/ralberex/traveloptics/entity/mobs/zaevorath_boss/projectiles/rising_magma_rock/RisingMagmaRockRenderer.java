/*
 * Renders the rising magma rock with GeckoLib plus a RisingMagmaRockEmissiveLayer. Each parent
 * draw is bracketed by m_85836_ before and m_85849_ after.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RisingMagmaRockRenderer extends GeoEntityRenderer<RisingMagmaRockEntity> {
    public RisingMagmaRockRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RisingMagmaRockModel());
        this.addRenderLayer(new RisingMagmaRockEmissiveLayer(this));
    }

    @Override
    public void m_7392_(RisingMagmaRockEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // A fixed factor of 2 on all three axes, unlike the tree renderer, which reads its scale
        // from the entity; the spike renderer uses 3.
        float scale = 2f;
        poseStack.m_85841_(scale, scale, scale);
        // Turns by the negated entityYaw argument that is passed in, not by a value read from the
        // entity.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
