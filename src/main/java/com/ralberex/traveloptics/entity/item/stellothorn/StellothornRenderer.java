/*
 * Client-only GeckoLib item renderer typed to StellothornItem, drawing each stack through one
 * model fixed at construction.
 */
package com.ralberex.traveloptics.entity.item.stellothorn;

import com.ralberex.traveloptics.item.bossweapon.stellothorn.StellothornItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Stellothorn (every level) from its "stellothorn" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class StellothornRenderer extends GeoItemRenderer<StellothornItem> {
    /**
     * All three asset paths derive from this id, so renaming any stellothorn file means changing
     * this string too.
     */
    public StellothornRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "stellothorn")));
    }
}
