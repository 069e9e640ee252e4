/*
 * Supplies GeckoLib with the animation, geometry and texture locations for the Lament of the Moon
 * item, all in the traveloptics namespace. Animation and geometry are fixed. The texture depends
 * on the stack's form, which the static getTextureForStack resolves from an ItemStack, because
 * getTextureResource receives only the item and not the stack.
 */
package com.ralberex.traveloptics.entity.item.lament_of_the_moon;

import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.model.GeoModel;

public class LamentOfTheMoonModel extends GeoModel<LamentOfTheMoonItem> {

	private static final ResourceLocation TEXTURE_NATURE = new ResourceLocation("traveloptics", "textures/models/item/lament_of_the_moon/lament_of_the_moon_nature.png");
	private static final ResourceLocation TEXTURE_FIRE = new ResourceLocation("traveloptics", "textures/models/item/lament_of_the_moon/lament_of_the_moon_fire.png");
	private static final ResourceLocation TEXTURE_AQUA = new ResourceLocation("traveloptics", "textures/models/item/lament_of_the_moon/lament_of_the_moon_aqua.png");

	@Override
	public ResourceLocation getAnimationResource(LamentOfTheMoonItem animatable) {
		return new ResourceLocation("traveloptics", "animations/lament_of_the_moon.animation.json");

	}

	@Override
	public ResourceLocation getModelResource(LamentOfTheMoonItem animatable) {
		return new ResourceLocation("traveloptics", "geo/lament_of_the_moon.geo.json");
	}

	/**
	 * Returns the nature texture for every call. Per-form selection goes through
	 * getTextureForStack, which the renderer calls with the stack being drawn.
	 */
	@Override
	public ResourceLocation getTextureResource(LamentOfTheMoonItem animatable) {
		return TEXTURE_NATURE;
	}

	public static ResourceLocation getTextureForStack(ItemStack stack) {
		// Maps the stored form index: 1 gives fire and 2 gives aqua. 0 or any other value falls
		// back to nature, so a form of 3 renders as nature.
		return switch (WeaponFormManager.getManifestation(stack)) {
			case 1 -> TEXTURE_FIRE;
			case 2 -> TEXTURE_AQUA;
			default -> TEXTURE_NATURE;
		};
	}
}
