// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor m_131266_(int rgb) { return new TextColor(rgb, null); }

    public static TextColor m_131270_(ChatFormatting f) { return f.m_126665_() == null ? null : new TextColor(f.m_126665_(), f.m_126666_()); }

    /** "#RRGGBB" or a ChatFormatting colour name. */
    public static TextColor m_131268_(String s) {
        // A malformed hex value throws NumberFormatException here; the game's parser returns null.
        if (s.startsWith("#")) return m_131266_(Integer.parseInt(s.substring(1), 16));
        ChatFormatting f = ChatFormatting.m_126657_(s);
        return f == null ? null : m_131270_(f);
    }

    public int m_131265_() { return value; }

    public String m_131274_() { return name != null ? name : String.format("#%06X", value); }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return m_131274_(); }
}
