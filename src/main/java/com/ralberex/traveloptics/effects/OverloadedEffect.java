/*
 * Harmful effect with no per-call work and no attribute modifiers; its empty getCurativeItems list
 * leaves no item able to cure it.
 */
package com.ralberex.traveloptics.effects;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class OverloadedEffect extends MobEffect {

	public OverloadedEffect() {
		super(MobEffectCategory.HARMFUL, 0x000000);
	}

	@Override
	public void m_6742_(LivingEntity LivingEntityIn, int amplifierIn) {

	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}

	public List<ItemStack> getCurativeItems() {
		return Collections.emptyList();
	}
}
