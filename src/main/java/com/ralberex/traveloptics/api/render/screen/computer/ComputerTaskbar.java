/*
 * Draws and hit-tests a bar along the bottom of the computer screen. From left to right it holds a
 * start button, a row of icon entries for windows, a minus/label/plus scale control and a power
 * button. Every position is computed on demand from the two stored screen dimensions, so render
 * and the hover and hit methods agree as long as resize is called whenever the screen size
 * changes. render paints the background first and then each element over it. The window list,
 * cursor, opacity and scale are passed in on each call rather than kept. Callers decide what a
 * click does by querying the is...Hovered methods or getWindowEntryAt with the same cursor
 * coordinates.
 */
package com.ralberex.traveloptics.api.render.screen.computer;

import com.ralberex.traveloptics.api.utils.TORenderUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Bottom taskbar: start button, window entries, scale control and power button.
 */
@OnlyIn(Dist.CLIENT)
public class ComputerTaskbar {

    /**
     * Bar height in GUI pixels: the bar covers the last 32 rows of the screen, from getY() down to
     * screenHeight.
     */
    private static final int HEIGHT = 32;
    /** Button height; top/bottom are inset from the bar's top/bottom edges by {@code (HEIGHT - BTN_H)/2}. */
    private static final int BTN_H = 22;
    /**
     * Size of the cut corners passed to the clipped frame and border helpers for every taskbar
     * button.
     */
    private static final int CORNER_CLIP = 3;
    /**
     * Gap between the left screen edge and the start button, and between the power button and the
     * right edge.
     */
    private static final int EDGE_PADDING = 5;
    private static final int START_BTN_W = 40;
    private static final int POWER_BTN_W = 30;

    // Window entries in the taskbar (icon only)
    private static final int ICON_RENDER = 14;
    private static final int ENTRY_PADDING = 6;
    /**
     * Each entry slot is 14 + 6 * 2 = 26 pixels wide, so the icon is centred with 6 pixels on each
     * side.
     */
    private static final int ENTRY_WIDTH = ICON_RENDER + ENTRY_PADDING * 2;
    /**
     * Slots advance by ENTRY_WIDTH + ENTRY_GAP = 30 pixels, identically in renderWindowEntries and
     * getWindowEntryAt.
     */
    private static final int ENTRY_GAP = 4;

    /**
     * Serves both as the spacing around a divider and as the divider's inset from the bar's top
     * and bottom, so a divider is 32 - 14 = 18 pixels tall.
     */
    private static final int DIVIDER_MARGIN = 7;
    private static final int ACTIVE_DASH_H = 2;

    /**
     * Red-tinted colours used only while the power button is hovered.
     */
    private static final int POWER_HOVER_TOP = 0xE0661111;
    private static final int POWER_HOVER_BOT = 0xE0441111;
    private static final int POWER_HOVER_ICON = 0xFFFF6666;

    /**
     * Screen size that all geometry is derived from; only the constructor and resize change it.
     */
    private int screenWidth;
    private int screenHeight;

