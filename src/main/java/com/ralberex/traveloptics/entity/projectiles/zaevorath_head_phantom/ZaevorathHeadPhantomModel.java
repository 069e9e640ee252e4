/*
 * Points GeckoLib at fixed geometry, animation and texture files in the traveloptics namespace,
 * and every phantom gets the same three whatever its state.
 */
package com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ZaevorathHeadPhantomModel extends GeoModel<ZaevorathHeadPhantomEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/zaevorath_head.geo.json");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/zaevorath_head.animation.json");
    /**
     * The shared zaevorath_head geometry and animation must contain the head_bite animation and
     * the saliva_emitter bones that the entity and renderer look up.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_nature_phantom.png");

    @Override
    public ResourceLocation getModelResource(ZaevorathHeadPhantomEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ZaevorathHeadPhantomEntity object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ZaevorathHeadPhantomEntity animatable) {
        return ANIMATION;
    }
}
