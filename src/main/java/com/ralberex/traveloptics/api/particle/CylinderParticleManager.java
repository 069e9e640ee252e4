package com.ralberex.traveloptics.api.particle;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Particles on the side of a cylinder around an entity.
 */
public class CylinderParticleManager {

    /**
     * count particles at random angles on a cylinder of the radius around the entity, at random
     * heights from yOffset to yOffset + height above its feet, each moving in the direction given
     * (inward and outward: towards or away from the axis).
     */
    public static void spawnParticles(Level level, LivingEntity entity, int count, ParticleOptions particle, ParticleDirection direction,
                                      double radius, double height, double yOffset) {
        for (int i = 0; i < count; i++) {
            double angle = entity.m_217043_().m_188500_() * Math.PI * 2;
            double cos = Math.cos(angle), sin = Math.sin(angle);
            double x = entity.m_20185_() + cos * radius;
            double y = entity.m_20186_() + yOffset + entity.m_217043_().m_188500_() * height;
            double z = entity.m_20189_() + sin * radius;
            double speed = 0.1;
            double vx = 0, vy = 0, vz = 0;
            switch (direction) {
                case UPWARD -> vy = speed;
                case DOWNWARD -> vy = -speed;
                case INWARD -> { vx = -cos * speed; vz = -sin * speed; }
                case OUTWARD -> { vx = cos * speed; vz = sin * speed; }
            }
            MagicManager.spawnParticles(level, particle, x, y, z, 0, vx, vy, vz, 1.0, false);
        }
    }
}
