package com.ralberex.traveloptics.api.particle;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Jets of particles shooting down from under an entity.
 */
public class JetFlamesParticleManager {

    /**
     * count particles just below the entity's feet, falling fast with a little spread. Each takes one
     * of the particle types, picked with the matching percentage as its chance (the percentages are
     * meant to add up to 100). force is passed on as the particles' long-distance flag.
     */
    public static void createJetFlamesBelowDefaulted(Level level, LivingEntity entity, ParticleOptions[] particles, int[] percentages, int count, boolean force) {
        for (int i = 0; i < count; i++) {
            int roll = entity.m_217043_().m_188503_(100);
            int pick = particles.length - 1;
            for (int j = 0, sum = 0; j < particles.length; j++) {
                sum += percentages[j];
                if (roll < sum) {
                    pick = j;
                    break;
                }
            }
            double x = entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5) * entity.m_20205_();
            double z = entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5) * entity.m_20205_();
            double vx = (entity.m_217043_().m_188500_() - 0.5) * 0.1;
            double vz = (entity.m_217043_().m_188500_() - 0.5) * 0.1;
            MagicManager.spawnParticles(level, particles[pick], x, entity.m_20186_() - 0.1, z, 0, vx, -0.4, vz, 1.0, force);
        }
    }
}
