/*
 * Client-only GeckoLib item renderer typed to TitanlordScepterItem, drawing every stack with one
 * model made at construction.
 */
package com.ralberex.traveloptics.entity.item.titanlord_scepter.base;

import com.ralberex.traveloptics.item.staff.TitanlordScepterItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Titanlord Scepter from its "titanlord_scepter" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class TitanlordScepterRenderer extends GeoItemRenderer<TitanlordScepterItem> {
    /**
     * DefaultedItemGeoModel derives all three asset paths from this id, so renaming any
     * titanlord_scepter file means changing this string too.
     */
    public TitanlordScepterRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "titanlord_scepter")));
    }
}
