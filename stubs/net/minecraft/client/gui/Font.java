// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Measures text with the default font's advances; drawing only records into a BufferSource. */
public class Font {
    public enum DisplayMode { NORMAL }

    private static final String NARROW2 = "!,.:;|i'", NARROW3 = "l`", NARROW4 = " It[]", NARROW5 = "fk<>(){}\"*";
    public final int f_92710_ = 9;
    public final int lineHeight = 9;
    public final int f_92714_ = 9;

    /**
     * A fixed width table stands in for the real glyph advances, and any char at 128 or above
     * counts 8, where Minecraft measures each glyph.
     */
    public static int advance(int c) {
        if (c >= 128) return 8;
        if (NARROW2.indexOf(c) >= 0) return 2;
        if (NARROW3.indexOf(c) >= 0) return 3;
        if (NARROW4.indexOf(c) >= 0) return 4;
        if (NARROW5.indexOf(c) >= 0) return 5;
        return c == '@' || c == '~' ? 7 : 6;
    }

    public int m_92895_(String s) {
        if (s == null) return 0;
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\u00a7' && i + 1 < s.length()) { i++; continue; }
            w += advance(c);
        }
        return w;
    }
    public int width(String s) { return m_92895_(s); }
    public int m_92852_(Component c) { return m_92895_(c.getString()); }
    public int width(Component c) { return m_92852_(c); }
    public int m_92724_(FormattedCharSequence seq) { return m_92895_(FormattedCharSequence.text(seq)); }

    /**
     * Unlike m_92895_, this counts § codes as ordinary characters; Minecraft skips formatting
     * codes here too.
     */
    public String m_92834_(String s, int maxWidth) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += advance(s.charAt(i));
            if (w > maxWidth) return s.substring(0, i);
        }
        return s;
    }
    public String plainSubstrByWidth(String s, int maxWidth) { return m_92834_(s, maxWidth); }

    /** Word-wraps to lines no wider than maxWidth (explicit newlines break too). */
    public List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && m_92895_(next) > maxWidth) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else line = new StringBuilder(next);
                while (m_92895_(line.toString()) > maxWidth && line.length() > 1) {
                    String head = m_92834_(line.toString(), maxWidth);
                    if (head.isEmpty()) head = line.substring(0, 1);
                    lines.add(head);
                    line = new StringBuilder(line.substring(head.length()));
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        Style style = text.m_7383_();
        List<FormattedCharSequence> out = new ArrayList<>();
        // Only the root style is kept for every line, so styles of sibling parts are lost;
        // Minecraft keeps each part's style.
        for (String line : wrap(text.getString(), maxWidth)) out.add(FormattedCharSequence.m_13714_(line, style));
        return out;
    }
    public List<FormattedCharSequence> split(Component text, int maxWidth) { return m_92923_(text, maxWidth); }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer,
                         DisplayMode mode, int background, int light) {
        if (buffer instanceof MultiBufferSource.BufferSource bs) {
            Vector3f p = matrix.transformPosition(x, y, 0, new Vector3f());
            bs.record(text, p.x, p.y, color);
        }
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        return m_271703_(FormattedCharSequence.text(text), x, y, color, shadow, matrix, buffer, mode, background, light);
    }
    /**
     * The outline color is ignored and no outline is drawn, unlike Minecraft.
     */
    public void m_168645_(FormattedCharSequence text, float x, float y, int color, int outlineColor, Matrix4f matrix,
                          MultiBufferSource buffer, int light) {
        m_272191_(text, x, y, color, false, matrix, buffer, DisplayMode.NORMAL, 0, light);
    }
}
