/*
 * Client-only GeckoLib renderer for TitanlordScepterTectonicItem; the GeoItemRenderer base does
 * all drawing, and this class only picks the model.
 */
package com.ralberex.traveloptics.entity.item.titanlord_scepter.tectonic;

import com.ralberex.traveloptics.item.staff.TitanlordScepterTectonicItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Tectonic Titanlord Scepter from its "titanlord_scepter_tectonic" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class TitanlordScepterTectonicRenderer extends GeoItemRenderer<TitanlordScepterTectonicItem> {
    /**
     * The single id passed to DefaultedItemGeoModel yields the geo, texture and animation
     * locations, so renaming it means renaming all three asset files too.
     */
    public TitanlordScepterTectonicRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "titanlord_scepter_tectonic")));
    }
}
