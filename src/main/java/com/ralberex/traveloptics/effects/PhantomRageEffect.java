/*
 * Beneficial effect whose only behaviour is three MULTIPLY_BASE modifiers of 0.15, on f_22281_,
 * MAGIC_PROJECTILE_DAMAGE and SPELL_POWER. m_6742_ is empty, so m_6584_ returning true changes
 * nothing here.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.spelllib.init.GSLAttributeRegistry;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PhantomRageEffect extends MobEffect {

    public PhantomRageEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x9F0BE3);
        // MULTIPLY_BASE adds 15 percent of the base value, so a base of 10 gains 1.5. Each
        // modifier keeps its own UUID string so the three stay distinct.
        this.m_19472_(Attributes.f_22281_,"6dcd3cc0-84af-4106-be16-895b26115b45", 0.15, AttributeModifier.Operation.MULTIPLY_BASE);
        this.m_19472_(GSLAttributeRegistry.MAGIC_PROJECTILE_DAMAGE.get(),"82c2322d-6ad7-4f58-825d-623687db2447", 0.15, AttributeModifier.Operation.MULTIPLY_BASE);
        this.m_19472_(AttributeRegistry.SPELL_POWER.get(),"c617f5ec-c7b5-4755-9af4-120fbc26ca91", 0.15, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @Override
    public void m_6742_(LivingEntity LivingEntityIn, int amplifierIn) {
    	
    }
    
	@Override
	public boolean m_6584_(int pDuration, int pAmplifier) {
		return true;
	}
    
}
