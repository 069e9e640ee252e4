package com.ralberex.traveloptics.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Provides Echo rating tooltip display with smooth flowing wave gradient effect.
 */
public class EchoRatingTooltipHelper {
    private static final int COLOR_1_A = 0x888888;  // Gray
    private static final int COLOR_1_B = 0xAAAAAA;  // Light gray
    private static final int COLOR_2_A = 0x55FF55;  // Green
    private static final int COLOR_2_B = 0x88FF88;  // Light green
    private static final int COLOR_3_A = 0x5555FF;  // Blue
    private static final int COLOR_3_B = 0x8888FF;  // Light blue
    private static final int COLOR_4_A = 0xBB44FF;  // Purple
    private static final int COLOR_4_B = 0xDD99FF;  // Light purple
    private static final int COLOR_5_A = 0xFFAA00;  // Orange
    private static final int COLOR_5_B = 0xFFFF55;  // Yellow
    private static final int COLOR_6_A = 0xFF2222;  // Red
    private static final int COLOR_6_B = 0xFF8888;  // Light red

    /**
     * Build rating line with smooth wave gradient animation
     *
     * @param stars Number of stars filled (1-6)
     * @param rating The numeric rating value
     * @return MutableComponent with animated color gradient
     */
    public static MutableComponent buildRatingLine(int stars, float rating) {
        String filled = "★";
        String empty = "☆";
        // String.format uses the default locale, so the decimal separator can be a comma.
        // buildShine emits the leading space uncolored.
        String ratingText = String.format(" %.1f", rating);

        // Any stars value outside 1 to 6, including 0, shows six empty stars in the gray palette.
        return switch (stars) {
            case 1 -> buildShine(filled.repeat(1) + empty.repeat(5), ratingText, COLOR_1_A, COLOR_1_B, 5000);
            case 2 -> buildShine(filled.repeat(2) + empty.repeat(4), ratingText, COLOR_2_A, COLOR_2_B, 4500);
            case 3 -> buildShine(filled.repeat(3) + empty.repeat(3), ratingText, COLOR_3_A, COLOR_3_B, 4000);
            // Higher tiers get shorter periods, so the shimmer speeds up from 5000 ms at one star
            // to 1400 ms at six.
            case 4 -> buildShine(filled.repeat(4) + empty.repeat(2), ratingText, COLOR_4_A, COLOR_4_B, 2800);
            case 5 -> buildShine(filled.repeat(5) + empty.repeat(1), ratingText, COLOR_5_A, COLOR_5_B, 2000);
            case 6 -> buildShine(filled.repeat(6), ratingText, COLOR_6_A, COLOR_6_B, 1400);
            default -> buildShine(empty.repeat(6), ratingText, COLOR_1_A, COLOR_1_B, 5000);
        };
    }

    /**
     * Build smooth flowing wave gradient animation like aquatic rarity
     */
    private static MutableComponent buildShine(String stars, String ratingText, int colorA, int colorB, int periodMs) {
        MutableComponent result = Component.m_237113_("");
        long currentTime = System.currentTimeMillis();
        // Phase in [0,1) that restarts every periodMs milliseconds.
        float waveTime = (float)(currentTime % periodMs) / periodMs;
        
        String full = stars + ratingText;
        int length = full.length();
        
        for (int i = 0; i < length; i++) {
            char c = full.charAt(i);
            // Spaces get no color but still count in length and i, so the wave spans the whole
            // line, gap included.
            if (c == ' ') {
                result.m_7220_(Component.m_237113_(" "));
                continue;
            }
            
            float t = getSmoothWave(i, length, waveTime);
            result.m_7220_(
                Component.m_237113_(String.valueOf(c))
                    .m_6270_(Style.f_131099_.m_178520_(interpolateColor(colorA, colorB, t)))
            );
        }
        
        return result;
    }

    /**
     * Calculate smooth wave value between 0 and 1
     */
    private static float getSmoothWave(int i, int length, float waveTime) {
        float charPos = (float)i / Math.max(1, length - 1);
        // Subtracting the phase moves the pattern toward the end of the line as time advances.
        // Before the wrap, wavePos lies in (-1, 1]. The -π/2 shift below maps wavePos 0 to colorA
        // and 0.5 to colorB.
        float wavePos = charPos - waveTime;
        
        // Handle wrapping around
        if (wavePos < 0) wavePos += 1.0f;
        
        // Smooth sine wave from 0 to 1
        return (float)(Math.sin(wavePos * Math.PI * 2.0 - Math.PI / 2.0) * 0.5 + 0.5);
    }

    /**
     * Interpolate between two RGB colors
     */
    private static int interpolateColor(int color1, int color2, float ratio) {
        ratio = Math.max(0.0f, Math.min(1.0f, ratio));
        
        // Each channel is truncated toward zero, so 0x55 to 0x88 at ratio 0.5 gives 0x6E.
        int r = (int)(((color1 >> 16) & 0xFF) + (((color2 >> 16) & 0xFF) - ((color1 >> 16) & 0xFF)) * ratio);
        int g = (int)(((color1 >> 8) & 0xFF) + (((color2 >> 8) & 0xFF) - ((color1 >> 8) & 0xFF)) * ratio);
        int b = (int)((color1 & 0xFF) + ((color2 & 0xFF) - (color1 & 0xFF)) * ratio);
        
        return (r << 16) | (g << 8) | b;
    }
}
