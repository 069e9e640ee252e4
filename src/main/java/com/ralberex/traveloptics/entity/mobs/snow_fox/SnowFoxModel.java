/*
 * Supplies GeckoLib with fixed geometry, texture and animation files for the snow fox in the
 * traveloptics namespace, ignoring which entity instance is passed.
 */
package com.ralberex.traveloptics.entity.mobs.snow_fox;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SnowFoxModel extends GeoModel<SnowFoxEntity> {
    @Override
    public ResourceLocation getModelResource(SnowFoxEntity object) {
        return new ResourceLocation("traveloptics", "geo/fox.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SnowFoxEntity object) {
        return new ResourceLocation("traveloptics", "textures/entity/snow_fox/snow_fox.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SnowFoxEntity animatable) {
        // Animation comes from the brown_fox animation file, so the snow fox geometry must use
        // bone names that file expects.
        return new ResourceLocation("traveloptics", "animations/brown_fox.animation.json");
    }

}
