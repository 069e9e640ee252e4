/*
 * Supplies GeckoLib with fixed asset locations for rendering each luna bolt, ignoring the entity
 * passed in.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.luna_bolt;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geometry and animation point to catalytic bolt asset files, while the texture comes from the
 * moon bolt folder. All three are constants, so every instance renders the same.
 */
public class LunaBoltModel extends GeoModel<LunaBoltEntity> {
    public static final ResourceLocation MODEL_RESOURCE =
            new ResourceLocation("traveloptics", "geo/catalytic_bolt.geo.json");
    public static final ResourceLocation TEXTURE_RESOURCE =
            new ResourceLocation("traveloptics", "textures/entity/moon_bolt/moon_bolt.png");
    public static final ResourceLocation ANIMATION_RESOURCE =
            new ResourceLocation("traveloptics", "animations/catalytic_bolt.animation.json");

    @Override
    public ResourceLocation getModelResource(LunaBoltEntity luna_bolt) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(LunaBoltEntity luna_bolt) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(LunaBoltEntity lunaBolt) {
        return ANIMATION_RESOURCE;
    }
}
