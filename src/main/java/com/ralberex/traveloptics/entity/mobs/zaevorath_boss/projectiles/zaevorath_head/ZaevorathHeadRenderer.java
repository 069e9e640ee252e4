/*
 * Draws the Zaevorath head projectile with its GeckoLib model and an emissive layer, and uses the
 * render pass to drip saliva particles from the model's emitter bones. The render entry turns the
 * pose to the entity's yaw before the GeckoLib render, which ends in renderFinal. There, a
 * per-entity last-tick map limits spawning to once per game tick however many frames are drawn.
 * Particle positions come from bone world positions, so the drips follow the animated model.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Vector3d;

import java.util.Map;
import java.util.WeakHashMap;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ZaevorathHeadRenderer extends GeoEntityRenderer<ZaevorathHeadEntity> {

	/**
	 * Weak keys let an entry go once its entity is no longer referenced elsewhere; the value is
	 * the entity tick count at which particles last spawned.
	 */
	private final Map<ZaevorathHeadEntity, Integer> lastParticleTicks = new WeakHashMap<>();

    public ZaevorathHeadRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ZaevorathHeadModel());
        this.addRenderLayer(new ZaevorathHeadEmissiveLayer(this));
        // A shadow radius of zero means the head casts no shadow.
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(ZaevorathHeadEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // The push and pop pair keeps the scale and yaw rotation from leaking into whatever is
        // drawn after this entity; a scale of 1 leaves the size unchanged.
        poseStack.m_85836_();
        float scale = 1.0f;
        poseStack.m_85841_(scale, scale, scale);
        // Rotates about the vertical axis by the negated yaw, so the model turns with the entity.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
    
    @Override
	public void renderFinal(PoseStack poseStack, ZaevorathHeadEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Spawn particles at most once per entity tick, not once per frame
		Integer lastTick = lastParticleTicks.get(animatable);
		// Null means this entity has not been rendered yet; once the stored tick matches the
		// current one, later frames in the same tick skip spawning.
		if (lastTick == null || lastTick != animatable.f_19797_) {
			lastParticleTicks.put(animatable, animatable.f_19797_);
			spawnSalivaParticles(animatable);
		}
		super.renderFinal(poseStack, animatable, model, bufferSource, buffer, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}

	private void spawnSalivaParticles(ZaevorathHeadEntity animatable) {
		// nextInt(2) yields 0 or 1, so about half of the spawning ticks stop here.
		if (animatable.getRandom().m_188503_(2) > 0) {
			return;
		}
		for (int i = 0; i < 2; i++) {
			int emitterIndex;
			// Weighted pick: emitters 5 and 6 get 30% each, 1 and 2 get 15% each, and 3 and 4 get
			// 5% each. For example, a roll of 0.62 fails the 0.3 and 0.6 checks and lands on
			// emitter 1.
			float roll = animatable.getRandom().m_188501_();
			if (roll < 0.3f) {
				emitterIndex = 5;
			} else if (roll < 0.6f) {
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
			// If the model has no bone by this name, no particle is spawned for this pass.
			model.getBone(boneName).ifPresent(emitterBone -> {
				Vector3d emitterPos = emitterBone.getWorldPosition();
				int element = animatable.getElement();
				// The jitter is at most ±0.05 on X and Z, while Y stays at the bone height.
				double offsetX = (animatable.getRandom().m_188500_() - 0.5) * 0.1;
				double offsetZ = (animatable.getRandom().m_188500_() - 0.5) * 0.1;
				// The element picks the particle type: 0 is acid, 1 is lava and 2 is water; any
				// other value spawns nothing.
				switch (element) {
				case 1 -> animatable.m_20193_().m_7106_(TravelopticsParticles.LAVA_DROP_ENERGY_PARTICLE.get(), emitterPos.x() + offsetX, emitterPos.y(), emitterPos.z() + offsetZ, 0, 0, 0);
				case 2 -> animatable.m_20193_().m_7106_(TravelopticsParticles.WATER_DROP_ENERGY_PARTICLE.get(), emitterPos.x() + offsetX, emitterPos.y(), emitterPos.z() + offsetZ, 0, 0, 0);
				case 0 -> animatable.m_20193_().m_7106_(TravelopticsParticles.ACID_DROP_ENERGY_PARTICLE.get(), emitterPos.x() + offsetX, emitterPos.y(), emitterPos.z() + offsetZ, 0, 0, 0);
				}
			});
		}
	}
}
