/*
 * Client-only GeckoLib renderer for VoidstrikeReaperItem; it adds no drawing logic and only
 * chooses the model for the GeoItemRenderer base.
 */
package com.ralberex.traveloptics.entity.item.voidstrike_reaper.base;

import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Voidstrike Reaper from its "voidstrike_reaper" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class VoidstrikeReaperRenderer extends GeoItemRenderer<VoidstrikeReaperItem> {
    /**
     * DefaultedItemGeoModel turns this one id into geo, texture and animation paths, so each of
     * those three files must use the same name.
     */
    public VoidstrikeReaperRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "voidstrike_reaper")));
    }
}