    public ComputerTaskbar(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Nothing derived from the size is cached, so the next render and hit test use the new
     * dimensions at once.
     */
    public void resize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public int getY() {
        // Top edge of the bar, e.g. 240 on a 272-pixel-high screen.
        return screenHeight - HEIGHT;
    }

    public void render(GuiGraphics graphics, List<ComputerWindow> windows, int mouseX, int mouseY,
                       float alpha, boolean startMenuOpen, int uiScale) {
        int ty = getY();
        // The cast truncates, so an alpha of 0.5 becomes 127; this 0..255 value is passed to every
        // helper.
        int alphaI = (int) (alpha * 255.0F);

        renderBackground(graphics, alphaI, ty);
        renderStartButton(graphics, mouseX, mouseY, alphaI, startMenuOpen);
        // 52 is the start button's right edge (5 + 40 = 45) plus DIVIDER_MARGIN. entriesStartX
        // repeats the same literal, so the two must change together.
        drawDivider(graphics, 52, alphaI);
        // The second divider sits DIVIDER_MARGIN left of the scale control, the same x where
        // window entries must stop.
        drawDivider(graphics, scaleControlX() - DIVIDER_MARGIN, alphaI);
        renderScaleControl(graphics, mouseX, mouseY, alphaI, uiScale);
        renderWindowEntries(graphics, windows, mouseX, mouseY, alphaI);
        renderPowerButton(graphics, mouseX, mouseY, alphaI);
    }

    private void renderBackground(GuiGraphics graphics, int alphaI, int ty) {
        // The body gradient starts one row down so the top row is left for the faded rule drawn
        // next.
        int top = TORenderUtils.applyAlpha(0xF0181208, alphaI);
        int bottom = TORenderUtils.applyAlpha(0xF00E0C06, alphaI);
        TORenderUtils.drawVerticalGradient(graphics, 0, ty + 1, screenWidth, HEIGHT - 1, top, bottom);

        // Both one-pixel rules scale the bar opacity: at 255 they get 255 * 180 / 255 = 180 and
        // 255 * 120 / 255 = 120, so they fade with the bar.
        TORenderUtils.drawFadedRule(graphics, 0, ty, screenWidth,
                TORenderUtils.applyAlpha(0xFFFFE87C, alphaI * 180 / 255));
        TORenderUtils.drawSolidRect(graphics, 0, ty + 1, screenWidth, 1,
                TORenderUtils.applyAlpha(0xFFB8860B, alphaI * 120 / 255));
    }

    private void renderStartButton(GuiGraphics graphics, int mouseX, int mouseY, int alphaI, boolean menuOpen) {
        // The start button stays highlighted while its menu is open, even after the cursor leaves
        // it.
        boolean lit = isStartButtonHovered(mouseX, mouseY) || menuOpen;
        int y = buttonY();
        int top = lit ? 0xE0332E25 : 0xE0221E15;
        int bottom = lit ? 0xE0221E18 : 0xE0121008;
        int border = lit ? 0xFFFFFFAA : 0xFFFFE87C;

        drawButtonFrame(graphics, EDGE_PADDING, y, START_BTN_W, border, top, bottom, alphaI);
        int icon = lit ? 0xFFFFFFFF : 0xFFFFE87C;
        // The menu glyph starts at x = 20, 15 pixels into the 40-wide button, and 7 rows below the
        // button top.
        drawMenuIcon(graphics, EDGE_PADDING + 15, y + 7, TORenderUtils.applyAlpha(icon, alphaI));
    }

    // ── Scale control ─────────────────────────────────────────────────────

    private int scaleControlX() {
        // Example: on a 400-wide screen the power button starts at 400 - 5 - 30 = 365, so the
        // scale control starts at 365 - 14 - 74 = 277. That leaves 14 pixels between the control
        // and the power button.
        return powerButtonX() - DIVIDER_MARGIN * 2 - SCALE_CONTROL_W;
    }

    private static final int SCALE_BTN_W = 14;
    private static final int SCALE_LABEL_W = 46;
    /**
     * The minus button, label slot and plus button are laid out with no gaps: 14 + 46 + 14 = 74.
     */
    private static final int SCALE_CONTROL_W = SCALE_BTN_W + SCALE_LABEL_W + SCALE_BTN_W;

    private void renderScaleControl(GuiGraphics graphics, int mouseX, int mouseY, int alphaI, int uiScale) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        int x = scaleControlX();
        // Left edge of the label slot; the plus button begins SCALE_LABEL_W after it.
        int lx = x + SCALE_BTN_W;

        drawSignButton(graphics, x, isScaleDownHovered(mouseX, mouseY), false, alphaI);
        drawSignButton(graphics, lx + SCALE_LABEL_W, isScaleUpHovered(mouseX, mouseY), true, alphaI);

        // A translatable text with uiScale as its argument, centred in the 46-pixel slot by its
        // measured width.
        Component label = Component.m_237110_("gui.traveloptics.computer.taskbar.scale", uiScale);
        // Text top is buttonY + (22 - 9) / 2 + 1 = buttonY + 7.
        int ly = buttonY() + (BTN_H - 9) / 2 + 1;
        graphics.m_280614_(font, label,
                lx + (SCALE_LABEL_W - font.m_92852_(label)) / 2, ly,
                TORenderUtils.applyAlpha(0xFFFFE87C, alphaI), false);
    }

    /**
     * The horizontal stroke is always drawn and the vertical one only when plus is true, so minus
     * and plus share one frame and colour scheme.
     */
    private void drawSignButton(GuiGraphics graphics, int x, boolean hovered, boolean plus, int alphaI) {
        int y = buttonY();
        int top = hovered ? 0xE0332E25 : 0xE0221E15;
        int bottom = hovered ? 0xE0221E18 : 0xE0121008;
        int border = hovered ? 0xFFFFFFAA : 0xFFFFE87C;
        drawButtonFrame(graphics, x, y, SCALE_BTN_W, border, top, bottom, alphaI);

        int glyphSize = 8;
        int stroke = 2;
        // An 8-pixel glyph in a 14 by 22 button starts 3 pixels in and 7 down. Each 2-pixel stroke
        // is offset 3 inside the glyph box, so the strokes cross at its centre.
        int gx = x + (SCALE_BTN_W - glyphSize) / 2;
        int gy = y + (BTN_H - glyphSize) / 2;
        int ic = TORenderUtils.applyAlpha(hovered ? 0xFFFFFFFF : 0xFFFFE87C, alphaI);
        TORenderUtils.drawSolidRect(graphics, gx, gy + (glyphSize - stroke) / 2, glyphSize, stroke, ic); // horizontal
        if (plus) {
            TORenderUtils.drawSolidRect(graphics, gx + (glyphSize - stroke) / 2, gy, stroke, glyphSize, ic); // vertical (only +)
        }
    }

