package com.ralberex.traveloptics.api.utils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Utility class for creating and managing color schemes for lore tooltips.
 * Follows the Builder pattern for flexible color scheme creation.
 */
@OnlyIn(Dist.CLIENT)
public class LoreTooltipColorBuilder {

    /** The light background color for the tooltip gradient */
    public final int bgLight;

    /** The base background color for the tooltip gradient */
    public final int bgBase;

    /** The dark background color for the tooltip gradient */
    public final int bgDark;

    /** The dark border color */
    public final int borderDark;

    /** The base border color */
    public final int borderBase;

    /** The accent border color for highlighted elements */
    public final int borderAccent;

    /** The highlight border color for special effects */
    public final int borderHighlight;

    /** The color for the title text */
    public final int titleColor;

    /** The color for the subtitle text */
    public final int subtitleColor;

    /** The color for regular text */
    public final int textColor;

    /** The color for first word emphasis */
    public final int firstWordColor;

    /** The color for particle effects */
    public final int particleColor;

    /**
     * Builder class for constructing color schemes.
     */
    public static class ColorSchemeBuilder {
        /**
         * These defaults apply to any colour not set before build(). The three background defaults
         * share alpha 0xF5 (245 of 255, about 96% opaque), while the border and text defaults use
         * 0xFF.
         */
        private int bgLight = 0xF51C1520;     // Nearly Black
        private int bgBase = 0xF5140E18;      // Almost Black
        private int bgDark = 0xF50C0810;      // Nearly Black
        /**
         * borderDark and borderBase start out equal, so they differ only if one of them is set.
         */
        private int borderDark = 0xFF6B4A8E;   // Dark Purple
        private int borderBase = 0xFF6B4A8E;   // Dark Purple
        private int borderAccent = 0xFF9B7ABE; // Light Purple Border
        private int borderHighlight = 0xFFD4AFF9; // Bright Purple Hint
        private int titleColor = 0xFFE6D5FF;   // Light Lavender (Title)
        private int subtitleColor = 0xFFB8A8C8; // Light Purple (Subtitle)
        private int textColor = 0xFFE8E8E8;    // Light Gray (Text)
        /**
         * This starts equal to borderHighlight, but setting one does not change the other.
         */
        private int firstWordColor = 0xFFD4AFF9; // Bright Purple Hint
        /**
         * Unlike the other defaults, this value has no alpha byte (the top byte is 0x00), so it
         * holds only RGB.
         */
        private int particleColor = 0xD4AFF9; // Matching particle color

        /**
         * Sets the light background color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder bgLight(int color) {
            // Each setter overwrites a single field and returns the same builder. Calls can be
            // chained in any order, and a later call for the same colour wins.
            this.bgLight = color;
            return this;
        }

        /**
         * Sets the base background color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder bgBase(int color) {
            this.bgBase = color;
            return this;
        }

        /**
         * Sets the dark background color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder bgDark(int color) {
            this.bgDark = color;
            return this;
        }

        /**
         * Sets the dark border color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder borderDark(int color) {
            this.borderDark = color;
            return this;
        }

        /**
         * Sets the base border color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder borderBase(int color) {
            this.borderBase = color;
            return this;
        }

        /**
         * Sets the accent border color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder borderAccent(int color) {
            this.borderAccent = color;
            return this;
        }

        /**
         * Sets the highlight border color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder borderHighlight(int color) {
            this.borderHighlight = color;
            return this;
        }

        /**
         * Sets the title text color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * Sets the subtitle text color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder subtitleColor(int color) {
            this.subtitleColor = color;
            return this;
        }

        /**
         * Sets the regular text color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * Sets the first word emphasis color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder firstWordColor(int color) {
            this.firstWordColor = color;
            return this;
        }

        /**
         * Sets the particle color.
         * @param color The color in ARGB format
         * @return This builder for method chaining
         */
        public ColorSchemeBuilder particleColor(int color) {
            this.particleColor = color;
            return this;
        }

        /**
         * Builds the color scheme with the configured values.
         * @return A new LoreTooltipColorBuilder instance with the specified colors
         */
        public LoreTooltipColorBuilder build() {
            // The current values are copied into a new instance. The builder can go on being
            // changed and reused without altering schemes already built.
            return new LoreTooltipColorBuilder(this);
        }
    }

    /**
     * Creates a new LoreTooltipColorBuilder from a ColorSchemeBuilder.
     * @param builder The builder containing the color configuration
     */
    private LoreTooltipColorBuilder(ColorSchemeBuilder builder) {
        // The constructor is private, so instances come only from ColorSchemeBuilder.build().
        // Every field is a final int copied from the builder, so a built scheme never changes.
        this.bgLight = builder.bgLight;
        this.bgBase = builder.bgBase;
        this.bgDark = builder.bgDark;
        this.borderDark = builder.borderDark;
        this.borderBase = builder.borderBase;
        this.borderAccent = builder.borderAccent;
        this.borderHighlight = builder.borderHighlight;
        this.titleColor = builder.titleColor;
        this.subtitleColor = builder.subtitleColor;
        this.textColor = builder.textColor;
        this.firstWordColor = builder.firstWordColor;
        this.particleColor = builder.particleColor;
    }
}
