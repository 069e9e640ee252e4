/*
 * Holds twelve colour ints for a GUI screen, filled through the nested ColorSchemeBuilder. Each
 * chained setter stores one value and returns the builder. build() then copies all twelve into a
 * new theme whose fields are final, so a theme never changes after it is made. A colour that is
 * never set stays 0, the int default, and a screen reading it gets 0.
 */
package com.ralberex.traveloptics.api.utils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// A GUI colour theme (boss screens); same keys as LoreTooltipColorBuilder.
@OnlyIn(Dist.CLIENT)
public class GUIColorThemeBuilder {
    public final int bgLight;
    public final int bgBase;
    public final int bgDark;
    public final int borderDark;
    public final int borderBase;
    public final int borderAccent;
    public final int borderHighlight;
    public final int titleColor;
    public final int subtitleColor;
    public final int textColor;
    public final int firstWordColor;
    public final int particleColor;

    /**
     * Private, so build() is the only way to get a theme. The values are copied as primitives, so
     * changing the builder afterwards leaves this theme as it was.
     */
    private GUIColorThemeBuilder(ColorSchemeBuilder b) {
        this.bgLight = b.bgLight;
        this.bgBase = b.bgBase;
        this.bgDark = b.bgDark;
        this.borderDark = b.borderDark;
        this.borderBase = b.borderBase;
        this.borderAccent = b.borderAccent;
        this.borderHighlight = b.borderHighlight;
        this.titleColor = b.titleColor;
        this.subtitleColor = b.subtitleColor;
        this.textColor = b.textColor;
        this.firstWordColor = b.firstWordColor;
        this.particleColor = b.particleColor;
    }

    /**
     * Mutable and reusable: setters may be called in any order, and calling the same setter twice
     * keeps the last value. Each build() takes a snapshot of the current state, so one builder can
     * produce several themes that differ in a few colours.
     */
    public static class ColorSchemeBuilder {
        private int bgLight, bgBase, bgDark, borderDark, borderBase, borderAccent, borderHighlight;
        private int titleColor, subtitleColor, textColor, firstWordColor, particleColor;

        /**
         * Every setter returns this, which lets a whole theme be written as one chain ending in
         * build().
         */
        public ColorSchemeBuilder bgLight(int color) { this.bgLight = color; return this; }
        public ColorSchemeBuilder bgBase(int color) { this.bgBase = color; return this; }
        public ColorSchemeBuilder bgDark(int color) { this.bgDark = color; return this; }
        public ColorSchemeBuilder borderDark(int color) { this.borderDark = color; return this; }
        public ColorSchemeBuilder borderBase(int color) { this.borderBase = color; return this; }
        public ColorSchemeBuilder borderAccent(int color) { this.borderAccent = color; return this; }
        public ColorSchemeBuilder borderHighlight(int color) { this.borderHighlight = color; return this; }
        public ColorSchemeBuilder titleColor(int color) { this.titleColor = color; return this; }
        public ColorSchemeBuilder subtitleColor(int color) { this.subtitleColor = color; return this; }
        public ColorSchemeBuilder textColor(int color) { this.textColor = color; return this; }
        public ColorSchemeBuilder firstWordColor(int color) { this.firstWordColor = color; return this; }
        public ColorSchemeBuilder particleColor(int color) { this.particleColor = color; return this; }

        public GUIColorThemeBuilder build() {
            return new GUIColorThemeBuilder(this);
        }
    }
}