    private void renderWindowEntries(GuiGraphics graphics, List<ComputerWindow> windows,
                                     int mouseX, int mouseY, int alphaI) {
        // Entries run right from x = 59 and must end by the divider left of the scale control.
        int x = entriesStartX();
        int limit = entriesLimitX();
        int y = buttonY();

        for (ComputerWindow window : windows) {
            // Closed windows take no slot, so later windows close up the gap.
            if (window.isClosed()) continue;
            // Stops at the first window that does not fully fit, and that window and all after it
            // get no entry. On a 400-wide screen the limit is 270, so slots start at 59, 89, ...,
            // 239 and seven fit.
            if (x + ENTRY_WIDTH > limit) {
                break;
            }

            // Any window that is not minimized counts as active, so several entries can be active
            // at once.
            boolean active = !window.isMinimized();
            boolean hovered = isInside(mouseX, mouseY, x, y, ENTRY_WIDTH, BTN_H);

            // Minimized, unhovered entries show only their icon, and active colours take
            // precedence over hover colours.
            if (hovered || active) {
                int top = active ? 0xE0332E25 : 0xCC1A1610;
                int bottom = active ? 0xE0221E18 : 0xCC0E0C08;
                int border = active ? 0xFFFFE87C : 0xFFB8860B;
                drawButtonFrame(graphics, x, y, ENTRY_WIDTH, border, top, bottom, alphaI);
            }

            ResourceLocation icon = window.getIcon();
            // A null icon leaves the slot blank, but it still takes space and can still be
            // clicked.
            if (icon != null) {
                int ix = x + (ENTRY_WIDTH - ICON_RENDER) / 2;
                int iy = y + (BTN_H - ICON_RENDER) / 2;
                TORenderUtils.drawTexturedRect(graphics, icon, ix, iy, ICON_RENDER, ICON_RENDER, alphaI);
            }

            if (active) {
                int dashColor = TORenderUtils.applyAlpha(0xFFFFE87C, alphaI * 230 / 255);
                // The dash is 18 pixels wide, inset 4 on each side, and sits at getY() + 28, 2
                // pixels above the bar's bottom.
                TORenderUtils.drawSolidRect(graphics, x + 4, getY() + HEIGHT - ACTIVE_DASH_H - 2,
                        ENTRY_WIDTH - 8, ACTIVE_DASH_H, dashColor);
            }

            x += ENTRY_WIDTH + ENTRY_GAP;
        }
    }

    private void renderPowerButton(GuiGraphics graphics, int mouseX, int mouseY, int alphaI) {
        boolean hovered = isPowerButtonHovered(mouseX, mouseY);
        int x = powerButtonX();
        int y = buttonY();

        int top = hovered ? POWER_HOVER_TOP : 0xE0221E15;
        int bottom = hovered ? POWER_HOVER_BOT : 0xE0121008;
        int border = hovered ? 0xFFFFFFAA : 0xFFFFE87C;

        drawButtonFrame(graphics, x, y, POWER_BTN_W, border, top, bottom, alphaI);
        int icon = hovered ? POWER_HOVER_ICON : 0xFFFFE87C;
        // The offsets (30 - 8) / 2 = 11 and (22 - 8) / 2 = 7 centre an 8-pixel box; the drawn icon
        // fills 7 by 7 of it.
        drawPowerIcon(graphics, x + (POWER_BTN_W - 8) / 2, y + (BTN_H - 8) / 2, TORenderUtils.applyAlpha(icon, alphaI));
    }

    /**
     * Fills the clipped button shape from the top colour to the bottom colour, then outlines it.
     * Every colour is scaled by alphaI, so buttons fade with the bar.
     */
    private static void drawButtonFrame(GuiGraphics graphics, int x, int y, int buttonWidth,
                                        int border, int top, int bottom, int alphaI) {
        TORenderUtils.drawClippedGradientRect(graphics, x, y, buttonWidth, BTN_H, CORNER_CLIP,
                TORenderUtils.applyAlpha(top, alphaI), TORenderUtils.applyAlpha(bottom, alphaI));
        TORenderUtils.drawClippedBorder(graphics, x, y, buttonWidth, BTN_H, CORNER_CLIP,
                TORenderUtils.applyAlpha(border, alphaI),
                TORenderUtils.applyAlpha(0xFFB8860B, alphaI));
    }

