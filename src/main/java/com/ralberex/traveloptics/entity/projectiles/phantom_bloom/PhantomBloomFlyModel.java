/*
 * Points GeckoLib at fixed model, animation and texture files in the traveloptics namespace for
 * drawing a PhantomBloomFly; the animatable argument is ignored, so every fly looks the same.
 */
package com.ralberex.traveloptics.entity.projectiles.phantom_bloom;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PhantomBloomFlyModel extends GeoModel<PhantomBloomFly> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/phantom_fly.geo.json");
    /**
     * This file has to hold the fly_loop clip that PhantomBloomFly's controller loops.
     */
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/phantom_fly.animation.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/phantom_fly/phantom_fly.png");

    @Override
    public ResourceLocation getModelResource(PhantomBloomFly animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(PhantomBloomFly animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(PhantomBloomFly animatable) {
        return ANIMATION;
    }
}
