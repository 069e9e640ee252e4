package com.ralberex.traveloptics.entity.mobs.nightwarden_boss.animated_particle;

import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * Client-side idle particles of a fading mage: motes in its teal leave its body and drift up and
 * away.
 */
public class FadingMageIdle {
    private static final Vector3f TEAL = new Vector3f(0.0f, 0.72f, 0.72f);

    /**
     * Each call spawns minCount to maxCount motes within spread of the body, rising at riseSpeed
     * with a drift along the mage's facing (negative is backwards), living lifetime ticks.
     */
    public static void spawnFadingParticles(LivingEntity mage, double spread, double riseSpeed, double drift, int lifetime, int minCount, int maxCount) {
        RandomSource random = mage.m_217043_();
        int count = minCount + random.m_188503_(maxCount - minCount + 1);
        double yaw = Math.toRadians(mage.m_146908_());
        for (int i = 0; i < count; i++) {
            double x = mage.m_20185_() + (random.m_188500_() * 2 - 1) * (mage.m_20205_() / 2 + spread);
            double y = mage.m_20186_() + random.m_188500_() * mage.m_20206_();
            double z = mage.m_20189_() + (random.m_188500_() * 2 - 1) * (mage.m_20205_() / 2 + spread);
            mage.m_9236_().m_7106_(new GlowingEnchantmentParticleOptions(TEAL, 0.05f, false, lifetime), x, y, z,
                    -Math.sin(yaw) * drift * 0.1, riseSpeed * 0.1, Math.cos(yaw) * drift * 0.1);
        }
    }
}