    private void drawDivider(GuiGraphics graphics, int x, int alphaI) {
        int in = TORenderUtils.applyAlpha(0xFFFFE87C, alphaI * 90 / 255);
        int out = TORenderUtils.applyAlpha(0xFFB8860B, alphaI * 60 / 255);
        // The divider spans getY() + 7 to getY() + 25, graded from the in colour to the out
        // colour.
        TORenderUtils.drawVerticalGradient(graphics, x, getY() + DIVIDER_MARGIN, 1, HEIGHT - DIVIDER_MARGIN * 2, in, out);
    }

    private void drawMenuIcon(GuiGraphics graphics, int x, int y, int color) {
        // Three 9-pixel bars, 3 rows apart, spanning 7 rows in total.
        TORenderUtils.drawSolidRect(graphics, x, y, 9, 1, color);
        TORenderUtils.drawSolidRect(graphics, x, y + 3, 9, 1, color);
        TORenderUtils.drawSolidRect(graphics, x, y + 6, 9, 1, color);
    }

    private void drawPowerIcon(GuiGraphics graphics, int x, int y, int color) {
        // A 7 by 7 pixel symbol: a 4-pixel stem at column 3 inside a ring that stays open at the
        // top.
        TORenderUtils.drawSolidRect(graphics, x + 3, y, 1, 4, color);
        TORenderUtils.drawSolidRect(graphics, x + 1, y + 1, 1, 1, color);
        TORenderUtils.drawSolidRect(graphics, x + 5, y + 1, 1, 1, color);
        TORenderUtils.drawSolidRect(graphics, x, y + 2, 1, 4, color);
        TORenderUtils.drawSolidRect(graphics, x + 6, y + 2, 1, 4, color);
        TORenderUtils.drawSolidRect(graphics, x + 1, y + 6, 5, 1, color);
    }

    // ── Geometry (single source of truth) ─────────────────────────────────

    /** All taskbar buttons share this top Y so their centers line up regardless of button height. */
    private int buttonY() {
        // With HEIGHT 32 and BTN_H 22, every button starts 5 pixels below the bar's top edge.
        return getY() + (HEIGHT - BTN_H) / 2;
    }

    private int entriesStartX() {
        // 52 is the first divider; one more DIVIDER_MARGIN places the first entry at 59.
        return 52 + DIVIDER_MARGIN;
    }

    private int entriesLimitX() {
        return scaleControlX() - DIVIDER_MARGIN;
    }

    private int powerButtonX() {
        return screenWidth - EDGE_PADDING - POWER_BTN_W;
    }

    private static boolean isInside(int mouseX, int mouseY, int x, int y, int boxWidth, int boxHeight) {
        // Bounds are inclusive on all four sides, so a box of width w accepts w + 1 cursor
        // columns.
        return mouseX >= x && mouseX <= x + boxWidth && mouseY >= y && mouseY <= y + boxHeight;
    }

    public boolean isStartButtonHovered(int mouseX, int mouseY) {
        return isInside(mouseX, mouseY, EDGE_PADDING, buttonY(), START_BTN_W, BTN_H);
    }

    /** Hit-box of the scale "−" button. */
    public boolean isScaleDownHovered(int mouseX, int mouseY) {
        return isInside(mouseX, mouseY, scaleControlX(), buttonY(), SCALE_BTN_W, BTN_H);
    }

    /** Hit-box of the scale "+" button. */
    public boolean isScaleUpHovered(int mouseX, int mouseY) {
        // The plus button begins after the minus button and the label slot, matching where
        // renderScaleControl draws it.
        return isInside(mouseX, mouseY, scaleControlX() + SCALE_BTN_W + SCALE_LABEL_W, buttonY(), SCALE_BTN_W, BTN_H);
    }

    public boolean isPowerButtonHovered(int mouseX, int mouseY) {
        return isInside(mouseX, mouseY, powerButtonX(), buttonY(), POWER_BTN_W, BTN_H);
    }

    /**
     * Walks the windows exactly as renderWindowEntries does, skipping closed ones and stopping at
     * the first that does not fit, so clicks line up with drawn slots. Any change to one loop must
     * be copied to the other. Returns null when the cursor is over no slot.
     */
    public ComputerWindow getWindowEntryAt(int mouseX, int mouseY, List<ComputerWindow> windows) {
        int x = entriesStartX();
        int limit = entriesLimitX();
        int y = buttonY();

        for (ComputerWindow window : windows) {
            if (window.isClosed()) continue;
            if (x + ENTRY_WIDTH > limit) break;
            if (isInside(mouseX, mouseY, x, y, ENTRY_WIDTH, BTN_H)) {
                return window;
            }
            x += ENTRY_WIDTH + ENTRY_GAP;
        }
        return null;
    }
}
