// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface FormattedText {
    /** Visits every text piece with its effective style over the parent's. */
    void visit(Style parent, BiConsumer<Style, String> out);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(Style.f_131099_, (s, t) -> sb.append(t));
        return sb.toString();
    }
}
