/*
 * Supplies GeckoLib with fixed animation, geometry and texture locations for the Reckoning of the
 * Eternal Hunger item in the traveloptics namespace. There is no per-form texture, so every stack
 * uses the same resources.
 */
package com.ralberex.traveloptics.entity.item.reckoning_of_the_eternal_hunger;

import com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ReckoningOfTheEternalHungerModel extends GeoModel<ReckoningOfTheEternalHungerItem> {

	@Override
	public ResourceLocation getAnimationResource(ReckoningOfTheEternalHungerItem animatable) {
		return new ResourceLocation("traveloptics", "animations/reckoning_of_the_eternal_hunger.animation.json");

	}

	@Override
	public ResourceLocation getModelResource(ReckoningOfTheEternalHungerItem animatable) {
		return new ResourceLocation("traveloptics", "geo/reckoning_of_the_eternal_hunger.geo.json");
	}

	/**
	 * Builds a new ResourceLocation on each call, but it always points to the same texture
	 * whatever item is passed in.
	 */
	@Override
	public ResourceLocation getTextureResource(ReckoningOfTheEternalHungerItem animatable) {
		return new ResourceLocation("traveloptics", "textures/models/item/reckoning_of_the_eternal_hunger/reckoning_of_the_eternal_hunger.png");
	}
}
