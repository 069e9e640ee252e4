/*
 * Client-only GeckoLib item renderer typed to FlamesOfEldritchItem, present only on the client
 * distribution because of OnlyIn.
 */
package com.ralberex.traveloptics.entity.item.flames_of_eldritch.base;

import com.ralberex.traveloptics.item.bossweapon.flamesofeldritch.FlamesOfEldritchItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Flames of Eldritch from its "flames_of_eldritch" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class FlamesOfEldritchRenderer extends GeoItemRenderer<FlamesOfEldritchItem> {
    /**
     * DefaultedItemGeoModel builds the model, texture and animation paths from this one id, so the
     * asset files must all be named flames_of_eldritch.
     */
    public FlamesOfEldritchRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "flames_of_eldritch")));
    }
}
