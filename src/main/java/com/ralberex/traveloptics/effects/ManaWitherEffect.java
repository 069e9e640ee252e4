/*
 * Harmful effect that lowers MAX_MANA through a MULTIPLY_TOTAL modifier of -0.10. On the server it
 * emits one water-bubble particle at a random point over the entity's body on each call for which
 * m_6584_ allows it.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.init.TravelopticsParticles;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class ManaWitherEffect extends MobEffect {

    public ManaWitherEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A90E2);
        this.m_19472_(AttributeRegistry.MAX_MANA.get(), "e8f23a45-6b1c-4d89-9f2e-3c4d5e6f7a8b", -0.10D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Client levels return early; particles are only sent from the server.
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // X and Z offsets span half the m_20205_ value either side of the centre, and Y spans from
        // 0 up to m_20206_. With a width of 0.6, a random 0.9 gives an X offset of (0.9 - 0.5) *
        // 0.6 = 0.24.
        double offsetX = (entity.m_217043_().m_188500_() - 0.5) * (double)entity.m_20205_();
        double offsetY = (double)entity.m_217043_().m_188500_() * (double)entity.m_20206_();
        double offsetZ = (entity.m_217043_().m_188500_() - 0.5) * (double)entity.m_20205_();
        
        serverLevel.m_8767_(
            TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
            entity.m_20185_() + offsetX,
            entity.m_20186_() + offsetY,
            entity.m_20189_() + offsetZ,
            1,
            0.0D, 0.1D, 0.0D,
            0.02D
        );
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only on multiples of three: 9 and 6 pass, 8 and 7 do not.
        return duration % 3 == 0;
    }
}
