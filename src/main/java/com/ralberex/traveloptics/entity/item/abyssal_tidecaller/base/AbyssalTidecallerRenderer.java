/*
 * Client-only GeckoLib item renderer for AbyssalTidecallerItem; OnlyIn keeps the class on the
 * client distribution alone.
 */
package com.ralberex.traveloptics.entity.item.abyssal_tidecaller.base;

import com.ralberex.traveloptics.item.bossweapon.abyssaltidecaller.AbyssalTidecallerItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Abyssal Tidecaller from its "abyssal_tidecaller" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class AbyssalTidecallerRenderer extends GeoItemRenderer<AbyssalTidecallerItem> {
    /**
     * DefaultedItemGeoModel derives the model, texture and animation paths from this one id, so
     * all three asset files must be named abyssal_tidecaller.
     */
    public AbyssalTidecallerRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "abyssal_tidecaller")));
    }
}
