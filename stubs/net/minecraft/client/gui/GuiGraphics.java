// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/**
 * Draws nothing; records what is drawn (text, fills, blits, items) with positions after the pose and
 * within the scissor, so a screen can be read back as text.
 */
public class GuiGraphics {
    /** kind: "text" (what = String), "fill", "blit" (what = texture), "item" (what = ItemStack). */
    public record Drawn(String kind, Object what, int x, int y, int w, int h, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** The recorded strings, one per line, in drawing order. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Drawn d : drawn) if (d.kind.equals("text")) sb.append(d.what).append('\n');
        return sb.toString();
    }

    private void record(String kind, Object what, float x, float y, int w, int h, int color) {
        Vector3f a = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        Vector3f b = pose.m_85850_().m_252922_().transformPosition(x + w, y + h, 0, new Vector3f());
        int x0 = Math.round(Math.min(a.x, b.x)), y0 = Math.round(Math.min(a.y, b.y));
        int x1 = Math.round(Math.max(a.x, b.x)), y1 = Math.round(Math.max(a.y, b.y));
        int[] s = scissors.peek();
        // An element partly inside the scissor is recorded whole at its unclipped size; the real
        // scissor clips pixels.
        if (s != null && (x1 <= s[0] || x0 >= s[2] || y1 <= s[1] || y0 >= s[3])) return;
        drawn.add(new Drawn(kind, what, x0, y0, x1 - x0, y1 - y0, color));
    }

    public PoseStack m_280168_() { return pose; }
    public PoseStack pose() { return m_280168_(); }
    public MultiBufferSource.BufferSource m_280091_() { return bufferSource; }
    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }
    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }
    public void m_280262_() { bufferSource.m_109911_(); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        int w = font.m_92895_(text);
        record("text", text, x, y, w, font.f_92710_, (color & 0xFC000000) == 0 ? color | 0xFF000000 : color);
        return x + w + (shadow ? 1 : 0);
    }
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { return m_280056_(font, text, x, y, color, shadow); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280614_(font, text, x, y, color, shadow); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, FormattedCharSequence.text(text), x, y, color, shadow);
    }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280649_(font, text, x, y, color, shadow); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color);
    }

    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        record("blit", tex, x, y, w, h, -1);
    }
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {
        record("blit", tex, x, y, w, h, -1);
    }

    public void m_280480_(ItemStack stack, int x, int y) { record("item", stack, x, y, 16, 16, -1); }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] r = {x1, y1, x2, y2};
        int[] top = scissors.peek();
        if (top != null) r = new int[] {Math.max(x1, top[0]), Math.max(y1, top[1]), Math.min(x2, top[2]), Math.min(y2, top[3])};
        scissors.push(r);
    }
    /**
     * Popping an empty stack does nothing here; Minecraft throws a scissor stack underflow.
     */
    public void m_280618_() { scissors.poll(); }
    public void disableScissor() { m_280618_(); }
}
