/*
 * Client-only GeckoLib item renderer typed to TheObliteratorLevelOneItem, loading a different
 * asset set from the base renderer.
 */
package com.ralberex.traveloptics.entity.item.the_obliterator.evo_one;

import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorLevelOneItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the first and second Obliterator evolutions from its "the_obliterator_level_one" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class TheObliteratorLevelOneRenderer extends GeoItemRenderer<TheObliteratorLevelOneItem> {
    /**
     * Every asset path comes from this id through DefaultedItemGeoModel, so the model, texture and
     * animation files must each be named the_obliterator_level_one.
     */
    public TheObliteratorLevelOneRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "the_obliterator_level_one")));
    }
}
