/*
 * Client-side start menu that lists app entries just above a taskbar, with a timed open and close
 * animation, mouse-wheel scrolling and hover highlighting. At construction each entry's factory
 * runs once, and the resulting windows act as probes that supply each row's icon, title and class.
 * update moves the animation by elapsed time, render draws the current state, and resize
 * repositions the menu for a new taskbar line. open, close, mouseScrolled and getEntryIndexAt all
 * read or change the shared visible, closing, animProgress and scrollOffset fields.
 */
package com.ralberex.traveloptics.api.render.screen.computer;

import com.ralberex.traveloptics.api.utils.TORenderUtils;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ComputerStartMenu {
    /**
     * Pixel sizes. The scrollable list area is MENU_HEIGHT - HEADER_HEIGHT - BOTTOM_PADDING = 196
     * pixels tall, which fits about 6.5 rows of 30.
     */
    private static final int MENU_WIDTH = 210;
    private static final int MENU_HEIGHT = 228;
    private static final int HEADER_HEIGHT = 28;
    private static final int BOTTOM_PADDING = 4;
    private static final int ENTRY_HEIGHT = 30;
    private static final int ICON_SIZE = 16;
    private static final int ICON_FRAME = 22;
    private static final int PADDING = 8;
    private static final int CORNER_CLIP = 4;
    private static final int SCROLLBAR_WIDTH = 4;
    /**
     * An open or close takes ANIM_DURATION in the units of update's deltaTime; SCROLL_STEP is the
     * number of pixels per unit of wheel delta.
     */
    private static final float ANIM_DURATION = 0.15f;
    private static final float SCROLL_STEP = 20.0f;
    /**
     * ARGB colors, passed through applyAlpha with the animation alpha before they are drawn.
     */
    private static final int MENU_BG_TOP = 0xF71C150C;
    private static final int MENU_BG_BOT = 0xF70C0906;
    private static final int BAND_BG_TOP = 0xF7291F12;
    private static final int BAND_BG_BOT = 0xF7181109;
    private static final int ICON_FRAME_TOP = 0xCC1A140C;
    private static final int ICON_FRAME_BOT = 0xCC0D0A07;
    private static final int TRACK_COLOR = 0x55241A08;
    private final List<AppEntry> entries;
    /**
     * Holds one window per entry, in entry order. They are only read for icon, icon size, title
     * and class.
     */
    private final List<ComputerWindow> probes;
    /**
     * visible and closing give three states: hidden, opening or open, and closing. While closing,
     * the menu is still drawn and still counts for hit tests.
     */
    private boolean visible;
    private boolean closing;
    /**
     * Animation progress, from 0 (hidden) to 1 (fully open).
     */
    private float animProgress;
    private float scrollOffset;
    private float maxScroll;
    private int menuX;
    private int menuY;
    private int taskbarY;

    public record AppEntry(Supplier<ComputerWindow> factory) {}

    public ComputerStartMenu(List<AppEntry> entries, int taskbarY) {
        this.entries = entries;
        this.taskbarY = taskbarY;
        this.probes = entries.stream()
            .map(entry -> entry.factory().get())
            .toList();
        // Layout and scroll limits must exist before the first render or hit test, because both
        // read menuX, menuY and maxScroll.
        this.recalcPosition();
        this.updateScrollMetrics();
    }

    /**
     * Recomputes the layout, then restarts the opening animation from zero. scrollOffset keeps its
     * value from before.
     */
    public void open() {
        this.recalcPosition();
        this.updateScrollMetrics();
        this.visible = true;
        this.closing = false;
        this.animProgress = 0.0f;
    }

    public void close() {
        // Starts the closing animation only if the menu is shown; a hidden menu is left as it is.
        if (this.visible) this.closing = true;
    }

    public void update(float deltaTime) {
        // Closing lowers progress by deltaTime / 0.15 per call. For example, a deltaTime of 0.05
        // takes off 1/3 each time, so after three calls the menu is hidden and no longer closing.
        // The return keeps the opening branch from running as well.
        if (this.closing) {
            this.animProgress = Math.max(0.0f, this.animProgress - deltaTime / ANIM_DURATION);
            if (this.animProgress <= 0.0f) {
                this.visible = false;
                this.closing = false;
            }
            return;
        }
        if (this.visible) {
            this.animProgress = Math.min(1.0f, this.animProgress + deltaTime / ANIM_DURATION);
        }
    }

    public void resize(int taskbarY) {
        this.taskbarY = taskbarY;
        this.recalcPosition();
        this.updateScrollMetrics();
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Wheel input is taken only while the menu is opening or open, has rows that overflow, and
        // the pointer is inside it.
        if (!this.visible || this.closing || this.maxScroll <= 0.0f
            || this.isClickOutside((int) mouseX, (int) mouseY)) return false;
        this.updateScrollMetrics();
        // A positive delta scrolls toward the top: a delta of 1.0 moves the offset 20 pixels back.
        this.scrollOffset = Mth.m_14036_(this.scrollOffset - (float) delta * SCROLL_STEP, 0.0f, this.maxScroll);
        return true;
    }

    public int getEntryIndexAt(int mouseX, int mouseY) {
        if (!this.visible || this.closing || this.entries.isEmpty()) return -1;
        // The hit area starts 2 pixels in and just below the header. When a scroll bar is shown,
        // its width drops from 206 to 198 so the bar is left out.
        int contentX = this.menuX + 2, contentY = this.menuY + HEADER_HEIGHT;
        int visibleWidth = this.maxScroll > 0.0f ? (MENU_WIDTH - 12) : (MENU_WIDTH - 4);
        int contentHeight = MENU_HEIGHT - HEADER_HEIGHT - BOTTOM_PADDING;
        if (mouseX < contentX || mouseX > contentX + visibleWidth || mouseY < contentY || mouseY > contentY + contentHeight) return -1;
        // Adds the scroll offset to find the row. For example, 45 pixels below the header with an
        // offset of 20 gives (45 + 20) / 30 = row 2. Empty space below the last row gives an index
        // past the list, which returns -1.
        int index = (mouseY - contentY + Math.round(this.scrollOffset)) / ENTRY_HEIGHT;
        return (index >= 0 && index < this.entries.size()) ? index : -1;
    }

    public boolean isClickOutside(int mouseX, int mouseY) {
        // Returns false while the menu is hidden. The bounds do not include the slide offset used
        // during the animation.
        if (!this.visible && !this.closing) return false;
        return mouseX < this.menuX || mouseX > this.menuX + MENU_WIDTH
            || mouseY < this.menuY || mouseY > this.menuY + MENU_HEIGHT;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        // Still draws while closing; an empty entry list draws nothing.
        if ((!this.visible && !this.closing) || this.entries.isEmpty()) return;
        this.updateScrollMetrics();
        Font font = Minecraft.m_91087_().f_91062_;
        // The eased progress sets both the opacity, from 0 to 255, and the slide.
        float ease = TORenderUtils.easeOutCubic(this.animProgress);
        int alpha = (int) (ease * 255);
        // Menu slides up into place while the open animation runs
        int slide = Math.round((1.0f - ease) * 12.0f);
        graphics.m_280168_().m_85836_();
        // The downward shift is 12 pixels at progress 0 and none when fully open. It applies to
        // every layer drawn up to the matching call after the border.
        graphics.m_280168_().m_252880_(0, slide, 0);
        TORenderUtils.drawClippedGradientRect(graphics, this.menuX, this.menuY, MENU_WIDTH, MENU_HEIGHT, CORNER_CLIP,
            TORenderUtils.applyAlpha(MENU_BG_TOP, alpha), TORenderUtils.applyAlpha(MENU_BG_BOT, alpha));
        // Layers are drawn back to front: background, header band, rows, the optional scroll bar,
        // and the border on top.
        this.renderHeader(graphics, font, ease, alpha);
        this.renderEntries(graphics, font, mouseX, mouseY, alpha);
        if (this.maxScroll > 0.0f) this.renderScrollBar(graphics, alpha);
        TORenderUtils.drawClippedBorder(graphics, this.menuX, this.menuY, MENU_WIDTH, MENU_HEIGHT, CORNER_CLIP,
            TORenderUtils.applyAlpha(0xFFFFE87C, alpha), TORenderUtils.applyAlpha(0xFFB8860B, alpha));
        graphics.m_280168_().m_85849_();
    }

    private void renderHeader(GuiGraphics graphics, Font font, float ease, int alpha) {
        TORenderUtils.drawClippedGradientRect(graphics, this.menuX, this.menuY, MENU_WIDTH, HEADER_HEIGHT, CORNER_CLIP,
            TORenderUtils.applyAlpha(BAND_BG_TOP, alpha), TORenderUtils.applyAlpha(BAND_BG_BOT, alpha));
        int textY = this.menuY + 10;
        int color = TORenderUtils.applyAlpha(0xFFFFE87C, alpha);
        var header = Component.m_237115_("gui.traveloptics.computer.start_menu.applications");
        graphics.m_280614_(font, header, this.menuX + PADDING, textY, color, false);
        int ruleWidth = MENU_WIDTH - 8;
        // The divider under the header is inset by CORNER_CLIP on each side and fades in only up
        // to alpha 150, so it stays dimmer than the header text.
        TORenderUtils.drawFadedRule(graphics, this.menuX + CORNER_CLIP, this.menuY + HEADER_HEIGHT - 1, ruleWidth,
            TORenderUtils.applyAlpha(0xFFFFE87C, (int) (ease * 150)));
    }

    private void renderEntries(GuiGraphics graphics, Font font, int mouseX, int mouseY, int alpha) {
        int contentX = this.menuX + 2, contentY = this.menuY + HEADER_HEIGHT;
        int contentHeight = MENU_HEIGHT - HEADER_HEIGHT - BOTTOM_PADDING;
        int visibleWidth = this.maxScroll > 0.0f ? (MENU_WIDTH - 12) : (MENU_WIDTH - 4);
        // Uses the same content rectangle and width rule as getEntryIndexAt, so the hover area and
        // the hit area match. The scissor cuts off rows that are partly scrolled past an edge.
        TORenderUtils.enableScissor(graphics, contentX, contentY, contentX + visibleWidth, contentY + contentHeight);
        for (int i = 0; i < this.probes.size(); i++) {
            var probe = this.probes.get(i);
            int entryY = contentY + i * ENTRY_HEIGHT - Math.round(this.scrollOffset);
            // Rows that lie wholly outside the content area are skipped before any drawing.
            if (entryY + ENTRY_HEIGHT < contentY || entryY > contentY + contentHeight) continue;

            boolean hovered = mouseX >= contentX && mouseX <= contentX + visibleWidth
                && mouseY >= entryY && mouseY <= entryY + ENTRY_HEIGHT;
            if (hovered) {
                TORenderUtils.drawVerticalGradient(graphics, contentX, entryY, visibleWidth, ENTRY_HEIGHT,
                    TORenderUtils.applyAlpha(0xE0332E25, alpha), TORenderUtils.applyAlpha(0xE0221E18, alpha));
                TORenderUtils.drawSolidRect(graphics, contentX, entryY, 2, ENTRY_HEIGHT,
                    TORenderUtils.applyAlpha(0xFFFFE87C, alpha));
            }

            // A hovered row gets a darker background and a 2-pixel accent bar on the left, and its
            // icon and title move 2 pixels to the right.
            int shiftX = hovered ? 2 : 0;
            int frameX = contentX + PADDING + shiftX;
            int frameY = entryY + 4;
            TORenderUtils.drawClippedGradientRect(graphics, frameX, frameY, ICON_FRAME, ICON_FRAME, 3,
                TORenderUtils.applyAlpha(ICON_FRAME_TOP, alpha), TORenderUtils.applyAlpha(ICON_FRAME_BOT, alpha));
            TORenderUtils.drawClippedBorder(graphics, frameX, frameY, ICON_FRAME, ICON_FRAME, 3,
                TORenderUtils.applyAlpha(hovered ? 0xFFFFFFAA : 0xFFB8860B, alpha),
                TORenderUtils.applyAlpha(0xFFB8860B, alpha));

            ResourceLocation icon = probe.getIcon();
            if (icon != null) {
                // An icon larger than 16 is drawn at 16 and centered in the 22-pixel frame, (22 -
                // 16) / 2 = 3 pixels in. A null icon leaves the frame empty.
                int drawSize = Math.min(probe.getIconSize(), ICON_SIZE);
                TORenderUtils.drawTexturedRect(graphics, icon,
                    frameX + (ICON_FRAME - drawSize) / 2, frameY + (ICON_FRAME - drawSize) / 2, drawSize, drawSize, alpha);
            }

            int textColor = TORenderUtils.applyAlpha(hovered ? 0xFFFFFFFF : 0xFFFFE87C, alpha);
            // The title starts ICON_FRAME + PADDING = 30 pixels right of the frame.
            graphics.m_280614_(font, probe.getTitle(), frameX + ICON_FRAME + PADDING, entryY + 11, textColor, false);
        }
        graphics.m_280618_();
    }

    /**
     * Called only when maxScroll > 0, so the division by maxScroll below is never by zero.
     */
    private void renderScrollBar(GuiGraphics graphics, int alpha) {
        int contentHeight = MENU_HEIGHT - HEADER_HEIGHT - BOTTOM_PADDING;
        int barX = this.menuX + MENU_WIDTH - SCROLLBAR_WIDTH - 2;
        int barY = this.menuY + HEADER_HEIGHT;
        TORenderUtils.drawSolidRect(graphics, barX, barY, SCROLLBAR_WIDTH, contentHeight, TORenderUtils.applyAlpha(TRACK_COLOR, alpha));
        int totalHeight = this.entries.size() * ENTRY_HEIGHT;
        // The thumb length is the visible share of the track, with a minimum of 24. For example,
        // 10 entries give a total of 300 and a thumb of max(24, 196 * 196 / 300) = 128.
        int thumbHeight = Math.max(24, (int) ((float) contentHeight * contentHeight / totalHeight));
        // With 10 entries, maxScroll is 104, so an offset of 52 places the thumb round(68 * 0.5) =
        // 34 pixels down the track.
        int thumbY = barY + Math.round((contentHeight - thumbHeight) * (this.scrollOffset / this.maxScroll));
        TORenderUtils.drawVerticalGradient(graphics, barX, thumbY, SCROLLBAR_WIDTH, thumbHeight,
            TORenderUtils.applyAlpha(0xFFFFE87C, alpha), TORenderUtils.applyAlpha(0xFFB8860B, alpha));
    }

    private void recalcPosition() {
        // The menu sits 5 pixels from the left, with its bottom 5 pixels above taskbarY. For
        // example, taskbarY 400 puts the top at 400 - 228 - 5 = 167.
        this.menuX = 5;
        this.menuY = this.taskbarY - MENU_HEIGHT - 5;
    }

    private void updateScrollMetrics() {
        int totalHeight = this.entries.size() * ENTRY_HEIGHT;
        int contentHeight = MENU_HEIGHT - HEADER_HEIGHT - BOTTOM_PADDING;
        // maxScroll is how far the rows overflow the 196-pixel area and is zero when they fit. For
        // example, 10 entries give 300 - 196 = 104. The offset is then recomputed against this new
        // maximum.
        this.maxScroll = Math.max(0.0f, totalHeight - contentHeight);
        this.scrollOffset = Mth.m_14036_(this.scrollOffset, 0.0f, this.maxScroll);
    }

    /**
     * Also returns true while closing, since the menu is still drawn then.
     */
    public boolean isVisible() { return this.visible || this.closing; }
    public List<AppEntry> getEntries() { return this.entries; }

    @SuppressWarnings("unchecked")
    public Class<? extends ComputerWindow> getAppType(int index) {
        return (Class<? extends ComputerWindow>) this.probes.get(index).getClass();
    }
}
