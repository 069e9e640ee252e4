package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.api.utils.GUIColorThemeBuilder;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Color themes for the GUI system.
 *
 * Each theme is a GUIColorThemeBuilder with ColorSchemeBuilder presets for all color keys.
 * Current order (editable):
 *  - bgLight, bgBase, bgDark, borderDark, borderBase, borderAccent, borderHighlight, titleColor, subtitleColor, textColor, firstWordColor, particleColor
 */
@OnlyIn(Dist.CLIENT)
public class TravelopticsGUIColorThemes {

    /**
     * Fire rune set - reds, oranges, and yellows.
     */
    public static GUIColorThemeBuilder FIRE = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF5351000)
            .bgBase(0xF5280C00)
            .bgDark(0xF51A0700)
            .borderDark(0xFF8B2A00)
            .borderBase(0xFFC64200)
            .borderAccent(0xFFFF6A00)
            .borderHighlight(0xFFFFAA33)
            .titleColor(0xFFFFF4E6)
            .subtitleColor(0xFFFFCC80)
            .textColor(0xFFFFE6B3)
            .firstWordColor(0xFFFFAA33)
            .particleColor(0xFFAA33)
            .build();

    /**
     * Ice rune set - Light blues and whites.
     */
    public static GUIColorThemeBuilder ICE = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF50A1A2A)
            .bgBase(0xF508141F)
            .bgDark(0xF5050E14)
            .borderDark(0xFF3A6B8B)
            .borderBase(0xFF4A8BBA)
            .borderAccent(0xFF6AA8D4)
            .borderHighlight(0xFFA8E0FF)
            .titleColor(0xFFE6F7FF)
            .subtitleColor(0xFFB3DFFF)
            .textColor(0xFFD5EEFF)
            .firstWordColor(0xFFA8E0FF)
            .particleColor(0xA8E0FF)
            .build();

    /**
     * Lightning rune set - Pale blues and bright whites.
     */
    public static GUIColorThemeBuilder LIGHTNING = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF51A1A35)
            .bgBase(0xF5121228)
            .bgDark(0xF50A0A1C)
            .borderDark(0xFF4A4A8B)
            .borderBase(0xFF6A6AB5)
            .borderAccent(0xFF9A9AFF)
            .borderHighlight(0xFFD4D4FF)
            .titleColor(0xFFEEEEFF)
            .subtitleColor(0xFFC9C9FF)
            .textColor(0xFFE0E0FF)
            .firstWordColor(0xFFD4D4FF)
            .particleColor(0xD4D4FF)
            .build();

    /**
     * Holy rune set - White and gold.
     */
    public static GUIColorThemeBuilder HOLY = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF5352A1A)
            .bgBase(0xF5281F12)
            .bgDark(0xF51A140C)
            .borderDark(0xFFC4A86A)
            .borderBase(0xFFDDC890)
            .borderAccent(0xFFFFEBB3)
            .borderHighlight(0xFFFFFF99)
            .titleColor(0xFFFFFFF2)
            .subtitleColor(0xFFFFF4CC)
            .textColor(0xFFFFF9E6)
            .firstWordColor(0xFFFFFF99)
            .particleColor(0xFFFF99)
            .build();

    /**
     * Ender rune set - Purples.
     */
    public static GUIColorThemeBuilder ENDER = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF51C1520)
            .bgBase(0xF5140E18)
            .bgDark(0xF50C0810)
            .borderDark(0xFF6B4A8E)
            .borderBase(0xFF6B4A8E)
            .borderAccent(0xFF9B7ABE)
            .borderHighlight(0xFFD4AFF9)
            .titleColor(0xFFE6D5FF)
            .subtitleColor(0xFFB8A8C8)
            .textColor(0xFFE8E8E8)
            .firstWordColor(0xFFD4AFF9)
            .particleColor(0xD4AFF9)
            .build();

    /**
     * Blood rune set - Deep crimson reds.
     */
    public static GUIColorThemeBuilder BLOOD = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF5350A12)
            .bgBase(0xF528080F)
            .bgDark(0xF51A0508)
            .borderDark(0xFF5A0A0A)
            .borderBase(0xFF8B0A0A)
            .borderAccent(0xFFC61A1A)
            .borderHighlight(0xFFFF4D4D)
            .titleColor(0xFFFFE6E6)
            .subtitleColor(0xFFCC9999)
            .textColor(0xFFE8D5D5)
            .firstWordColor(0xFFFF4D4D)
            .particleColor(0xFF4D4D)
            .build();

    /**
     * Evocation spell school theme - uses a gray color scheme.
     */
    public static GUIColorThemeBuilder EVOCATION = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF51C1C1C)
            .bgBase(0xF5141414)
            .bgDark(0xF50C0C0C)
            .borderDark(0xFF5A5A5A)
            .borderBase(0xFF7D7D7D)
            .borderAccent(0xFFA8A8A8)
            .borderHighlight(0xFFD4D4D4)
            .titleColor(0xFFF0F0F0)
            .subtitleColor(0xFFBABABA)
            .textColor(0xFFE0E0E0)
            .firstWordColor(0xFFD4D4D4)
            .particleColor(0xD4D4D4)
            .build();

    /**
     * Nature rune set - Muted greens.
     */
    public static GUIColorThemeBuilder NATURE = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF50F1F0A)
            .bgBase(0xF50B1708)
            .bgDark(0xF5070F05)
            .borderDark(0xFF2D5A1A)
            .borderBase(0xFF3D7A2A)
            .borderAccent(0xFF5BA83D)
            .borderHighlight(0xFF8FD677)
            .titleColor(0xFFE6FFCC)
            .subtitleColor(0xFFC6E699)
            .textColor(0xFFE0FFB3)
            .firstWordColor(0xFF8FD677)
            .particleColor(0x8FD677)
            .build();

    /**
     * Eldritch rune set - Cyans and teals.
     */
    public static GUIColorThemeBuilder ELDRITCH = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF5111B21)
            .bgBase(0xF50B4B48)
            .bgDark(0xF5052A32)
            .borderDark(0xFF1B6864)
            .borderBase(0xFF0BB4AA)
            .borderAccent(0xFF29DFEB)
            .borderHighlight(0xFF5CFFFF)
            .titleColor(0xFFD9FFFF)
            .subtitleColor(0xFF99E6E6)
            .textColor(0xFFCCF2F2)
            .firstWordColor(0xFF5CFFFF)
            .particleColor(0x5CFFFF)
            .build();

    /**
     * Nightwarden - variant of the Ender theme with purple borders and highlights.
     */
    public static GUIColorThemeBuilder NIGHTWARDEN = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF51C1520)
            .bgBase(0xF5140E18)
            .bgDark(0xF50C0810)
            .borderDark(0xFF7A4DA8)
            .borderBase(0xFF7A4DA8)
            .borderAccent(0xFFA865D5)
            .borderHighlight(0xFFD99EFF)
            .titleColor(0xFFE6D5FF)
            .subtitleColor(0xFFB8A8C8)
            .textColor(0xFFE8E8E8)
            .firstWordColor(0xFFD99EFF)
            .particleColor(0xD99EFF)
            .build();

    /**
     * Zaevorath - lavender accents over a dark indigo base.
     */
    public static GUIColorThemeBuilder ZAEVORATH = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF5101018)
            .bgBase(0xF50B0B12)
            .bgDark(0xF506060C)
            .borderDark(0xFF4B4A70)
            .borderBase(0xFF706F9F)
            .borderAccent(0xFF8E8DC1)
            .borderHighlight(0xFFB9BDE4)
            .titleColor(0xFFF0EEFF)
            .subtitleColor(0xFF9B98D4)
            .textColor(0xFFCFCBE4)
            .firstWordColor(0xFFB9BDE4)
            .particleColor(0xB9BDE4)
            .build();

    /**
     * Snowfox - dark teal base with pale sage accents.
     */
    public static GUIColorThemeBuilder SNOWFOX = new GUIColorThemeBuilder.ColorSchemeBuilder()
            .bgLight(0xF5101F20)
            .bgBase(0xF50B1718)
            .bgDark(0xF5070F10)
            .borderDark(0xFF1A3A3D)
            .borderBase(0xFF315B5F)
            .borderAccent(0xFF9EBAB6)
            .borderHighlight(0xFFB7CDBD)
            .titleColor(0xFFF0FFFE)
            .subtitleColor(0xFF9ED8D2)
            .textColor(0xFFBDD8D4)
            .firstWordColor(0xFFB7CDBD)
            .particleColor(0x9EBAB6)
            .build();
}
