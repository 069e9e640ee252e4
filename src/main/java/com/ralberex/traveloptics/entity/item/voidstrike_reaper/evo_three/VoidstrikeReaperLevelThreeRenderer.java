/*
 * Client-only GeckoLib renderer for VoidstrikeReaperLevelThreeItem; the GeoItemRenderer base draws
 * everything, and this class only names the model to use.
 */
package com.ralberex.traveloptics.entity.item.voidstrike_reaper.evo_three;

import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperLevelThreeItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the third Voidstrike Reaper evolution from its "voidstrike_reaper_level_three" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class VoidstrikeReaperLevelThreeRenderer extends GeoItemRenderer<VoidstrikeReaperLevelThreeItem> {
    /**
     * From the id "voidstrike_reaper_level_three", DefaultedItemGeoModel derives the geo, texture
     * and animation paths, so all three asset files must be named the same.
     */
    public VoidstrikeReaperLevelThreeRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "voidstrike_reaper_level_three")));
    }
}
