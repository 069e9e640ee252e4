/*
 * Points GeckoLib at the lab computer's geometry, texture and animation files in the traveloptics
 * namespace. Each lookup ignores the entity passed in, so every lab computer shares the same three
 * resources.
 */
package com.ralberex.traveloptics.entity.misc.lab_computer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class LabComputerModel extends GeoModel<LabComputerEntity> {
    @Override
    public ResourceLocation getModelResource(LabComputerEntity object) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/lab_computer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LabComputerEntity object) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lab_computer/lab_computer.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LabComputerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/lab_computer.animation.json");
    }
}
