package com.ralberex.traveloptics.entity.mobs.nightwarden_boss.animated_particle;

import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;

import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

/**
 * Client-side particles of a fading mage's counterspelled fade: a tornado that winds up around the
 * mage, growing taller, wider and denser as the despawn timer runs down.
 */
public class FadingMageDespawnSequence {
    private static final Vector3f TEAL = new Vector3f(0.0f, 0.72f, 0.72f);

    public static void spawnDespawnTornado(Entity mage, int despawnTimer, int duration) {
        if (despawnTimer < 0 || duration <= 0) return;
        float progress = 1.0f - (float) despawnTimer / duration;
        int strands = 2 + (int) (progress * 4);
        double height = mage.m_20206_() * (0.5 + progress);
        for (int i = 0; i < strands; i++) {
            double t = (mage.f_19797_ * 0.35 + i * Math.PI * 2 / strands);
            double rise = ((mage.f_19797_ + i * 7) % 20) / 20.0;
            double radius = 0.4 + rise * (0.6 + progress);
            mage.m_9236_().m_7106_(new GlowingEnchantmentParticleOptions(TEAL, 0.06f, false, 12),
                    mage.m_20185_() + Math.cos(t) * radius, mage.m_20186_() + rise * height, mage.m_20189_() + Math.sin(t) * radius,
                    0, 0.05 + progress * 0.1, 0);
        }
    }
}
