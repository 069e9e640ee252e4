/*
 * Client-only GeckoLib item renderer typed to GalenicPolarizerItem; OnlyIn keeps it out of any
 * non-client distribution.
 */
package com.ralberex.traveloptics.entity.item.galenic_polarizer;

import com.ralberex.traveloptics.item.bossweapon.galenic_polarizer.GalenicPolarizerItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Galenic Polarizer from its "galenic_polarizer" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class GalenicPolarizerRenderer extends GeoItemRenderer<GalenicPolarizerItem> {
    /**
     * DefaultedItemGeoModel turns this single id into the model, texture and animation paths, so
     * all three must be named galenic_polarizer.
     */
    public GalenicPolarizerRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "galenic_polarizer")));
    }
}
