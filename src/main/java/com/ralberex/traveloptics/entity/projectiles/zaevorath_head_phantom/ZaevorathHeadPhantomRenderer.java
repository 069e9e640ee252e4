/*
 * Draws the phantom on the client with ZaevorathHeadPhantomModel, turned by the entity yaw.
 * renderFinal runs on every frame, and a last-tick map per entity limits it to one emission
 * attempt per entity tick. Each attempt spawns two acid drops from randomly chosen saliva_emitter
 * bones half of the time.
 */
package com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3d;

import java.util.Map;
import java.util.WeakHashMap;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * One renderer draws every phantom, so the last spawn tick is tracked per entity.
 */
public class ZaevorathHeadPhantomRenderer extends GeoEntityRenderer<ZaevorathHeadPhantomEntity> {
    /**
     * Weak keys mean an entry does not hold a discarded entity in memory; it disappears once the
     * entity is collected.
     */
    private final Map<ZaevorathHeadPhantomEntity, Integer> lastSpawnTicks = new WeakHashMap<>();

    public ZaevorathHeadPhantomRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ZaevorathHeadPhantomModel());
        this.f_114477_ = 0f;
    }

    @Override
    public RenderType getRenderType(ZaevorathHeadPhantomEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The eyes render type draws the texture without block lighting, so the phantom looks the
        // same in darkness.
        return RenderType.eyes(texture);
    }

    /**
     * The extra -entityYaw turn about Y is pushed and popped around the GeckoLib call, so it
     * affects only this entity's draw.
     */
    @Override
    public void m_7392_(ZaevorathHeadPhantomEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(-entityYaw));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }

    @Override
    public void renderFinal(PoseStack poseStack, ZaevorathHeadPhantomEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Spawn particles at most once per entity tick, not once per frame
        Integer lastTick = lastSpawnTicks.get(animatable);
        // The map holds null on the first frame. Otherwise, with three frames per tick, only the
        // first frame of each tickCount emits.
        if (lastTick == null || lastTick != animatable.tickCount) {
            lastSpawnTicks.put(animatable, animatable.tickCount);
            spawnSalivaParticles(animatable);
        }

        super.renderFinal(poseStack, animatable, model, bufferSource, buffer, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    private void spawnSalivaParticles(ZaevorathHeadPhantomEntity animatable) {
        // nextInt(2) returns 0 or 1, and the method returns on 1, so half of the ticks emit
        // nothing.
        if (animatable.getRandom().nextInt(2) > 0) return;

        int particlesToSpawn = 2;

        for (int i = 0; i < particlesToSpawn; i++) {
            float roll = animatable.getRandom().nextFloat();

            // Weights are 30% each for emitters 5 and 6, 15% each for 1 and 2, and 5% each for 3
            // and 4. For example, a roll of 0.72 picks emitter 1.
            int emitterIndex;
            if (roll < 0.30f) {
                emitterIndex = 5;
            } else if (roll < 0.60f) {
                emitterIndex = 6;
            } else if (roll < 0.75f) {
                emitterIndex = 1;
            } else if (roll < 0.90f) {
                emitterIndex = 2;
            } else if (roll < 0.95f) {
                emitterIndex = 3;
            } else {
                emitterIndex = 4;
            }

            String boneName = "saliva_emitter" + emitterIndex;

            // A bone missing from the model is skipped by ifPresent, and that drop is simply lost.
            this.model.getBone(boneName).ifPresent(emitterBone -> {
                Vector3d emitterPos = emitterBone.getWorldPosition();

                double offsetX = (animatable.getRandom().nextDouble() - 0.5) * 0.1;
                double offsetZ = (animatable.getRandom().nextDouble() - 0.5) * 0.1;

                // The drop spawns on the client level with zero velocity, jittered ±0.05 on x and
                // z only.
                animatable.level().addParticle(
                    TravelopticsParticles.ACID_DROP_ENERGY_PARTICLE.get(),
                    emitterPos.x() + offsetX,
                    emitterPos.y(),
                    emitterPos.z() + offsetZ,
                    0, 0, 0
                );
            });
        }
    }
}
