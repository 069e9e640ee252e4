/*
 * Client-only GeckoLib item renderer typed to TheObliteratorLevelThreeItem, with its own asset set
 * apart from the base and level one renderers.
 */
package com.ralberex.traveloptics.entity.item.the_obliterator.evo_three;

import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorLevelThreeItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the third Obliterator evolution from its "the_obliterator_level_three" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class TheObliteratorLevelThreeRenderer extends GeoItemRenderer<TheObliteratorLevelThreeItem> {
    /**
     * DefaultedItemGeoModel derives all three asset paths from this id, so each file must carry
     * the name the_obliterator_level_three exactly.
     */
    public TheObliteratorLevelThreeRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "the_obliterator_level_three")));
    }
}
