package com.ralberex.traveloptics.util;

public class TravelopticsColors {
    // Packs a 0xRRGGBB colour and an alpha in 0..1 into 0xAARRGGBB.
    public static int rgbToARGB(int rgb, float alpha) {
        int a = Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F);
        return (a << 24) | (rgb & 0xFFFFFF);
    }
}
