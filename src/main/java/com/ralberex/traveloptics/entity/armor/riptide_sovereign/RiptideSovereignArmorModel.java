/*
 * Hands GeckoLib three fixed resource locations for the Riptide Sovereign armor: the constants are
 * built once when the class loads, and every getter returns its constant unchanged.
 */
package com.ralberex.traveloptics.entity.armor.riptide_sovereign;

import com.ralberex.traveloptics.item.armor.RiptideSovereignArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geo model of the Riptide Sovereign set; every piece shares the one model, texture and animation
 * file.
 */
public class RiptideSovereignArmorModel extends GeoModel<RiptideSovereignArmorItem> {
    /**
     * Each path is given in full, folder and extension included, so it must name an existing file
     * in the traveloptics namespace exactly.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("traveloptics", "geo/armor/riptide_sovereign_armor.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("traveloptics", "textures/models/armor/riptide_sovereign_armor.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("traveloptics", "animations/armor/riptide_sovereign_armor.animation.json");

    /**
     * The animatable argument is ignored here and in both getters below, so no item state can swap
     * which files load.
     */
    @Override
    public ResourceLocation getModelResource(RiptideSovereignArmorItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RiptideSovereignArmorItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(RiptideSovereignArmorItem animatable) {
        return ANIMATION;
    }
}
