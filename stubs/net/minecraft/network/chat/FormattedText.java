// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface FormattedText {
    FormattedText f_130760_ = (parent, out) -> {};

    /** Visits every text piece with its effective style over the parent's. */
    void visit(Style parent, BiConsumer<Style, String> out);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(Style.f_131099_, (s, t) -> sb.append(t));
        return sb.toString();
    }

    static FormattedText m_130775_(String text) { return (parent, out) -> { if (!text.isEmpty()) out.accept(parent, text); }; }

    static FormattedText m_130762_(String text, Style style) { return (parent, out) -> { if (!text.isEmpty()) out.accept(style.m_131146_(parent), text); }; }
}
