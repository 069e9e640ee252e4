/*
 * Builds a chat component whose characters are each tinted between a pale lavender base and one of
 * three accent colors, picked from a 6000 ms wall-clock cycle. createSaeluneGradient gives every
 * character a small offset within the cycle. getSaeluneColor turns cycle time plus offset into an
 * accent and a blend amount, which interpolateColor applies.
 */
package com.ralberex.traveloptics.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Helper class for creating Saelune harmonious rotating color gradient for the "saelune" rarity tier
 */
public class SaeluneRarityColorHelper {
    // Define fixed colors for Saelune rarity
    private static final int LUNA = 0xB9BDE4;      // Pale lavender
    private static final int NATURE = 0x73D700;    // Green
    private static final int FIRE = 0xFF871D;      // Orange
    private static final int AQUA = 0x76D3F6;      // Light blue
    private static final long CYCLE_MS = 6000L;

    public static MutableComponent createSaeluneGradient(String text) {
        MutableComponent result = Component.m_237113_("");
        long currentTime = System.currentTimeMillis();
        float cycleTime = (currentTime % CYCLE_MS) / (float)CYCLE_MS;
        int length = text.length();
        
        for (int i = 0; i < length; i++) {
            // Position in 0..1; a one-character string divides by 1 and gets 0.
            float charOffset = (float)i / Math.max(1, length - 1);
            int color = getSaeluneColor(cycleTime, charOffset);
            result.m_7220_(Component.m_237113_(String.valueOf(text.charAt(i))).m_6270_(Style.f_131099_.m_178520_(color)));
        }
        return result;
    }

    private static int getSaeluneColor(float cycleTime, float charOffset) {
        // The whole text spans only 12% of the cycle, so neighbouring characters differ slightly.
        float shifted = (cycleTime + charOffset * 0.12f) % 1.0f;
        float segment = shifted * 3f;
        int elementIndex = (int)segment;
        // Example: shifted 0.5 gives segment 1.5, index 1 (FIRE) and t 0.5.
        float t = segment - elementIndex;
        // The sine rises from 0 to 1 and back within each third, so the color returns to lavender
        // where accents switch.
        float blend = Math.max(0f, Math.min(1f, (float)Math.sin(t * Math.PI)));
        // The segment is below 3, so the index is 0 to 2 already.
        int elementColor = switch (elementIndex % 3) {
            case 0 -> NATURE;
            case 1 -> FIRE;
            default -> AQUA;
        };
        // Scaling by 0.85 keeps at least 15% lavender even at the peak.
        return interpolateColor(LUNA, elementColor, blend * 0.85f);
    }

    private static int interpolateColor(int color1, int color2, float ratio) {
        ratio = Math.max(0.0f, Math.min(1.0f, ratio));
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        int r = (int)(r1 + (r2 - r1) * ratio);
        int g = (int)(g1 + (g2 - g1) * ratio);
        int b = (int)(b1 + (b2 - b1) * ratio);
        return (r << 16) | (g << 8) | b;
    }
}
