/*
 * Tells GeckoLib which geometry, animation and texture to use for a rising magma spike, in the
 * same way as the rock model. Geometry is fixed, and the texture follows the entity's element
 * value.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_spike;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RisingMagmaSpikeModel extends GeoModel<RisingMagmaSpikeEntity> {
    public static final ResourceLocation MODEL_RESOURCE = new ResourceLocation("traveloptics", "geo/rising_magma_spike.geo.json");
    public static final ResourceLocation TEXTURE_RESOURCE = new ResourceLocation("traveloptics", "textures/entity/rising_magma_rocks/rising_magma_spike.png");
    public static final ResourceLocation ACID_TEXTURE_RESOURCE = new ResourceLocation("traveloptics", "textures/entity/rising_magma_rocks/rising_acid_spike.png");
    /**
     * Points at the rock's animation file, so the spike plays the same animation set as
     * RisingMagmaRockModel.
     */
    public static final ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("traveloptics", "animations/rising_magma_rock.animation.json");

    @Override
    public ResourceLocation getModelResource(RisingMagmaSpikeEntity object) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(RisingMagmaSpikeEntity object) {
        // Element 0 selects the acid spike texture; every other value selects the magma spike
        // texture.
        return object.getElement() == 0 ? ACID_TEXTURE_RESOURCE : TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(RisingMagmaSpikeEntity animatable) {
        return ANIMATION_RESOURCE;
    }
}
