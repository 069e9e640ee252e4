/*
 * Supplies the Zaevorath boss model, animation and texture, and smooths the head bone toward the
 * look direction. The texture depends on the lunar death flag first, then the lunar color flag,
 * then the shield element. On each animation pass, that boss's head rotation is read from
 * headRotations, moved part of the way to the target pitch and yaw, stored back and set on the
 * bone. When head animation is off, the stored entry is dropped, so the next run starts again from
 * zero.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import java.util.Map;
import java.util.WeakHashMap;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class ZaevorathBossModel extends GeoModel<ZaevorathBossEntity> {
    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/zaevorath.geo.json");
    public static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("traveloptics", "animations/zaevorath.animation.json");

    private static final ResourceLocation TEXTURE_NATURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_nature.png");
    private static final ResourceLocation TEXTURE_FIRE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_fire.png");
    private static final ResourceLocation TEXTURE_AQUA = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_aqua.png");
    private static final ResourceLocation TEXTURE_LUNAR = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_lunar.png");
    private static final ResourceLocation TEXTURE_LUNAR_DEATH = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/zaevorath/zaevorath_lunar_death.png");

    // Head rotation interpolation factor (0.0-1.0, lower = slower)
    private static final float HEAD_ROTATION_SPEED = 0.15f;

    // State tracking for smooth head rotation
    private float prevHeadRotX = 0;
    /**
     * These fields are working values for the boss being drawn; each boss keeps its own
     * smoothing state in headRotations.
     */
    private float prevHeadRotY = 0;

    /**
     * Held weakly, so an entry goes away once the boss is no longer referenced elsewhere; each
     * value is {pitch, yaw} in radians.
     */
    private final Map<ZaevorathBossEntity, float[]> headRotations = new WeakHashMap<>();

    @Override
    public ResourceLocation getModelResource(ZaevorathBossEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ZaevorathBossEntity object) {
        // Checked first, so the lunar death texture wins even when the lunar color flag is also
        // set.
        if (object.isLunarDeathTexture()) {
            return TEXTURE_LUNAR_DEATH;
        }
        // Lunar color overrides the shield element texture
        if (object.isLunarColor()) {
            return TEXTURE_LUNAR;
        }
        return switch (object.getShieldElement()) {
            case NATURE -> TEXTURE_NATURE;
            case FIRE -> TEXTURE_FIRE;
            case AQUA -> TEXTURE_AQUA;
        };
    }

    @Override
    public ResourceLocation getAnimationResource(ZaevorathBossEntity animatable) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(ZaevorathBossEntity animatable, long instanceId, AnimationState<ZaevorathBossEntity> animationState) {
        CoreGeoBone head = this.getAnimationProcessor().getBone("Head");

        // Both a present Head bone and the entity flag are needed; if either fails, the stored
        // rotation is cleared instead.
        if (head != null && animatable.shouldAlwaysAnimateHead()) {
            EntityModelData entityData = (EntityModelData) animationState.getData(DataTickets.ENTITY_MODEL_DATA);

            // Calculate target rotation
            float targetRotX = entityData.headPitch() * ((float) Math.PI / 180F);
            // Degrees to radians: a yaw of 90 gives about 1.571.
            float targetRotY = entityData.netHeadYaw() * ((float) Math.PI / 180F);

            // A boss seen for the first time gets a zeroed array, so its head starts from zero
            // rotation.
            float[] rot = headRotations.computeIfAbsent(animatable, k -> new float[2]);
            prevHeadRotX = rot[0];
            prevHeadRotY = rot[1];

            // Smoothly interpolate to target rotation
            prevHeadRotX = Mth.m_14179_(HEAD_ROTATION_SPEED, prevHeadRotX, targetRotX);
            // Moves 15 percent of the way on each pass: from 0 toward a target of 1.0, the stored
            // value becomes 0.15, then 0.2775, so the head lags behind fast turns.
            prevHeadRotY = Mth.m_14179_(HEAD_ROTATION_SPEED, prevHeadRotY, targetRotY);

            // Written back so the next pass for this boss continues from here rather than from the
            // shared fields.
            rot[0] = prevHeadRotX;
            rot[1] = prevHeadRotY;

            head.setRotX(prevHeadRotX);
            head.setRotY(prevHeadRotY);
        } else {
            // Reset when head animation is off
            headRotations.remove(animatable);
            prevHeadRotX = 0;
            prevHeadRotY = 0;
        }
    }
}
