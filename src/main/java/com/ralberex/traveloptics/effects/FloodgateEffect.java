/*
 * Does no work on each call; its only logic is the static applyDamageCap, which limits one hit on
 * an entity carrying this effect to 30 percent of its m_21233_ value.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.init.TravelopticsEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class FloodgateEffect extends MobEffect {

	public FloodgateEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x00FF00); 
    }

	@Override
	public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
		
	}
	
	@Override
	public boolean m_6584_(int pDuration, int pAmplifier) {
		return false;
	}

	/**
	 * With an m_21233_ value of 40 the cap is 12, so a 20-point hit returns 12, and a 10-point
	 * hit, or any hit on an entity without the effect, returns unchanged.
	 */
	public static float applyDamageCap(LivingEntity entity, float originalDamage) {
        if (entity.m_21023_(TravelopticsEffects.FLOODGATE_EFFECT.get())) {
            double maxHealth = entity.m_21233_();
            double damageCap = maxHealth * 0.3D;
            if (originalDamage > damageCap) {
                return (float) damageCap;
            }
        }
        return originalDamage;
    }
}
