/*
 * Client-only GeckoLib item renderer for FlamesOfEldritchLevelOneItem, separate from the base
 * renderer so this item gets its own asset set.
 */
package com.ralberex.traveloptics.entity.item.flames_of_eldritch.evo_one;

import com.ralberex.traveloptics.item.bossweapon.flamesofeldritch.FlamesOfEldritchLevelOneItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the first Flames of Eldritch evolution from its "flames_of_eldritch_level_one" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class FlamesOfEldritchLevelOneRenderer extends GeoItemRenderer<FlamesOfEldritchLevelOneItem> {
    /**
     * The model derives every asset path from this id, so the model, texture and animation files
     * must each be named flames_of_eldritch_level_one.
     */
    public FlamesOfEldritchLevelOneRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "flames_of_eldritch_level_one")));
    }
}
