/*
 * Client-only GeckoLib item renderer for FlamesOfEldritchLevelTwoItem, with its own asset set
 * apart from the base and level one renderers.
 */
package com.ralberex.traveloptics.entity.item.flames_of_eldritch.evo_two;

import com.ralberex.traveloptics.item.bossweapon.flamesofeldritch.FlamesOfEldritchLevelTwoItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the second Flames of Eldritch evolution from its "flames_of_eldritch_level_two" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class FlamesOfEldritchLevelTwoRenderer extends GeoItemRenderer<FlamesOfEldritchLevelTwoItem> {
    /**
     * One id feeds all three asset paths through DefaultedItemGeoModel, so each file must carry
     * the name flames_of_eldritch_level_two exactly.
     */
    public FlamesOfEldritchLevelTwoRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "flames_of_eldritch_level_two")));
    }
}
