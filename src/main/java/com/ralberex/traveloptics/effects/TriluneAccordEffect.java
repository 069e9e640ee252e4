/*
 * Passive buff that raises spell critical chance and spell critical damage while it is active,
 * through attribute modifiers registered in the constructor.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.spelllib.init.GSLAttributeRegistry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class TriluneAccordEffect extends MobEffect {

	public TriluneAccordEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xFFE65A);
		// Amounts scale by amplifier plus one, so amplifier 1 adds 0.05 and 0.1 times each
		// attribute's base value.
		this.m_19472_(GSLAttributeRegistry.SPELL_CRIT_CHANCE.get(), "e2c40b87-9134-4d5a-b6f2-3081ac57d9e6", 0.025, AttributeModifier.Operation.MULTIPLY_BASE);
		this.m_19472_(GSLAttributeRegistry.SPELL_CRIT_DAMAGE.get(), "e2c40b87-9134-4d5a-b6f2-3081ac57d9e6", 0.05, AttributeModifier.Operation.MULTIPLY_BASE);
	}

}
