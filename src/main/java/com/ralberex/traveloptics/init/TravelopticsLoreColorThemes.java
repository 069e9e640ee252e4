package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.api.utils.LoreTooltipColorBuilder;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Forge removes this class from the dedicated server, so only client-side code may reference it. A
 * reference reached on the server fails because the class is not there.
 */
@OnlyIn(Dist.CLIENT)
public class TravelopticsLoreColorThemes {
    /**
     * These fields are not final and start as null. The static block below fills all nine when the
     * class is first initialized, so reading any one of them builds every theme. Reassigning a
     * field changes that theme for every later reader.
     */
    public static LoreTooltipColorBuilder FIRE;
    /**
     * Every theme repeats its borderHighlight as firstWordColor. Its particleColor is the same
     * color without the leading 0xFF byte. For example, FIRE uses 0xFFFFAA33 for the highlight and
     * 0xFFAA33 for the particles. Changing only the highlight leaves the other two out of step.
     */
    public static LoreTooltipColorBuilder ICE;
    /**
     * Background values lead with 0xF5, while border and text values lead with 0xFF. In
     * Minecraft's ARGB packing that is alpha 245 of 255, so backgrounds are slightly see-through
     * and borders and text are fully opaque.
     */
    public static LoreTooltipColorBuilder LIGHTNING;
    public static LoreTooltipColorBuilder HOLY;
    public static LoreTooltipColorBuilder ENDER;
    public static LoreTooltipColorBuilder BLOOD;
    public static LoreTooltipColorBuilder EVOCATION;
    public static LoreTooltipColorBuilder NATURE;
    public static LoreTooltipColorBuilder ELDRITCH;

    // --- Color Theme Definitions ---

    static {
        // Fire Color Scheme
        FIRE = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF5351000)        // Dark red-brown
                .bgBase(0xF5280C00)         // Darker red-brown
                .bgDark(0xF51A0700)         // Darkest red-brown
                .borderDark(0xFF8B2A00)     // Dark burnt orange
                .borderBase(0xFFC64200)     // Orange-red
                .borderAccent(0xFFFF6A00)   // Bright orange
                .borderHighlight(0xFFFFAA33) // Bright orange-yellow glow at top
                .titleColor(0xFFFFF4E6)     // Cream
                .subtitleColor(0xFFFFCC80)  // Light orange
                .textColor(0xFFFFE6B3)      // Light orange-cream
                .firstWordColor(0xFFFFAA33)  // Same orange-yellow as the border highlight
                .particleColor(0xFFAA33)    // Orange-yellow particles
                .build();

