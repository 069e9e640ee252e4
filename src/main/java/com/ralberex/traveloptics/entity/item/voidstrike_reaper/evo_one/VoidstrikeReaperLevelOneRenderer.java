/*
 * Client-only GeckoLib renderer for VoidstrikeReaperLevelOneItem; it only hands a model to
 * GeoItemRenderer, which does every drawing step.
 */
package com.ralberex.traveloptics.entity.item.voidstrike_reaper.evo_one;

import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperLevelOneItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the first Voidstrike Reaper evolution from its "voidstrike_reaper_level_one" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class VoidstrikeReaperLevelOneRenderer extends GeoItemRenderer<VoidstrikeReaperLevelOneItem> {
    /**
     * The id "voidstrike_reaper_level_one" is expanded by DefaultedItemGeoModel into geo, texture
     * and animation paths, so the three asset files must all carry that name.
     */
    public VoidstrikeReaperLevelOneRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "voidstrike_reaper_level_one")));
    }
}
