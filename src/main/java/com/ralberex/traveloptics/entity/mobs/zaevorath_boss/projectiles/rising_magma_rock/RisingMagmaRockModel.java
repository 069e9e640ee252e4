/*
 * Tells GeckoLib which geometry, animation and texture to use for a rising magma rock. Geometry
 * and animation stay fixed, while the texture is chosen per entity from its element value.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RisingMagmaRockModel extends GeoModel<RisingMagmaRockEntity> {
    public static final ResourceLocation MODEL_RESOURCE = new ResourceLocation("traveloptics", "geo/rising_magma_rock.geo.json");
    public static final ResourceLocation TEXTURE_RESOURCE = new ResourceLocation("traveloptics", "textures/entity/rising_magma_rocks/rising_magma_rock.png");
    public static final ResourceLocation ACID_TEXTURE_RESOURCE = new ResourceLocation("traveloptics", "textures/entity/rising_magma_rocks/rising_acid_rock.png");
    public static final ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("traveloptics", "animations/rising_magma_rock.animation.json");

    @Override
    public ResourceLocation getModelResource(RisingMagmaRockEntity object) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(RisingMagmaRockEntity object) {
        // Only an element of exactly 0 picks the acid texture. Any other value, for example 1 or
        // -1, falls back to the magma texture, so a new element code renders as magma until it is
        // handled here.
        return object.getElement() == 0 ? ACID_TEXTURE_RESOURCE : TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(RisingMagmaRockEntity animatable) {
        return ANIMATION_RESOURCE;
    }
}
