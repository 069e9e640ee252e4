/*
 * Client-only GeckoLib renderer for TitanlordScepterRetroItem; every drawing step comes from the
 * GeoItemRenderer base, and this class only supplies the model.
 */
package com.ralberex.traveloptics.entity.item.titanlord_scepter.retro;

import com.ralberex.traveloptics.item.staff.TitanlordScepterRetroItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Retro Titanlord Scepter from its "titanlord_scepter_retro" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class TitanlordScepterRetroRenderer extends GeoItemRenderer<TitanlordScepterRetroItem> {
    /**
     * DefaultedItemGeoModel builds the geo, texture and animation paths from the one traveloptics
     * id, so all three asset files must share that name.
     */
    public TitanlordScepterRetroRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "titanlord_scepter_retro")));
    }
}
