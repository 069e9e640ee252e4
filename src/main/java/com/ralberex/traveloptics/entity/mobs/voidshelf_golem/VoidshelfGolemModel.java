/*
 * Points GeckoLib's model, texture and animation lookups for the golem at fixed files in the
 * traveloptics namespace. Every method ignores the entity it is given, so all golems share the
 * same three resources.
 */
package com.ralberex.traveloptics.entity.mobs.voidshelf_golem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VoidshelfGolemModel extends GeoModel<VoidshelfGolemEntity> {
    @Override
    public ResourceLocation getModelResource(VoidshelfGolemEntity object) {
        return new ResourceLocation("traveloptics", "geo/voidshelf_golem.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VoidshelfGolemEntity object) {
        return new ResourceLocation("traveloptics", "textures/models/entity/voidshelf_golem/voidshelf_golem.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VoidshelfGolemEntity animatable) {
        return new ResourceLocation("traveloptics", "animations/voidshelf_golem.animation.json");
    }
}
