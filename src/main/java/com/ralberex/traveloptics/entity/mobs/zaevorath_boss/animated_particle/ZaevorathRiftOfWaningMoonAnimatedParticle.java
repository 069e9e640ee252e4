/*
 * Spawns the glowing particle visuals for a boss's rift attack, driven by an animation tick that
 * the caller advances. riftChargeAnimation is the only public entry point. It returns early when
 * f_46443_ is set on m_9236_(). For ticks up to 65 it builds three particle options and passes
 * them to four charge helpers, each of which derives its own sub-progress from the shared 0–1
 * progress value. Ticks 66 to 85 run the launch burst instead. Every position is offset from the
 * boss's m_20185_, m_20186_ and m_20189_ values, so the effects follow the boss as it moves.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.animated_particle;

import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

public class ZaevorathRiftOfWaningMoonAnimatedParticle {

    /**
     * Three colour tints shared by every helper; each helper picks between them by loop-index
     * parity (for example i % 4 or s % 3).
     */
    private static final Vector3f COLOR_DARK   = TOGeneralUtils.hexToVector3f(0xafaed7);
    private static final Vector3f COLOR_MEDIUM = TOGeneralUtils.hexToVector3f(0xcfcbe4);
    private static final Vector3f COLOR_LIGHT  = TOGeneralUtils.hexToVector3f(0xf1ead1);

    // PORTAL_Y: portal height above the boss's feet
    private static final double PORTAL_Y = 21.0;

    /**
     * Charge animation for the Rift of the Waning Moon portal (ticks up to 65),
     * followed by the wave launch burst (ticks 66 to 85). Server side only.
     */
    public static void riftChargeAnimation(ZaevorathBossEntity zaevorath, int animTick) {
        // Nothing spawns while f_46443_ is true, and no random values are drawn in that case.
        if (zaevorath.m_9236_().f_46443_) return;
        RandomSource random = zaevorath.m_217043_();

        if (animTick <= 65) {
            // Maps tick 1 to 0.0 and tick 65 to 1.0, so tick 33 gives 32/64 = 0.5; Math.min caps
            // the value at 1.
            double progress = Math.min(1.0, (animTick - 1) / 64.0);

            // The options are rebuilt on every call, and their last arguments here (10, 7, 5) are
            // smaller than the burst's (18, 12, 8).
            ParticleOptions dark   = new GlowingEnchantmentParticleOptions(COLOR_DARK,   0.17f, false, 10);
            ParticleOptions medium = new GlowingEnchantmentParticleOptions(COLOR_MEDIUM, 0.13f, false, 7);
            ParticleOptions light  = new GlowingEnchantmentParticleOptions(COLOR_LIGHT,  0.10f, false, 5);

            // The four helpers share the same progress and tick but gate themselves differently:
            // the curtain and vortex always run, the arcs start at 0.20 and the rings at 0.35.
            spawnDescendingCurtain(zaevorath, progress, animTick, dark, medium, random);
            spawnPortalVortex(zaevorath, progress, animTick, dark, medium);
            spawnGravitationalArcs(zaevorath, progress, animTick, medium, light, random);
            spawnMidAirTidalRings(zaevorath, progress, animTick, dark, medium);
        }

        // This range is disjoint from the charge range, so any tick runs either the charge helpers
        // or the burst, never both; ticks above 85 spawn nothing.
        if (animTick > 65 && animTick <= 85) {
            ParticleOptions dark   = new GlowingEnchantmentParticleOptions(COLOR_DARK,   0.17f, false, 18);
            ParticleOptions medium = new GlowingEnchantmentParticleOptions(COLOR_MEDIUM, 0.14f, false, 12);
            ParticleOptions light  = new GlowingEnchantmentParticleOptions(COLOR_LIGHT,  0.11f, false, 8);

            spawnWaveLaunchBurst(zaevorath, animTick, dark, medium, light, random);
        }
    }

    /**
     * Gravitational arcs — particles travel outward along parabolic arcs
     * around the boss.
     */
    private static void spawnGravitationalArcs(ZaevorathBossEntity zaevorath, double progress,
                                                int animTick, ParticleOptions medium,
                                                ParticleOptions light, RandomSource random) {
        // Arcs only start once progress reaches 20%
        if (progress < 0.20) return;
        // Rescales progress 0.20–1.0 onto 0–1; for example, progress 0.6 gives arcProgress 0.5,
        // which means 6 arcs, a midHeight of 11 and 12 steps per arc.
        double arcProgress = (progress - 0.20) / 0.80;

        int arcCount    = 4 + (int)(arcProgress * 4);
        double midHeight = 8.0 + arcProgress * 6.0;

        for (int a = 0; a < arcCount; a++) {
            double arcBaseAngle = ((double) a / arcCount) * Math.PI * 2 + animTick * 0.04;
            double arcStartRadius = 3.0 + arcProgress * 5.0;

            // The step count is recomputed in both the loop bound and t, and it grows from 8 to 16
            // as arcProgress rises.
            for (int s = 0; s < 8 + (int)(arcProgress * 8); s++) {
                double t      = (double) s / (8 + (int)(arcProgress * 8)); // 0→1 along arc
                double radius = arcStartRadius + t * (8.0 + arcProgress * 10.0);
                // Parabolic arc: peaks at midHeight at t=0.5
                double heightAlongArc = midHeight * (1.0 - Math.pow(t - 0.5, 2) * 2.0);
                double angle  = arcBaseAngle + t * 0.4;
                double x      = zaevorath.m_20185_() + radius * Math.cos(angle);
                double z      = zaevorath.m_20189_() + radius * Math.sin(angle);
                // The parabola factor at t = 0 is 1 − 0.25·2 = 0.5, so each arc starts at half of
                // midHeight and peaks at midHeight when t is 0.5.
                double y      = zaevorath.m_20186_() + Math.max(0.1, heightAlongArc);
                double velX   = Math.cos(angle) * 0.04;
                double velZ   = Math.sin(angle) * 0.04;
                // velY is positive for the first half of each arc and negative for the second,
                // matching the parabola's rise and fall.
                double velY   = (0.5 - t) * 0.06; // rises then falls
                // Every third step, starting with the first, uses the light tint.
                ParticleOptions p = (s % 3 == 0) ? light : medium;
                MagicManager.spawnParticles(zaevorath.m_9236_(), p,
                    x, y, z, 1, velX, velY, velZ, 0.09, true);
            }
        }
    }

    /**
     * Mid-air tidal rings — horizontal rings at several heights, alternating
     * spin direction and expanding with progress.
     */
    private static void spawnMidAirTidalRings(ZaevorathBossEntity zaevorath, double progress,
                                               int animTick, ParticleOptions dark,
                                               ParticleOptions medium) {
        if (progress < 0.35) return;
        // Rescales progress 0.35–1.0 onto 0–1, so the layer count grows from 2 to 5.
        double ringProgress = (progress - 0.35) / 0.65;

        int ringLayers     = 2 + (int)(ringProgress * 3);
        for (int layer = 0; layer < ringLayers; layer++) {
            double layerT      = (double) layer / ringLayers;
            // layerT never reaches 1; with 5 layers the heights are 4, 7.4, 10.8, 14.2 and 17.6.
            double layerHeight = 4.0 + layerT * 17.0; // 4 to 21 blocks up
            double layerRadius = 4.0 + ringProgress * 9.0 + layerT * 3.0;
            // Even layers spin one way and odd layers the other, because spinOffset changes sign
            // by layer parity.
            double spinDir     = (layer % 2 == 0) ? 1.0 : -1.0;
            double spinOffset  = animTick * 0.09 * spinDir;

            int ringParticleCount = 20 + (int)(ringProgress * 14);
            for (int i = 0; i < ringParticleCount; i++) {
                double angle = ((double) i / ringParticleCount) * Math.PI * 2 + spinOffset;
                double x     = zaevorath.m_20185_() + layerRadius * Math.cos(angle);
                double z     = zaevorath.m_20189_() + layerRadius * Math.sin(angle);
                // The angle·3 term adds three ±0.6 ripples around each ring, and these drift with
                // the tick.
                double y     = zaevorath.m_20186_() + layerHeight + Math.sin(angle * 3 + animTick * 0.1) * 0.6;
                ParticleOptions p = (i % 4 == 0) ? dark : medium;
                MagicManager.spawnParticles(zaevorath.m_9236_(), p,
                    x, y, z, 1, 0.0, 0.0, 0.0, 0.11, true);
            }
        }
    }

    private static void spawnDescendingCurtain(ZaevorathBossEntity zaevorath, double progress,
                                                int animTick, ParticleOptions dark,
                                                ParticleOptions medium, RandomSource random) {
        // Strands hang from 21 above the boss, the shared PORTAL_Y, which is also the vortex
        // height.
        double portalY = zaevorath.m_20186_() + PORTAL_Y;
        int curtainCount = 6 + (int)(progress * 6);
        // Radius expands with progress
        double curtainRadius = 6.0 + progress * 14.0;

        for (int c = 0; c < curtainCount; c++) {
            double baseAngle = ((double) c / curtainCount) * Math.PI * 2 + animTick * 0.03;
            double x = zaevorath.m_20185_() + curtainRadius * Math.cos(baseAngle);
            double z = zaevorath.m_20189_() + curtainRadius * Math.sin(baseAngle);

            int strandHeight = 6 + (int)(progress * 14);
            for (int h = 0; h < strandHeight; h++) {
                // The modulo wraps each point back to the portal after it falls 23 blocks; for
                // example, tick 10 with h 0 gives an offset of 6, so y is portalY − 6.
                double heightOffset = ((animTick * 0.6) + h * 1.4) % 23.0;
                double y = portalY - heightOffset;
                // Offsets between 21 and 23 would land below the boss's m_20186_ level, so those
                // points are skipped rather than clamped.
                if (y < zaevorath.m_20186_()) continue;

                // Adding c shifts the wobble phase per strand, so neighbouring strands do not sway
                // in step.
                double wobble = Math.sin(h * 0.7 + animTick * 0.12 + c) * 0.30;

                ParticleOptions p = (h % 3 == 0) ? dark : medium;
                MagicManager.spawnParticles(zaevorath.m_9236_(), p,
                    x + wobble, y, z + wobble,
                    1, 0.0, -0.07 - random.m_188500_() * 0.04, 0.0, 0.09, true);
            }
        }
    }

    private static void spawnPortalVortex(ZaevorathBossEntity zaevorath, double progress,
                                           int animTick, ParticleOptions dark,
                                           ParticleOptions medium) {
        double portalY = zaevorath.m_20186_() + PORTAL_Y;
        // Progress widens the inner radius from 3 to 8 and raises the spin speed from 0.18 to 0.32
        // radians per tick.
        double vortexRadius = 3.0 + progress * 5.0;
        double spinSpeed    = 0.18 + progress * 0.14;

        int vortexCount = 22 + (int)(progress * 18);

        // Inner vortex spiralling inward
        for (int i = 0; i < vortexCount; i++) {
            double angle     = ((double) i / vortexCount) * Math.PI * 2 + animTick * spinSpeed;
            // The fraction f = (tick·0.08 + i/n) mod 1 shrinks the radius to 40% as f approaches
            // 1, then snaps it back to full; for example, tick 10 with i 0 gives f 0.8 and a
            // radius of 0.52·vortexRadius.
            double spiralIn  = vortexRadius * (1.0 - ((animTick * 0.08 + (double) i / vortexCount) % 1.0) * 0.6);
            double x         = zaevorath.m_20185_() + spiralIn * Math.cos(angle);
            double z         = zaevorath.m_20189_() + spiralIn * Math.sin(angle);
            double y         = portalY + Math.sin(angle * 2 + animTick * 0.10) * 1.2;
            ParticleOptions  p = (i % 5 == 0) ? dark : medium;
            MagicManager.spawnParticles(zaevorath.m_9236_(), p,
                x, y, z, 1, 0.0, 0.0, 0.0, 0.12, true);
        }

        // The outer ring appears only after about tick 21, where progress first exceeds 0.30.
        if (progress > 0.30) {
            // Counter-rotating outer ring
            double outerRadius = vortexRadius + 4.0 + progress * 4.0;
            int outerCount = 18 + (int)(progress * 12);

            for (int i = 0; i < outerCount; i++) {
                // Subtracting the tick term at 0.7 of spinSpeed makes this ring turn against the
                // inner vortex, and more slowly.
                double angle  = ((double) i / outerCount) * Math.PI * 2 - animTick * spinSpeed * 0.7;
                double x      = zaevorath.m_20185_() + outerRadius * Math.cos(angle);
                double z      = zaevorath.m_20189_() + outerRadius * Math.sin(angle);
                double y      = portalY + Math.cos(angle + animTick * 0.08) * 1.8;

                MagicManager.spawnParticles(zaevorath.m_9236_(), dark,
                    x, y, z, 1, 0.0, 0.0, 0.0, 0.10, true);
            }
        }
    }

    private static void spawnWaveLaunchBurst(ZaevorathBossEntity zaevorath, int animTick,
                                              ParticleOptions dark, ParticleOptions medium,
                                              ParticleOptions light, RandomSource random) {
        // Tick 66 gives 0.05 and tick 85 gives 1.0, so the burst's rings expand across these 20
        // ticks.
        double castProgress = (animTick - 65) / 20.0;
        double portalY      = zaevorath.m_20186_() + PORTAL_Y;

        // Multi-axis expanding rings — gives the wave a 3D layered feel
        int heightLayers = 5;
        for (int layer = 0; layer < heightLayers; layer++) {
            double layerT      = (double) layer / heightLayers;
            // Layer heights are 0, 4.2, 8.4, 12.6 and 16.8, and each higher layer widens faster.
            double layerHeight = layerT * 21.0;
            double expandRadius = 3.0 + castProgress * (12.0 + layerT * 10.0);
            // Spin speed increases with height, and its direction alternates by layer parity.
            double spinOffset   = animTick * (0.15 + layerT * 0.08) * (layer % 2 == 0 ? 1 : -1);

            int layerCount = 20 + (int)(castProgress * 16);
            for (int i = 0; i < layerCount; i++) {
                double angle = ((double) i / layerCount) * Math.PI * 2 + spinOffset;
                double x     = zaevorath.m_20185_() + expandRadius * Math.cos(angle);
                double z     = zaevorath.m_20189_() + expandRadius * Math.sin(angle);
                double y     = zaevorath.m_20186_() + layerHeight;

                double velX  = Math.cos(angle) * (0.06 + castProgress * 0.08);
                double velZ  = Math.sin(angle) * (0.06 + castProgress * 0.08);
                // Layers 0–2 (layerT up to 0.4) get a slight downward velY and layers 3–4 an
                // upward one.
                double velY  = (layerT - 0.5) * 0.04;

                // Layers 0 and 3 are dark, layers 1 and 4 are medium, and layer 2 is light.
                ParticleOptions p = (layer % 3 == 0) ? dark : (layer % 3 == 1 ? medium : light);
                MagicManager.spawnParticles(zaevorath.m_9236_(), p,
                    x, y, z, 1, velX, velY, velZ, 0.10, true);
            }
        }

        // Ring at portal height — particles drift outward and downward
        double edgeRadius = 14.0 + Math.sin(animTick * 0.4) * 3.0;
        // The edge radius pulses between 11 and 17 with sin(tick·0.4), and the count grows from 24
        // to 36.
        int edgeCount = 24 + (int)(castProgress * 12);
        for (int i = 0; i < edgeCount; i++) {
            double angle = ((double) i / edgeCount) * Math.PI * 2 + animTick * 0.20;
            double x     = zaevorath.m_20185_() + edgeRadius * Math.cos(angle);
            double z     = zaevorath.m_20189_() + edgeRadius * Math.sin(angle);
            double velX  = Math.cos(angle) * 0.05;
            double velZ  = Math.sin(angle) * 0.05;
            // Each particle gets an independent random downward speed between 0.05 and 0.11, so
            // the ring sheds unevenly.
            double velY  = -0.05 - random.m_188500_() * 0.06;
            MagicManager.spawnParticles(zaevorath.m_9236_(), dark,
                x, portalY, z, 1, velX, velY, velZ, 0.11, true);
        }

        // Scatter — random sparks falling outward during the second half of the cast
        if (castProgress > 0.50) {
            // castProgress first exceeds 0.5 at tick 76 (11/20 = 0.55), so the scatter runs on
            // ticks 76–85, growing to 22 sparks at tick 85.
            double cascadeProgress = (castProgress - 0.50) / 0.50;
            int cascadeCount = 8 + (int)(cascadeProgress * 14);
            for (int i = 0; i < cascadeCount; i++) {
                double angle  = random.m_188500_() * Math.PI * 2;
                // Positions are fully random per spark: radius 5 to 21 and height 4 to 21 above
                // the boss, so these draws vary from tick to tick.
                double radius = 5.0 + random.m_188500_() * 16.0;
                double x      = zaevorath.m_20185_() + radius * Math.cos(angle);
                double z      = zaevorath.m_20189_() + radius * Math.sin(angle);
                double startY = zaevorath.m_20186_() + 4.0 + random.m_188500_() * 17.0;
                double velX   = Math.cos(angle) * (0.04 + cascadeProgress * 0.06);
                double velZ   = Math.sin(angle) * (0.04 + cascadeProgress * 0.06);
                ParticleOptions p = random.m_188499_() ? medium : light;
                MagicManager.spawnParticles(zaevorath.m_9236_(), p,
                    x, startY, z, 1, velX, -0.10 - random.m_188500_() * 0.06, velZ, 0.10, true);
            }
        }
    }
}
