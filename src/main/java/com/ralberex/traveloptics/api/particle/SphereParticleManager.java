package com.ralberex.traveloptics.api.particle;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Particles spread over a sphere around an entity's middle.
 */
public class SphereParticleManager {

    /**
     * count particles at random directions: inward ones start on the sphere of the radius and travel
     * to the centre, outward ones start at the centre and travel out to it, upward and downward ones
     * sit on the sphere and rise or sink.
     */
    public static void spawnParticles(Level level, LivingEntity entity, int count, ParticleOptions particle, ParticleDirection direction, double radius) {
        Vec3 center = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);
        for (int i = 0; i < count; i++) {
            double theta = entity.m_217043_().m_188500_() * Math.PI * 2;
            double phi = Math.acos(2 * entity.m_217043_().m_188500_() - 1);
            Vec3 dir = new Vec3(Math.sin(phi) * Math.cos(theta), Math.cos(phi), Math.sin(phi) * Math.sin(theta));
            double speed = radius / 20.0;
            Vec3 pos = direction == ParticleDirection.OUTWARD ? center : center.m_82549_(dir.m_82490_(radius));
            Vec3 motion = switch (direction) {
                case INWARD -> dir.m_82490_(-speed);
                case OUTWARD -> dir.m_82490_(speed);
                case UPWARD -> new Vec3(0, speed, 0);
                case DOWNWARD -> new Vec3(0, -speed, 0);
            };
            MagicManager.spawnParticles(level, particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, motion.f_82479_, motion.f_82480_, motion.f_82481_, 1.0, false);
        }
    }
}
