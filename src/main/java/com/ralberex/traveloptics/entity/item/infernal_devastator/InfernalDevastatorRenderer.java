/*
 * Client-only GeckoLib item renderer typed to InfernalDevastatorItem, so every stack it draws uses
 * one fixed asset set.
 */
package com.ralberex.traveloptics.entity.item.infernal_devastator;

import com.ralberex.traveloptics.item.bossweapon.infernal_devastator.InfernalDevastatorItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Infernal Devastator (every level) from its "infernal_devastator" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class InfernalDevastatorRenderer extends GeoItemRenderer<InfernalDevastatorItem> {
    /**
     * The model, texture and animation paths all come from this id, so renaming any
     * infernal_devastator asset means changing the string here too.
     */
    public InfernalDevastatorRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "infernal_devastator")));
    }
}
