/*
 * A beneficial status effect that raises the Iron's Spellbooks fire spell power attribute; its
 * constructor gives the category, a color and one 0.05 MULTIPLY_BASE modifier under a fixed UUID
 * string.
 */
package com.ralberex.traveloptics.effects.spell_powers;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class FireSpellPowerEffect extends MobEffect {
    public FireSpellPowerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF871D); // primary color (0xRRGGBB)
        this.m_19472_(
            AttributeRegistry.FIRE_SPELL_POWER.get(),
            "9b4e2d13-6c85-4a72-bf30-1d92e6c8a744",
            0.05D,
            AttributeModifier.Operation.MULTIPLY_BASE
        );
    }
}
