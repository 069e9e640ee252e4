/*
 * Builds a chat component that tints each character separately, blending from a blue towards a
 * gray by an amount that depends on the wall clock. Rebuilding the component at different times
 * makes a wave slide along the text. createSeaWaveGradient turns each character's position into a
 * water level through getWaterLevel and getWave, then hands that level to interpolateColor as the
 * share of gray.
 */
package com.ralberex.traveloptics.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Helper class for creating aquatic sea wave gradient for the "aquatic" rarity tier
 */
public class AquaticRarityColorHelper {
    private static final int AQUATIC_BLUE = 0x57ACDD;
    private static final int DEFAULT_COLOR = 0xAAAAAA;

    public static MutableComponent createSeaWaveGradient(String text) {
        MutableComponent result = Component.m_237113_("");
        long currentTime = System.currentTimeMillis();
        // Fraction of the current 3000 ms cycle, from 0 up to just under 1, so each later call
        // moves the wave along.
        float waveTime = (currentTime % 3000L) / 3000f;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            float waterLevel = getWaterLevel((float)i, length, waveTime);
            int color = interpolateColor(AQUATIC_BLUE, DEFAULT_COLOR, waterLevel);
            result.m_7220_(Component.m_237113_(String.valueOf(c)).m_6270_(Style.f_131099_.m_178520_(color)));
        }
        return result;
    }

    private static float getWaterLevel(float charIndex, int totalLength, float time) {
        float wave = getWave(charIndex, totalLength, time);
        float baselineWaterLevel = 0.4f;
        float waveHeight = 0.35f;
        float waterLevel = baselineWaterLevel + (wave * waveHeight);
        // The wave is always in 0..1, so the level stays between 0.4 and 0.75 and this clamp never
        // changes it.
        return Math.min(1.0f, Math.max(0.0f, waterLevel));
    }

    private static float getWave(float charIndex, int totalLength, float time) {
        float position = charIndex / Math.max(1, totalLength - 1);
        float wavePhase = (position + time) % 1.0f;
        float wave = (float)(Math.sin(wavePhase * Math.PI * 2.0) * 0.5 + 0.5);
        // Raising to the power 1.8 narrows the crests; a middle value of 0.5 drops to about 0.29.
        wave = (float)Math.pow(wave, 1.8);
        return wave;
    }

    private static int interpolateColor(int color1, int color2, float ratio) {
        ratio = Math.max(0.0f, Math.min(1.0f, ratio));
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        // Each channel is truncated, so at ratio 0.75 red goes 87 + 83 * 0.75 = 149.25, giving
        // 149.
        int r = (int)(r1 + (r2 - r1) * ratio);
        int g = (int)(g1 + (g2 - g1) * ratio);
        int b = (int)(b1 + (b2 - b1) * ratio);
        return (r << 16) | (g << 8) | b;
    }
}
