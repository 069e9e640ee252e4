/*
 * A beneficial status effect that raises this mod's own aqua spell power attribute through one
 * 0.05 MULTIPLY_BASE modifier under a fixed UUID string.
 */
package com.ralberex.traveloptics.effects.spell_powers;

import com.ralberex.traveloptics.init.TravelopticsAttributes;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AquaSpellPowerEffect extends MobEffect {
    public AquaSpellPowerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x76D3F6);
        // At amplifier 2 this gives 3 × 0.05 = 0.15 of the base value.
        this.m_19472_(
            TravelopticsAttributes.AQUA_SPELL_POWER.get(),
            "5a7d9f04-2b18-4e63-a8c5-7f10d2946e3b",
            0.05D, // +5% per stack
            AttributeModifier.Operation.MULTIPLY_BASE
        );
    }
}
