/*
 * Draws the mob with a GeckoLib model enlarged by 1.2 on every axis, then redraws the same model
 * in a second pass with a texture picked from the entity's element. Particle spawning is driven by
 * the entity: when its pendingDripBone field holds a bone name, the next renderFinal call spawns
 * one particle at that bone's world position and clears the field, so each request yields one
 * particle. The particle type and the layer texture are chosen by two separate switches over the
 * same three elements, so both must change together.
 */
package com.ralberex.traveloptics.entity.mobs.confluct;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class ConfluctAcidRenderer extends GeoEntityRenderer<ConfluctAcidEntity> {

    public ConfluctAcidRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ConfluctAcidModel());
        this.addRenderLayer(new ConfluctAcidEmissiveLayer(this));
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(ConfluctAcidEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The same 1.2 factor is passed for all three axes, so the model grows uniformly; the
        // superclass render runs between the calls on either side of it.
        float scale = 1.2F;
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    protected float getDeathMaxRotation(ConfluctAcidEntity animatable) {
        // Returning zero keeps the model from tipping over while it dies.
        return 0.0F;
    }

    @Override
    public void renderFinal(PoseStack poseStack, ConfluctAcidEntity animatable, BakedGeoModel model,
                            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Spawn particles at the pending drip bone, then clear it
        if (animatable.pendingDripBone != null) {
            // renderFinal runs after the model's bones have been laid out for this frame, so the
            // bone position is current; clearing the field afterwards stops the same request from
            // spawning again on later frames.
            spawnDripParticles(animatable, animatable.pendingDripBone);
            animatable.pendingDripBone = null;
        }
        super.renderFinal(poseStack, animatable, model, bufferSource, buffer,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * If the model has no bone with the given name, the Optional is empty and nothing is spawned.
     */
    private void spawnDripParticles(ConfluctAcidEntity animatable, String boneName) {
        this.model.getBone(boneName).ifPresent(dripBone -> {
            Vector3d pos = dripBone.getWorldPosition();
            // Small random horizontal jitter so particles don't all overlap
            double offsetX = (animatable.m_217043_().m_188500_() - 0.5) * 0.1;
            // For a random draw in the unit interval, subtracting 0.5 and scaling by 0.1 gives an
            // offset between -0.05 and 0.05 blocks; X and Z take separate draws while Y stays at
            // the bone's exact height.
            double offsetZ = (animatable.m_217043_().m_188500_() - 0.5) * 0.1;
            // The switch has no default, so it must cover every element constant; a new element
            // needs a case here and in the layer's texture switch below.
            SimpleParticleType particle = switch (animatable.getElement()) {
                case FIRE  -> TravelopticsParticles.LAVA_DROP_ENERGY_PARTICLE.get();
                case AQUA  -> TravelopticsParticles.WATER_DROP_ENERGY_PARTICLE.get();
                case NATURE -> TravelopticsParticles.ACID_DROP_ENERGY_PARTICLE.get();
            };
            // All three velocity arguments are zero.
            animatable.m_20193_().m_7106_(particle,
                    pos.x() + offsetX, pos.y(), pos.z() + offsetZ,
                    0.0, 0.0, 0.0);
        });
    }

    /**
     * Renders an emissive (fullbright) layer over the body based on the Confluct's current element.
     */
    private static class ConfluctAcidEmissiveLayer extends GeoRenderLayer<ConfluctAcidEntity> {
        /**
         * One texture per element, picked on every render call.
         */
        private static final ResourceLocation LAYER_NATURE = ResourceLocation.fromNamespaceAndPath("traveloptics",
                "textures/entity/confluct/confluct_acid_layer.png");
        private static final ResourceLocation LAYER_FIRE = ResourceLocation.fromNamespaceAndPath("traveloptics",
                "textures/entity/confluct/confluct_fire_layer.png");
        private static final ResourceLocation LAYER_AQUA = ResourceLocation.fromNamespaceAndPath("traveloptics",
                "textures/entity/confluct/confluct_aqua_layer.png");

        public ConfluctAcidEmissiveLayer(GeoEntityRenderer<ConfluctAcidEntity> renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, ConfluctAcidEntity animatable, BakedGeoModel bakedModel,
                           RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                           float partialTick, int packedLight, int packedOverlay) {
            // Mirrors the particle switch above, so every element needs a case here too.
            ResourceLocation layerTex = switch (animatable.getElement()) {
                case FIRE  -> LAYER_FIRE;
                case AQUA  -> LAYER_AQUA;
                case NATURE -> LAYER_NATURE;
            };
            RenderType glowType = RenderType.m_110488_(layerTex);
            // Redraws this entity's default baked model with the chosen texture's render type and
            // a buffer fetched for it, using full white colour and alpha, the incoming light
            // value, and the fixed overlay constant in place of the passed packedOverlay.
            getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource,
                    animatable, glowType, bufferSource.m_6299_(glowType), partialTick,
                    packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        }
    }
}
