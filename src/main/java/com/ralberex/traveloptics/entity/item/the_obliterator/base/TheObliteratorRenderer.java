/*
 * Client-only GeckoLib item renderer for TheObliteratorItem; its evolution levels use separate
 * renderer classes with their own assets.
 */
package com.ralberex.traveloptics.entity.item.the_obliterator.base;

import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the The Obliterator from its "the_obliterator" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class TheObliteratorRenderer extends GeoItemRenderer<TheObliteratorItem> {
    /**
     * DefaultedItemGeoModel turns this single id into all three asset paths, so the files must be
     * named the_obliterator.
     */
    public TheObliteratorRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "the_obliterator")));
    }
}
