/*
 * GeckoLib model that returns the same fixed geometry, texture and animation files for every moon
 * instance, whatever entity is passed in.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class WaningMoonModel extends GeoModel<WaningMoonEntity> {
	public static final ResourceLocation MODEL_RESOURCE = ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/waning_moon.geo.json");
	/**
	 * WaningMoonLayer also reads this texture for its glow pass.
	 */
	public static final ResourceLocation TEXTURE_RESOURCE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/waning_moon/waning_moon.png");
    /**
     * This file must define "waning2", the animation that WaningMoonEntity plays and holds.
     */
    public static final ResourceLocation ANIMATION_RESOURCE = ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/waning_moon.animation.json");
    @Override
    public ResourceLocation getModelResource(WaningMoonEntity object) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(WaningMoonEntity object) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(WaningMoonEntity animatable) {
        return ANIMATION_RESOURCE;
    }

   
}
