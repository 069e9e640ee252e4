/*
 * Client-only GeckoLib armor renderer for RiptideSovereignArmorItem that builds no model itself:
 * the RiptideSovereignArmorModel handed to the constructor goes straight to GeoArmorRenderer and
 * decides which files are drawn.
 */
package com.ralberex.traveloptics.entity.armor.riptide_sovereign;

import com.ralberex.traveloptics.item.armor.RiptideSovereignArmorItem;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Draws a worn Riptide Sovereign piece with the given model.
 */
@OnlyIn(Dist.CLIENT)
public class RiptideSovereignArmorRenderer extends GeoArmorRenderer<RiptideSovereignArmorItem> {
    public RiptideSovereignArmorRenderer(RiptideSovereignArmorModel model) {
        super(model);
    }
}
