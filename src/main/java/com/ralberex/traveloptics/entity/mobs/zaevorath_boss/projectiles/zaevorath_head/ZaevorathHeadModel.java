/*
 * Gives GeckoLib the Zaevorath head's geometry, animation and base texture. The model and
 * animation files are fixed, while the texture follows the entity's synced element, the same value
 * the emissive layer reads, so the base texture and the glow match.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ZaevorathHeadModel extends GeoModel<ZaevorathHeadEntity> {
    /**
     * This animation file must contain the head_bite clip that ZaevorathHeadEntity's controller
     * plays.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/zaevorath_head.geo.json");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/zaevorath_head.animation.json");
    
    private static final ResourceLocation TEXTURE_NATURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_nature.png");
    private static final ResourceLocation TEXTURE_FIRE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_fire.png");
    private static final ResourceLocation TEXTURE_AQUA = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_aqua.png");
    
    @Override
    public ResourceLocation getModelResource(ZaevorathHeadEntity object) {
        return MODEL;
    }
    
    /**
     * Only 1 and 2 are matched. 0, the default from m_8097_, and every other value, negative or
     * above 2, get the nature texture.
     */
    @Override
    public ResourceLocation getTextureResource(ZaevorathHeadEntity object) {
        // Choose texture based on element
        return switch (object.getElement()) {
            case 1 -> TEXTURE_FIRE; // Red
            case 2 -> TEXTURE_AQUA; // Blue
            default -> TEXTURE_NATURE; // Green
        };
    }
    
    @Override
    public ResourceLocation getAnimationResource(ZaevorathHeadEntity animatable) {
        return ANIMATION;
    }
}
