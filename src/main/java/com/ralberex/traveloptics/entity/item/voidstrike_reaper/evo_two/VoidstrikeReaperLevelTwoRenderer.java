/*
 * Client-only GeckoLib renderer for VoidstrikeReaperLevelTwoItem; it contributes only the model,
 * and GeoItemRenderer performs all the drawing.
 */
package com.ralberex.traveloptics.entity.item.voidstrike_reaper.evo_two;

import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperLevelTwoItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the second Voidstrike Reaper evolution from its "voidstrike_reaper_level_two" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class VoidstrikeReaperLevelTwoRenderer extends GeoItemRenderer<VoidstrikeReaperLevelTwoItem> {
    /**
     * DefaultedItemGeoModel derives geo, texture and animation locations from
     * "voidstrike_reaper_level_two", so a rename here must be matched by all three asset files.
     */
    public VoidstrikeReaperLevelTwoRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "voidstrike_reaper_level_two")));
    }
}
