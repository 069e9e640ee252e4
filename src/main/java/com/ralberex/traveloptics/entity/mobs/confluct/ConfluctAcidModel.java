/*
 * Gives GeckoLib one fixed geometry, texture and animation file for every ConfluctAcidEntity,
 * whatever its element or state. The animation data is read from the cube_slime file.
 */
package com.ralberex.traveloptics.entity.mobs.confluct;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ConfluctAcidModel extends GeoModel<ConfluctAcidEntity> {
   public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/confluct.geo.json");
   public static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/cube_slime.animation.json");
   private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/confluct/confluct_base.png");

   @Override
   public ResourceLocation getModelResource(ConfluctAcidEntity object) {
      return MODEL;
   }

   @Override
   public ResourceLocation getTextureResource(ConfluctAcidEntity object) {
      return TEXTURE;
   }

   @Override
   public ResourceLocation getAnimationResource(ConfluctAcidEntity animatable) {
      return ANIMATION;
   }

   /**
    * Left empty, so bones are posed only by the loaded animations, with no per-entity adjustment.
    */
   @Override
   public void setCustomAnimations(ConfluctAcidEntity animatable, long instanceId, AnimationState<ConfluctAcidEntity> animationState) {
   }
}
