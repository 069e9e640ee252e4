/*
 * Client-only GeckoLib item renderer typed to GauntletOfExtinctionItem, drawing every stack
 * through one model chosen at construction.
 */
package com.ralberex.traveloptics.entity.item.gauntlet_of_extinction;

import com.ralberex.traveloptics.item.bossweapon.gauntletofextinction.GauntletOfExtinctionItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Gauntlet of Extinction (every level) from its "gauntlet_of_extinction" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class GauntletOfExtinctionItemRenderer extends GeoItemRenderer<GauntletOfExtinctionItem> {
    /**
     * A new DefaultedItemGeoModel is made per renderer, and it derives all asset paths from this
     * one id, so each file must be named gauntlet_of_extinction.
     */
    public GauntletOfExtinctionItemRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "gauntlet_of_extinction")));
    }
}
