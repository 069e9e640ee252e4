/*
 * Client-only GeckoLib item renderer typed to StaffOfTheStormEmpressItem, present only on the
 * client distribution because of OnlyIn.
 */
package com.ralberex.traveloptics.entity.item.staff_of_the_storm_empress;

import com.ralberex.traveloptics.item.staff.StaffOfTheStormEmpressItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Staff of the Storm Empress from its "staff_of_the_storm_empress" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class StaffOfTheStormEmpressRenderer extends GeoItemRenderer<StaffOfTheStormEmpressItem> {
    /**
     * DefaultedItemGeoModel builds the model, texture and animation paths from this one id, so the
     * asset files must all be named staff_of_the_storm_empress.
     */
    public StaffOfTheStormEmpressRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "staff_of_the_storm_empress")));
    }
}