        // Ice Color Scheme
        ICE = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF50A1A2A)        // Dark navy
                .bgBase(0xF508141F)         // Darker navy
                .bgDark(0xF5050E14)         // Darkest navy
                .borderDark(0xFF3A6B8B)     // Dark steel blue
                .borderBase(0xFF4A8BBA)     // Steel blue
                .borderAccent(0xFF6AA8D4)   // Sky blue
                .borderHighlight(0xFFA8E0FF) // Bright blue glow at top
                .titleColor(0xFFE6F7FF)     // Pale blue/white
                .subtitleColor(0xFFB3DFFF)  // Light blue
                .textColor(0xFFD5EEFF)      // Very light blue/white
                .firstWordColor(0xFFA8E0FF)  // Same blue as the border highlight
                .particleColor(0xA8E0FF)    // Ice blue particles
                .build();

        // Lightning Color Scheme
        LIGHTNING = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF51A1A35)        // Dark indigo
                .bgBase(0xF5121228)         // Darker indigo
                .bgDark(0xF50A0A1C)         // Darkest indigo
                .borderDark(0xFF4A4A8B)     // Dark slate blue
                .borderBase(0xFF6A6AB5)     // Slate blue
                .borderAccent(0xFF9A9AFF)   // Bright periwinkle
                .borderHighlight(0xFFD4D4FF) // Pale lavender glow at top
                .titleColor(0xFFEEEEFF)     // Lavender white
                .subtitleColor(0xFFC9C9FF)  // Light lavender
                .textColor(0xFFE0E0FF)      // Pale lavender
                .firstWordColor(0xFFD4D4FF)  // Same lavender as the border highlight
                .particleColor(0xD4D4FF)    // Lavender particles
                .build();

        // Holy Color Scheme
        HOLY = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF5352A1A)        // Dark golden brown
                .bgBase(0xF5281F12)         // Darker golden brown
                .bgDark(0xF51A140C)         // Darkest golden brown
                .borderDark(0xFFC4A86A)     // Muted gold
                .borderBase(0xFFDDC890)     // Pale gold
                .borderAccent(0xFFFFEBB3)   // Light yellow
                .borderHighlight(0xFFFFFF99) // Bright yellow glow at top
                .titleColor(0xFFFFFFF2)     // Pale yellow
                .subtitleColor(0xFFFFF4CC)  // Light cream
                .textColor(0xFFFFF9E6)      // Very pale yellow
                .firstWordColor(0xFFFFFF99)  // Same yellow as the border highlight
                .particleColor(0xFFFF99)    // Holy yellow particles
                .build();

        // Ender Color Scheme
        ENDER = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF51C1520)        // Dark purple-gray
                .bgBase(0xF5140E18)         // Darker purple-gray
                .bgDark(0xF50C0810)         // Very dark purple
                .borderDark(0xFF6B4A8E)     // Muted purple
                .borderBase(0xFF6B4A8E)     // Muted purple
                .borderAccent(0xFF9B7ABE)   // Light purple
                .borderHighlight(0xFFD4AFF9) // Bright lavender glow
                .titleColor(0xFFE6D5FF)     // Pale lavender
                .subtitleColor(0xFFB8A8C8)  // Grayish purple
                .textColor(0xFFE8E8E8)      // Light gray
                .firstWordColor(0xFFD4AFF9)  // Same lavender as the border highlight
                .particleColor(0xD4AFF9)    // Lavender particles
                .build();

        // Blood Color Scheme
        BLOOD = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF5350A12)        // Dark crimson
                .bgBase(0xF528080F)         // Darker crimson
                .bgDark(0xF51A0508)         // Darkest crimson
                .borderDark(0xFF5A0A0A)     // Deep blood red
                .borderBase(0xFF8B0A0A)     // Crimson red
                .borderAccent(0xFFC61A1A)   // Bright red
                .borderHighlight(0xFFFF4D4D) // Blood red glow at top
                .titleColor(0xFFFFE6E6)     // Pale pink
                .subtitleColor(0xFFCC9999)  // Dusty rose
                .textColor(0xFFE8D5D5)      // Light grayish pink
                .firstWordColor(0xFFFF4D4D)  // Same red as the border highlight
                .particleColor(0xFF4D4D)    // Blood red particles
                .build();

        // Evocation Color Scheme
        EVOCATION = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF51C1C1C)        // Dark gray
                .bgBase(0xF5141414)         // Darker gray
                .bgDark(0xF50C0C0C)         // Near black
                .borderDark(0xFF5A5A5A)     // Dim gray
                .borderBase(0xFF7D7D7D)     // Gray
                .borderAccent(0xFFA8A8A8)   // Light gray
                .borderHighlight(0xFFD4D4D4) // Silver glow
                .titleColor(0xFFF0F0F0)     // Near white
                .subtitleColor(0xFFBABABA)  // Silver gray
                .textColor(0xFFE0E0E0)      // Very light gray
                .firstWordColor(0xFFD4D4D4)  // Same silver as the border highlight
                .particleColor(0xD4D4D4)    // Silver particles
                .build();

        // Nature Color Scheme
        NATURE = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF50F1F0A)        // Dark forest green
                .bgBase(0xF50B1708)         // Darker forest green
                .bgDark(0xF5070F05)         // Darkest forest green
                .borderDark(0xFF2D5A1A)     // Dark green
                .borderBase(0xFF3D7A2A)     // Medium green
                .borderAccent(0xFF5BA83D)   // Bright green
                .borderHighlight(0xFF8FD677) // Light green glow at top
                .titleColor(0xFFE6FFCC)     // Pale green
                .subtitleColor(0xFFC6E699)  // Light sage
                .textColor(0xFFE0FFB3)      // Pale lime
                .firstWordColor(0xFF8FD677)  // Same green as the border highlight
                .particleColor(0x8FD677)    // Nature green particles
                .build();

        // Eldritch Color Scheme
        ELDRITCH = new LoreTooltipColorBuilder.ColorSchemeBuilder()
                .bgLight(0xF5111B21)        // Dark blue-gray
                .bgBase(0xF50B4B48)         // Deep teal
                .bgDark(0xF5052A32)         // Darker teal
                .borderDark(0xFF1B6864)     // Dark teal
                .borderBase(0xFF0BB4AA)     // Teal
                .borderAccent(0xFF29DFEB)   // Bright cyan
                .borderHighlight(0xFF5CFFFF) // Cyan glow at top
                .titleColor(0xFFD9FFFF)     // Pale cyan
                .subtitleColor(0xFF99E6E6)  // Light teal
                .textColor(0xFFCCF2F2)      // Very pale cyan
                .firstWordColor(0xFF5CFFFF)  // Same cyan as the border highlight
                .particleColor(0x5CFFFF)    // Cyan particles
                .build();
    }
}
