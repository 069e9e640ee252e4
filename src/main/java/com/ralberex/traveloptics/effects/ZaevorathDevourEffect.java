/*
 * Harmful effect that resets its holder's jumping state on every tick it is active, which keeps
 * the holder from jumping.
 */
package com.ralberex.traveloptics.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class ZaevorathDevourEffect extends MobEffect {
	public ZaevorathDevourEffect() {
		super(MobEffectCategory.HARMFUL, 0x800080);
	}

	@Override
	public boolean m_6584_(int duration, int amp) {
		return true;
	}

	@Override
	public void m_6742_(LivingEntity livingEntity, int amp) {
		livingEntity.m_6853_(false);
	}

}
