/*
 * Client-only GeckoLib item renderer typed to ChargedSandsItem, so stacks are drawn through one
 * fixed model.
 */
package com.ralberex.traveloptics.entity.item.charged_sands;

import com.ralberex.traveloptics.item.bossweapon.charged_sands.ChargedSandsItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Charged Sands (every level) from its "charged_sands" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class ChargedSandsItemRenderer extends GeoItemRenderer<ChargedSandsItem> {
    /**
     * All three asset paths come from the single id below, so renaming any charged_sands file
     * means changing this string too.
     */
    public ChargedSandsItemRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "charged_sands")));
    }
}
