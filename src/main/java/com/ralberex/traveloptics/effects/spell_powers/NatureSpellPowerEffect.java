/*
 * A beneficial status effect that raises nature spell power, the attribute ChlorosisReaction
 * multiplies its flytrap damage by, through one 0.05 MULTIPLY_BASE modifier under a fixed UUID
 * string.
 */
package com.ralberex.traveloptics.effects.spell_powers;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class NatureSpellPowerEffect extends MobEffect {
    public NatureSpellPowerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x73D700);
        this.m_19472_(
                AttributeRegistry.NATURE_SPELL_POWER.get(),
                "3c1f7a20-5d64-4f8b-9e21-8a7c40b3d511",
                0.05D,
                AttributeModifier.Operation.MULTIPLY_BASE
        );
    }
}
