/*
 * GeckoLib model for the homing bolt. Every bolt shares one geometry file and one animation file,
 * while the texture is chosen per render from the entity's synced element. Any element value other
 * than fire or aqua shows the nature image, the same fallback used for colour in the entity.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * - Different textures for Acid/Fire/Aqua elements
 */
public class CatalyticBoltHomingModel extends GeoModel<CatalyticBoltHomingEntity> {

    /**
     * Shared with the non-homing bolt model, which points at the same geometry and animation
     * files.
     */
    public static final ResourceLocation modelResource =
            new ResourceLocation("traveloptics", "geo/catalytic_bolt.geo.json");

    public static final ResourceLocation animationResource =
            new ResourceLocation("traveloptics", "animations/catalytic_bolt.animation.json");

    // Three different textures for the three elements
    private static final ResourceLocation TEXTURE_ACID =
            new ResourceLocation("traveloptics", "textures/entity/catalytic_bolt/catalytic_bolt_nature.png");

    private static final ResourceLocation TEXTURE_FIRE =
            new ResourceLocation("traveloptics", "textures/entity/catalytic_bolt/catalytic_bolt_fire.png");

    private static final ResourceLocation TEXTURE_AQUA =
            new ResourceLocation("traveloptics", "textures/entity/catalytic_bolt/catalytic_bolt_aqua.png");

    @Override
    public ResourceLocation getModelResource(CatalyticBoltHomingEntity object) {
        return modelResource;
    }

    /**
     * The element is read on every call, so a change through setElement shows up on the client as
     * soon as the synced value arrives.
     */
    @Override
    public ResourceLocation getTextureResource(CatalyticBoltHomingEntity object) {
        // Return different texture based on element
        return switch (object.getElement()) {
            case 1 -> TEXTURE_FIRE;   // Fire
            case 2 -> TEXTURE_AQUA;   // Aqua
            default -> TEXTURE_ACID;  // Nature (0) or any other value
        };
    }

    @Override
    public ResourceLocation getAnimationResource(CatalyticBoltHomingEntity animatable) {
        return animationResource;
    }
}
