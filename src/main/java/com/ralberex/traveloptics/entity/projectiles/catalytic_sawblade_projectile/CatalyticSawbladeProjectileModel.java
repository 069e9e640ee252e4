/*
 * Supplies GeckoLib with the geometry, animation and texture for the sawblade projectile. Every
 * element shares one geometry and one animation file, and only the texture changes. The choice
 * reads the entity's synced element, so the client picks the same texture as the server: 1 is
 * fire, 2 is aqua, and any other value falls back to nature.
 */
package com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CatalyticSawbladeProjectileModel extends GeoModel<CatalyticSawbladeProjectileEntity> {

	/**
	 * The geometry and animation files are shared by all three elements.
	 */
	public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
			"traveloptics", "geo/spectral_sawblade.geo.json");

	public static final ResourceLocation ANIM = ResourceLocation.fromNamespaceAndPath(
			"traveloptics", "animations/spectral_sawblade.animation.json");

	public static final ResourceLocation TEXTURE_FIRE = ResourceLocation.fromNamespaceAndPath(
			"traveloptics", "textures/entity/catalytic_sawblade_projectile/spectral_sawblade_fire.png");

	public static final ResourceLocation TEXTURE_NATURE = ResourceLocation.fromNamespaceAndPath( 
			"traveloptics", "textures/entity/catalytic_sawblade_projectile/spectral_sawblade_nature.png");

	public static final ResourceLocation TEXTURE_AQUA = ResourceLocation.fromNamespaceAndPath(
			"traveloptics", "textures/entity/catalytic_sawblade_projectile/spectral_sawblade_aqua.png");

	@Override
	public ResourceLocation getModelResource(CatalyticSawbladeProjectileEntity object) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(CatalyticSawbladeProjectileEntity object) {
		// Matches the element mapping used by the entity's launch sound and particle colours.
		return switch (object.getElement()) {
			case 1 -> TEXTURE_FIRE;
			case 2 -> TEXTURE_AQUA;
			default -> TEXTURE_NATURE;
		};
	}

	@Override
	public ResourceLocation getAnimationResource(CatalyticSawbladeProjectileEntity animatable) {
		return ANIM;
	}
}
