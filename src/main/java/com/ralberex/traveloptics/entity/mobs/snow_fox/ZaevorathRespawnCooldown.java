/*
 * Emits particles around a snow fox as an arc whose length follows the ratio of cooldown to
 * maxCooldown, rotated by an offset taken from m_46467_ of fox.m_9236_(). Rune-like marks sit on
 * some arc points, and a counter-rotating inner ring is added once the ratio drops below one half.
 * Three static particle styles colour the runes, the arc and the inner ring. Nothing is stored
 * between calls, so each call draws one full frame of particles.
 */
package com.ralberex.traveloptics.entity.mobs.snow_fox;

import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;

import net.minecraft.core.particles.ParticleOptions;

import org.joml.Vector3f;

public class ZaevorathRespawnCooldown {
    // Moon/lunar themed colors
    private static final ParticleOptions PALE_MOONLIGHT = new GlowingEnchantmentParticleOptions(
            new Vector3f(0.87451f, 0.835294f, 0.901961f), // #DFD5E6 - Pale off-white purple
            0.05f, false, 12);

    /**
     * Colours the main arc points, while PALE_MOONLIGHT marks runes and DEEP_VIOLET the inner
     * ring.
     */
    private static final ParticleOptions MID_LUNAR = new GlowingEnchantmentParticleOptions(
            new Vector3f(0.72549f, 0.741176f, 0.894118f), // #B9BDE4 - Soft periwinkle blue
            0.06f, false, 10);

    private static final ParticleOptions DEEP_VIOLET = new GlowingEnchantmentParticleOptions(
            new Vector3f(0.556863f, 0.552941f, 0.756863f), // #8E8DC1 - Muted royal violet
            0.06f, false, 10);

    public static void drawCooldownMoonCircle(
            SnowFoxEntity fox,
            boolean shouldShowParticle,
            int cooldown,
            int maxCooldown
    ) {
        // Returning here emits nothing, so callers can call every time and gate drawing with the
        // flag.
        if (!shouldShowParticle) return;

        float cooldownProgress = (float) cooldown / maxCooldown;
        // Radius is three times fox.m_20205_(), so the circle grows or shrinks with that value.
        float radius = fox.m_20205_() * 3.0F;
        float height = 0.1F;
        int totalPoints = 36;
        // Example: cooldown 45 of 100 gives progress 0.45 and round(16.2) = 16 of 36 points, an
        // arc of 160 degrees.
        int visiblePoints = Math.round(totalPoints * cooldownProgress);
        // Adding this same offset to every point rotates the whole arc together, advancing one
        // radian per 80 units of the m_46467_ value.
        double timeOffset = fox.m_9236_().m_46467_() / 80.0;

        for (int i = 0; i < visiblePoints; i++) {
            // Points keep a fixed 10-degree spacing (2π/36), so a smaller ratio shortens the arc
            // rather than thinning a full circle.
            double angle = 2 * Math.PI * i / totalPoints + timeOffset;
            double x = fox.m_20185_() + radius * Math.cos(angle);
            double z = fox.m_20189_() + radius * Math.sin(angle);
            double y = fox.m_20186_() + height;

            // Draw special runes at regular intervals
            if (i % 4 == 0) {
                // Vertical rune stem
                for (int j = 0; j < 3; j++) {
                    // At every fourth point (0, 4, 8, ...) three particles stack at 0.1, 0.25 and
                    // 0.4 above the fox's base, forming the rune stem.
                    double runeHeight = height + j * 0.15;
                    fox.m_9236_().m_6493_(
                            PALE_MOONLIGHT,
                            false,
                            x,
                            fox.m_20186_() + runeHeight,
                            z,
                            0, 0, 0
                    );
                }

                // Rune crossbar with more elaborate design
                if (i % 8 == 0) { // Every other main rune gets extra details
                    // Only points 0, 8, 16, ... get a mark 0.3 further out along the same radial
                    // direction, at ring height.
                    double runeLength = 0.3;
                    double outwardX = x + runeLength * Math.cos(angle);
                    double outwardZ = z + runeLength * Math.sin(angle);
                    fox.m_9236_().m_6493_(
                            PALE_MOONLIGHT,
                            false,
                            outwardX,
                            y,
                            outwardZ,
                            0, 0, 0
                    );
                    // Small side branches
                    double glyphAngle = angle + Math.PI/2;
                    // A quarter turn from the radial angle is the tangent, so these two particles
                    // sit 0.1 either side of the outward mark as a short crossbar.
                    double glyphX1 = outwardX + 0.1 * Math.cos(glyphAngle);
                    double glyphZ1 = outwardZ + 0.1 * Math.sin(glyphAngle);
                    double glyphX2 = outwardX - 0.1 * Math.cos(glyphAngle);
                    double glyphZ2 = outwardZ - 0.1 * Math.sin(glyphAngle);

                    fox.m_9236_().m_6493_(PALE_MOONLIGHT, false, glyphX1, y, glyphZ1, 0, 0, 0);
                    fox.m_9236_().m_6493_(PALE_MOONLIGHT, false, glyphX2, y, glyphZ2, 0, 0, 0);
                }
            }

            // Main moon circle particles with gentle twinkling effect
            double particleY = y + Math.sin((fox.m_9236_().m_46467_() + i * 2) / 10.0) * 0.03;
            // Each point bobs by at most 0.03 on a sine of the m_46467_ value plus twice its
            // index, so neighbours are out of phase and the arc ripples.
            fox.m_9236_().m_6493_(
                    MID_LUNAR,
                    false,
                    x,
                    particleY,
                    z,
                    0, 0, 0
            );
        }

        // Add new moon effect when less than half of the cooldown remains
        if (cooldownProgress < 0.5) {
            // Example: cooldown 40 of 100 gives 0.4, so a ring at 0.6 of the outer radius is drawn
            // at height 0.12.
            float innerRadius = radius * 0.6F;
            int innerPoints = 12;
            // The divisor 60 is smaller than the outer 80, so the inner ring also turns faster.
            double innerTimeOffset = -fox.m_9236_().m_46467_() / 60.0; // Counter-rotation

            // Unlike the outer arc, all 12 inner points are drawn whatever the progress, 30
            // degrees apart.
            for (int i = 0; i < innerPoints; i++) {
                double angle = 2 * Math.PI * i / innerPoints + innerTimeOffset;
                double x = fox.m_20185_() + innerRadius * Math.cos(angle);
                double z = fox.m_20189_() + innerRadius * Math.sin(angle);
                double y = fox.m_20186_() + height * 1.2;

                fox.m_9236_().m_6493_(
                        DEEP_VIOLET,
                        false,
                        x,
                        y,
                        z,
                        0, 0, 0
                );
            }
        }
    }
}
