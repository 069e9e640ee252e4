/*
 * Client-only GeckoLib item renderer for ScourgeOfTheSandsLevelThreeItem, with an asset set
 * distinct from the base, level one and level two renderers.
 */
package com.ralberex.traveloptics.entity.item.scourge_of_the_sands.evo_three;

import com.ralberex.traveloptics.item.bossweapon.scourgeofthesands.ScourgeOfTheSandsLevelThreeItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the third Scourge of the Sands evolution from its "scourge_of_the_sands_level_three" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class ScourgeOfTheSandsLevelThreeRenderer extends GeoItemRenderer<ScourgeOfTheSandsLevelThreeItem> {
    /**
     * DefaultedItemGeoModel derives the model, texture and animation paths from this single id, so
     * all three must be named scourge_of_the_sands_level_three.
     */
    public ScourgeOfTheSandsLevelThreeRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "scourge_of_the_sands_level_three")));
    }
}
