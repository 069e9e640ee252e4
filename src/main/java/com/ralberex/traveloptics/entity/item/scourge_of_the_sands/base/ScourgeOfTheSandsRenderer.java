/*
 * Client-only GeckoLib item renderer for ScourgeOfTheSandsItem; each evolution level has its own
 * renderer class and asset set.
 */
package com.ralberex.traveloptics.entity.item.scourge_of_the_sands.base;

import com.ralberex.traveloptics.item.bossweapon.scourgeofthesands.ScourgeOfTheSandsItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Scourge of the Sands from its "scourge_of_the_sands" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class ScourgeOfTheSandsRenderer extends GeoItemRenderer<ScourgeOfTheSandsItem> {
    /**
     * DefaultedItemGeoModel builds all three asset paths from this one id, so the files must be
     * named scourge_of_the_sands.
     */
    public ScourgeOfTheSandsRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "scourge_of_the_sands")));
    }
}
