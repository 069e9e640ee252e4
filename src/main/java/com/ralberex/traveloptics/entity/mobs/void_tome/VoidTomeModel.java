/*
 * GeckoLib model for the void tome that returns the same geo, texture and animation paths for
 * every instance; the entity arguments are not read.
 */
package com.ralberex.traveloptics.entity.mobs.void_tome;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VoidTomeModel extends GeoModel<VoidTomeEntity> {
    @Override
    public ResourceLocation getModelResource(VoidTomeEntity object) {
        // A new ResourceLocation is created on each call; the path is relative to the traveloptics
        // asset namespace.
        return new ResourceLocation("traveloptics", "geo/void_tome.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VoidTomeEntity object) {
        // Base texture; VoidTomeEmissiveLayer draws its glow texture over it.
        return new ResourceLocation("traveloptics", "textures/entity/void_tome/void_tome.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VoidTomeEntity animatable) {
        return new ResourceLocation("traveloptics", "animations/void_tome.animation.json");
    }
}
