/*
 * Client-only GeckoLib item renderer for ScourgeOfTheSandsLevelTwoItem, using its own assets
 * rather than those of the other levels.
 */
package com.ralberex.traveloptics.entity.item.scourge_of_the_sands.evo_two;

import com.ralberex.traveloptics.item.bossweapon.scourgeofthesands.ScourgeOfTheSandsLevelTwoItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the second Scourge of the Sands evolution from its "scourge_of_the_sands_level_two" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class ScourgeOfTheSandsLevelTwoRenderer extends GeoItemRenderer<ScourgeOfTheSandsLevelTwoItem> {
    /**
     * One id feeds all three asset paths, so each file must carry the name
     * scourge_of_the_sands_level_two exactly.
     */
    public ScourgeOfTheSandsLevelTwoRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "scourge_of_the_sands_level_two")));
    }
}
