/*
 * Draws the boss's Descent of Decay effect as glowing particles tinted with its shield colour, one
 * call per animation tick. descentChargeAnimation maps animTick to a phase. Ticks up to 65 turn
 * into a 0-to-1 progress that drives four layer methods: ground rings, rising streaks, tilted
 * orbits and a central beam. Ticks 66 to 85 go to spawnCastAnimation, which works out its own
 * 0-to-1 progress. No state is kept between calls, and all rotation is recomputed from animTick,
 * so smooth motion needs the caller to pass consecutive ticks.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.animated_particle;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

public class ZaevorathDescentOfDecayAnimatedParticle {

    /**
     * Descent of Decay charge animation - Animation lasts 85 ticks total.
     * Phase 1 (charge-up): 1-65 ticks - Charge particles and effects
     * Phase 2 (cast): 66-85 ticks - Cast animation
     *
     * @param zaevorath The boss entity
     * @param animTick Animation tick (1-65 for charge-up, 66-85 for cast)
     */
    public static void descentChargeAnimation(ZaevorathBossEntity zaevorath, int animTick) {
        // Nothing is spawned when the level's f_46443_ flag is true; all particles go through
        // MagicManager.spawnParticles.
        if (zaevorath.m_9236_().f_46443_) return;

        // The boss's own random source drives the jitter in velocities, spark positions and chance
        // gates.
        RandomSource random = zaevorath.m_217043_();
        Vector3f color = zaevorath.getShieldColorVector3f();

        // Charge-up phase: ticks 1-65
        if (animTick <= 65) {
            // The formula is (animTick - 1) / 64 capped at 1. Tick 1 gives 0, tick 33 gives 0.5
            // and tick 65 gives 1.0. Ticks below 1 are not clamped and give a negative progress.
            double progress = Math.min(1.0, (animTick - 1) / 64.0);
            
            // Create particle options
            var glowParticle = new GlowingEnchantmentParticleOptions(color, 0.17f, false, 10);
            // Both options are built once per tick and shared by every layer. The short variant
            // differs only in its second and fourth constructor arguments.
            var glowParticleShort = new GlowingEnchantmentParticleOptions(color, 0.12f, false, 6);
            
            // Layer 1: Expanding ground ring
            spawnGroundRing(zaevorath, progress, animTick, glowParticle, glowParticleShort, random);
            
            // Layer 2: Rising energy streams
            spawnRisingStreaks(zaevorath, progress, animTick, glowParticle, random);
            
            // Layer 3: Orbiting sphere of energy
            spawnOrbitingRing(zaevorath, progress, animTick, glowParticle, glowParticleShort);
            
            // Layer 4: Central upward beam
            spawnUpwardBeam(zaevorath, progress, animTick, glowParticle, glowParticleShort, random);
        }
        
        // Cast phase: ticks 66-85
        if (animTick > 65 && animTick <= 85) {
            // The two phase conditions don't overlap, so each tick spawns only one phase. Ticks
            // above 85 spawn nothing.
            var castParticle = new GlowingEnchantmentParticleOptions(color, 0.17f, false, 18);
            var castParticleShort = new GlowingEnchantmentParticleOptions(color, 0.14f, false, 12);
            spawnCastAnimation(zaevorath, animTick, castParticle, castParticleShort, random);
        }
    }

    /**
     * Layer 1: Expanding ground ring that pulses and grows
     */
    private static void spawnGroundRing(ZaevorathBossEntity zaevorath, double progress,
                                        int animTick, ParticleOptions particle, ParticleOptions shortParticle, RandomSource random) {
        // Outer ring expanding from 4 to 13 blocks
        double ringRadius = 4.0 + progress * 9.0;
        // The sine pulse adds up to ±0.7 blocks. At full progress the outer radius therefore
        // swings between 12.3 and 13.7.
        double pulse = Math.sin(animTick * 0.4) * 0.7;
        ringRadius += pulse;

        // The count is 24 plus floor(progress × 18). That gives 24 at tick 1, 33 at progress 0.5
        // and 42 at progress 1.
        int particlesInRing = 24 + (int)(progress * 18); // Gets denser over time
        for (int i = 0; i < particlesInRing; i++) {
            // Angles are evenly spaced and have no time offset, so the outer ring pulses but does
            // not rotate.
            double angle = (i / (double) particlesInRing) * Math.PI * 2;
            double x = zaevorath.m_20185_() + ringRadius * Math.cos(angle);
            double z = zaevorath.m_20189_() + ringRadius * Math.sin(angle);
            double y = zaevorath.m_20186_() + 0.1;

            // Each particle gets its own random upward speed between 0.04 and 0.09.
            double velY = 0.04 + random.m_188500_() * 0.05; // Gentle upward
            
            MagicManager.spawnParticles(zaevorath.m_9236_(), 
                particle,
                x, y, z, 1, 0, velY, 0, 0.1, true);
        }
        
        // Inner ring that appears after 30% progress
        if (progress > 0.3) {
            // progress > 0.3 first holds at tick 21, where it is 20/64 = 0.3125. From there the
            // inner radius grows from about 4.25 to 7 blocks.
            double innerRadius = 3.0 + progress * 4.0;
            // The offset is subtracted, so this ring turns at 0.12 radians per tick while the
            // outer ring stays still.
            double rotationOffset = animTick * 0.12;
            
            int innerCount = 14 + (int)(progress * 10);
            for (int i = 0; i < innerCount; i++) {
                double angle = (i / (double) innerCount) * Math.PI * 2 - rotationOffset;
                double x = zaevorath.m_20185_() + innerRadius * Math.cos(angle);
                double z = zaevorath.m_20189_() + innerRadius * Math.sin(angle);
                double y = zaevorath.m_20186_() + 0.15;
                
                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    shortParticle,
                    x, y, z, 1, 0, 0.03, 0, 0.08, true);
            }
        }
    }

    /**
     * Layer 2: Multiple rising energy streams/pillars
     */
    private static void spawnRisingStreaks(ZaevorathBossEntity zaevorath, double progress,
                                          int animTick, ParticleOptions particle, RandomSource random) {
        // Progress reaches 0.2 at tick 14 (13/64 ≈ 0.203), so streaks first appear then.
        if (progress < 0.2) return; // Start after initial buildup
        
        // floor(progress × 4) adds 0 to 4 streaks, and the full 8 appear only when progress
        // reaches 1.
        int streakCount = 4 + (int)(progress * 4); // 4-8 streaks rising from ground
        double streakRadius = 5.0 + progress * 6.0;
        double maxHeight = 6.0 + progress * 17.0; // Rise higher over time
        
        for (int s = 0; s < streakCount; s++) {
            // All streaks share an angle offset that grows 0.06 radians per tick, so the ring of
            // streaks slowly rotates.
            double baseAngle = (s / (double) streakCount) * Math.PI * 2 + animTick * 0.06;
            double x = zaevorath.m_20185_() + streakRadius * Math.cos(baseAngle);
            double z = zaevorath.m_20189_() + streakRadius * Math.sin(baseAngle);
            
            // Create particles at different heights in the stream
            double segmentTop = maxHeight * (animTick % 10 / 10.0 + progress); // Animated rising motion
            // The cap keeps a streak within maxHeight. At progress 1 it is 23 blocks, or 19 points
            // spaced 1.2 apart.
            int heightSteps = (int)(Math.min(segmentTop, maxHeight) / 1.2);
            
            for (int h = 0; h < heightSteps; h++) {
                double y = zaevorath.m_20186_() + h * 1.2;
                
                // Slight spiral motion as it rises
                double wobble = Math.sin(h * 0.8 + animTick * 0.15) * 0.4;
                
                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    particle,
                    x + wobble, y, z + wobble, 1, 0, 0.05 + random.m_188500_() * 0.04, 0, 0.12, true);
            }
        }
    }

    /**
     * Layer 3: Orbiting energy ring at mid-height
     */
    private static void spawnOrbitingRing(ZaevorathBossEntity zaevorath, double progress,
                                         int animTick, ParticleOptions particle, ParticleOptions shortParticle) {
        double orbitRadius = 6.0 + progress * 4.0;
        // The speed is in radians per tick, going from 0.08 at the start to 0.18 at full progress.
        double orbitSpeed = 0.08 + progress * 0.1; // Speeds up
        double tiltAngle = Math.PI / 6; // 30-degree tilt
        double verticalCenter = 4.0 + progress * 3.0; // Rises up as it builds
        
        int orbitParticles = 26 + (int)(progress * 14);
        for (int i = 0; i < orbitParticles; i++) {
            double angle = (i / (double) orbitParticles) * Math.PI * 2 + animTick * orbitSpeed;
            
            // Create tilted orbit
            double flatX = orbitRadius * Math.cos(angle);
            double flatZ = orbitRadius * Math.sin(angle);
            // The sine of 30° is 0.5, so y swings by half the radius and z is scaled by cos 30° ≈
            // 0.866. This makes an approximately tilted circle. At progress 0 the radius is 6, so
            // y ranges ±3 around 4 blocks up.
            double flatY = orbitRadius * Math.sin(angle) * Math.sin(tiltAngle);
            
            double x = zaevorath.m_20185_() + flatX;
            double y = zaevorath.m_20186_() + verticalCenter + flatY;
            double z = zaevorath.m_20189_() + flatZ * Math.cos(tiltAngle);
            
            MagicManager.spawnParticles(zaevorath.m_9236_(), 
                particle,
                x, y, z, 1, 0, 0, 0, 0.15, true);
        }
        
        // Add second smaller orbit rotating opposite direction (appears later)
        if (progress > 0.5) {
            double innerOrbitRadius = 4.0 + progress * 2.0;
            int innerCount = 18 + (int)(progress * 10);
            
            for (int i = 0; i < innerCount; i++) {
                // The negative sign and the factor of 1.3 make this orbit turn the opposite way
                // and faster than the outer one.
                double angle = (i / (double) innerCount) * Math.PI * 2 - animTick * orbitSpeed * 1.3;
                
                double x = zaevorath.m_20185_() + innerOrbitRadius * Math.cos(angle);
                // The inner orbit sits 2 blocks above the outer orbit's centre and rises and falls
                // by 0.3 × its radius.
                double y = zaevorath.m_20186_() + verticalCenter + 2.0 + innerOrbitRadius * 0.3 * Math.sin(angle);
                double z = zaevorath.m_20189_() + innerOrbitRadius * Math.sin(angle);
                
                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    shortParticle,
                    x, y, z, 1, 0, 0, 0, 0.1, true);
            }
        }
    }

    /**
     * Layer 4: Central upward beam that intensifies
     */
    private static void spawnUpwardBeam(ZaevorathBossEntity zaevorath, double progress,
                                       int animTick, ParticleOptions particle, ParticleOptions shortParticle, RandomSource random) {
        // The beam starts at tick 27, where progress is 26/64 ≈ 0.406.
        if (progress < 0.4) return; // Beam appears after 40% progress
        
        // This rescales progress 0.4–1.0 to 0–1, so the beam grows from nothing to its full height
        // over ticks 27 to 65.
        double beamProgress = (progress - 0.4) / 0.6; // Normalize to 0-1 for beam phase
        double beamHeight = beamProgress * 21.0;
        // At full height the beam is 21 blocks and holds floor(21 / 1.2) = 17 points.
        int segments = (int)(beamHeight / 1.2);
        
        // Create spiraling beam going upward
        for (int s = 0; s < segments; s++) {
            double y = zaevorath.m_20186_() + s * 1.2;
            double wobbleAngle = s * 0.5 + animTick * 0.2;
            // The radius tapers from 0.6 at the base. With height 21 the top point (s = 16) has
            // radius 0.6 − 16/22 × 0.5 ≈ 0.24.
            double wobbleRadius = 0.6 - (s / (double)(beamHeight + 1)) * 0.5; // Tapers as it goes up
            
            double x = zaevorath.m_20185_() + wobbleRadius * Math.cos(wobbleAngle);
            double z = zaevorath.m_20189_() + wobbleRadius * Math.sin(wobbleAngle);
            
            // Varying intensity along beam
            if (s % 2 == 0) {
                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    particle,
                    x, y, z, 1, 0, 0.06, 0, 0.1, true);
            } else {
                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    shortParticle,
                    x, y, z, 1, 0, 0.05, 0, 0.08, true);
            }
        }
        
        // Add some scattered particles at the top of the beam
        if (beamProgress > 0.7 && random.m_188503_(3) == 0) {
            // Sparks use the beam height itself rather than the top point's y, so they sit at or
            // just above the highest segment.
            double tipY = zaevorath.m_20186_() + beamHeight;
            for (int i = 0; i < 4; i++) {
                double sparkX = zaevorath.m_20185_() + (random.m_188500_() - 0.5) * 2.5;
                double sparkZ = zaevorath.m_20189_() + (random.m_188500_() - 0.5) * 2.5;
                
                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    particle,
                    sparkX, tipY, sparkZ, 1, (random.m_188500_() - 0.5) * 0.12, 0.09, 
                    (random.m_188500_() - 0.5) * 0.12, 0.15, true);
            }
        }
    }

    /**
     * Cast phase visual effects
     */
    private static void spawnCastAnimation(ZaevorathBossEntity zaevorath, int animTick, 
                                          ParticleOptions particle, ParticleOptions shortParticle, RandomSource random) {
        // Cast animation: ticks 66-85 (20 ticks)
        double castProgress = (animTick - 65) / 20.0; // 0 to 1
        
        // Effect 1: Energy implosion collapsing inward
        double collapsingRadius = 13.0 * (1.0 - castProgress); // Collapsing inward
        // The radius shrinks from 12.35 at tick 66 to 0 at tick 85. The 0.5 cutoff skips the ring
        // only at tick 85.
        if (collapsingRadius > 0.5) {
            int ringCount = 30;
            for (int i = 0; i < ringCount; i++) {
                double angle = (i / (double) ringCount) * Math.PI * 2 + animTick * 0.2;
                double x = zaevorath.m_20185_() + collapsingRadius * Math.cos(angle);
                double z = zaevorath.m_20189_() + collapsingRadius * Math.sin(angle);
                double y = zaevorath.m_20186_() + 0.2;
                
                // Inward velocity toward center
                double velX = (zaevorath.m_20185_() - x) * 0.04;
                double velZ = (zaevorath.m_20189_() - z) * 0.04;
                double velY = 0.08 + castProgress * 0.12;
                
                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    particle, x, y, z, 1, velX, velY, velZ, 0.1, true);
            }
        }
        
        // Effect 2: Orbital ring rising above the boss (throughout cast)
        double orbitRadius = 10.0 * (1.0 - castProgress * 0.8); // Contracts slightly
        double orbitSpeed = 0.25 + castProgress * 0.3; // Speeds up
        int orbitCount = 22;
        for (int i = 0; i < orbitCount; i++) {
            double angle = (i / (double) orbitCount) * Math.PI * 2 + animTick * orbitSpeed;
            double x = zaevorath.m_20185_() + orbitRadius * Math.cos(angle);
            double z = zaevorath.m_20189_() + orbitRadius * Math.sin(angle);
            double y = zaevorath.m_20186_() + 4.0 + castProgress * 10.0;
            
            // Converge toward the boss's center
            double targetX = zaevorath.m_20185_();
            double targetZ = zaevorath.m_20189_();
            double velX = (targetX - x) * 0.05;
            double velZ = (targetZ - z) * 0.05;
            double velY = 0.12 + castProgress * 0.18;
            
            MagicManager.spawnParticles(zaevorath.m_9236_(), 
                particle, x, y, z, 1, velX, velY, velZ, 0.12, true);
        }
        
        // Effect 3: Inner spiral aggressive upward stream (throughout cast)
        int beamSegments = 18;
        for (int s = 0; s < beamSegments; s++) {
            double y = zaevorath.m_20186_() + s * 1.2;
            double wobbleAngle = s * 0.5 + animTick * 0.35;
            double wobbleRadius = 0.6 * (1.0 - castProgress * 0.7);
            
            double x = zaevorath.m_20185_() + wobbleRadius * Math.cos(wobbleAngle);
            double z = zaevorath.m_20189_() + wobbleRadius * Math.sin(wobbleAngle);
            
            MagicManager.spawnParticles(zaevorath.m_9236_(), 
                (s % 2 == 0) ? particle : shortParticle,
                x, y, z, 1, 0, 0.07 + castProgress * 0.05, 0, 0.12, true);
        }
        
        // Effect 4: Portal opening at top
        if (castProgress > 0.5) {
            double burstProgress = (castProgress - 0.5) / 0.5; // Starts at half-way
            // The portal sits at 21 blocks, the same height as the fully grown charge beam.
            double portalY = zaevorath.m_20186_() + 21.0;
            
            // Portal ring at top
            int burstCount = 12 + (int)(burstProgress * 16);
            for (int i = 0; i < burstCount; i++) {
                double angle = (i / (double) burstCount) * Math.PI * 2 + animTick * 0.15;
                double burstRadius = 2.0 + burstProgress * 8.0; // Expands
                double x = zaevorath.m_20185_() + burstRadius * Math.cos(angle);
                double z = zaevorath.m_20189_() + burstRadius * Math.sin(angle);

                // Particles expand outward and gently rise/fall
                double velX = Math.cos(angle) * (0.08 + burstProgress * 0.1);
                double velZ = Math.sin(angle) * (0.08 + burstProgress * 0.1);
                double velY = (random.m_188500_() - 0.5) * 0.06;

                MagicManager.spawnParticles(zaevorath.m_9236_(), 
                    particle, x, portalY, z, 1, velX, velY, velZ, 0.15, true);
            }
            
            // Add some gentle sparkles
            if (random.m_188503_(2) == 0) {
                for (int i = 0; i < 3; i++) {
                    double sparkX = zaevorath.m_20185_() + (random.m_188500_() - 0.5) * 3.0;
                    double sparkZ = zaevorath.m_20189_() + (random.m_188500_() - 0.5) * 3.0;

                    MagicManager.spawnParticles(zaevorath.m_9236_(), 
                        shortParticle, sparkX, portalY, sparkZ, 1, 
                        (random.m_188500_() - 0.5) * 0.15, (random.m_188500_() - 0.5) * 0.1, 
                        (random.m_188500_() - 0.5) * 0.15, 0.18, true);
                }
            }
        }
    }
}
