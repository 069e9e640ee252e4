// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/** Literal text (key == null) or a translation key with args, plus a style and appended siblings. */
public class MutableComponent implements Component {
    final String text;
    final String key;
    final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String key() { return key; }
    public Object[] args() { return args; }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override
    public void visit(Style parent, BiConsumer<Style, String> out) {
        Style s = style.m_131146_(parent);
        if (key == null) {
            // Skips empty literal text; the game's literal contents still pass the empty string to
            // the consumer.
            if (!text.isEmpty()) out.accept(s, text);
        } else {
            Lang.format(key, args, s, out);
        }
        for (Component c : siblings) c.visit(s, out);
    }

    MutableComponent copyDeep() {
        MutableComponent c = new MutableComponent(text, key, args.clone());
        c.style = style;
        for (Component s : siblings) c.siblings.add(s.m_6881_());
        return c;
    }

    public MutableComponent m_6270_(Style s) { this.style = s; return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }
    public MutableComponent m_130944_(ChatFormatting... fs) { return m_6270_(style.m_131152_(fs)); }

    public MutableComponent withStyle(ChatFormatting f) { return m_130940_(f); }
    public MutableComponent append(Component c) { return m_7220_(c); }

    @Override
    public String toString() {
        return (key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (style.m_131179_() ? "" : "[" + style + "]") + (siblings.isEmpty() ? "" : siblings.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override public int hashCode() { return java.util.Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }
}
