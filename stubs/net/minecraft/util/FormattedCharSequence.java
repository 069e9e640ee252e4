// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true;
    FormattedCharSequence EMPTY = f_13691_;

    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    static FormattedCharSequence m_13693_(List<FormattedCharSequence> parts) {
        return sink -> {
            for (FormattedCharSequence p : parts) if (!p.m_13731_(sink)) return false;
            return true;
        };
    }

    /** Plain helper: the styled characters of a text (Component.m_7532_, Font stand-in). */
    static FormattedCharSequence of(FormattedText text) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        text.visit(Style.f_131099_, (s, t) -> parts.add(m_13714_(t, s)));
        return m_13693_(parts);
    }

    /** Plain helper for Font/GuiGraphics stand-ins: the characters of the sequence. */
    static String text(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.m_13731_((i, s, cp) -> { sb.appendCodePoint(cp); return true; });
        return sb.toString();
    }
}
