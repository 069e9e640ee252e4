/*
 * Supplies GeckoLib with fixed geometry, animation and base texture locations for the radioactive
 * tree entity, all under the traveloptics namespace. Each getter ignores its entity argument and
 * returns the same constant, so every tree gets the same resources from this model. The glowing
 * overlay is not chosen here; the renderer adds it as a separate layer.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RadioactiveTreeModel extends GeoModel<RadioactiveTreeEntity> {
    private static final ResourceLocation model = ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/radioactive_tree.geo.json");
    private static final ResourceLocation animation = ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/radioactive_tree.animation.json");
    private static final ResourceLocation texture_base = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/radioactive_tree/radioactive_tree_base.png");

    @Override
    public ResourceLocation getModelResource(RadioactiveTreeEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(RadioactiveTreeEntity object) {
        return texture_base;
    }
    @Override
    public ResourceLocation getAnimationResource(RadioactiveTreeEntity animatable) {
        return animation;
    }
}
