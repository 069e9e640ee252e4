/*
 * Base class for windows shown on the computer screen. Subclasses supply the title, icon and
 * content drawing, while this class owns position, size, the open animation, title-bar hit
 * testing, dragging and the frame drawn around the content. Dragging takes three calls in order:
 * handleTitleBarPress records the grab point and sets the flag, handleDrag moves the window only
 * while the flag is set, and stopDragging clears it. updateAnimation must be called over time for
 * a new window to show, because render derives both opacity and scale from openProgress, which
 * starts at 0. fitTo resizes and then repositions the window against an available area.
 */
package com.ralberex.traveloptics.api.render.screen.computer;

import com.ralberex.traveloptics.api.utils.TORenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class ComputerWindow {

    /**
     * Height of the title strip; the content area starts 22 + CONTENT_PADDING below the window
     * top.
     */
    public static final int TITLE_BAR_HEIGHT = 22;

    /**
     * Total deltaTime needed for openProgress to go from 0 to 1; steps of 0.05 take four calls.
     */
    private static final float OPEN_DURATION = 0.2F;
    private static final int CORNER_CLIP = 4;
    private static final int CONTENT_PADDING = 1;

    /**
     * The close and minimize buttons are 20 by 16, side by side at the right of the title bar,
     * BUTTON_INSET from the right edge.
     */
    private static final int WIN_BTN_W = 20;
    private static final int WIN_BTN_H = 16;
    private static final int BUTTON_INSET = 4;

    /**
     * Top-left corner and size. fitTo and handleDrag clamp these values, but direct writes to the
     * public fields are not checked.
     */
    public int x, y;
    public int width, height;
    /**
     * Requested size. The actual {@link #width}/{@link #height} are clamped by {@link #fitTo(int, int)}
     * so the window fits inside the available area.
     */
    private final int preferredWidth, preferredHeight;
    /**
     * The short constructor makes these equal to the preferred size. fitTo then gives such a
     * window min(preferred, available), with no 8-pixel margin when the area is smaller.
     */
    private final int minWidth, minHeight;

    private boolean isDragging;
    private int dragOffsetX, dragOffsetY;
    private boolean closed;
    private boolean minimized;
    /**
     * Stays 0 until updateAnimation runs, so a new window renders fully transparent at 0.85 scale.
     */
    private float openProgress;

    public ComputerWindow(int x, int y, int width, int height) {
        // The minimum size equals the preferred size here.
        this(x, y, width, height, width, height);
    }

    /**
     * @param minWidth  smallest width used when fitting into a smaller area (capped at the available width)
     * @param minHeight smallest height used when fitting into a smaller area (capped at the available height)
     */
    public ComputerWindow(int x, int y, int width, int height, int minWidth, int minHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.preferredWidth = width;
        this.preferredHeight = height;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * Constrains the window to the available area (computer screen, excluding taskbar):
     * resizes it between the minimum and the preferred size, then clamps the position.
     */
    public void fitTo(int availableWidth, int availableHeight) {
        // Not below the minimum (capped at the available size) and not above the preferred size.
        this.width = Mth.m_14045_(availableWidth - 8,
                Math.min(minWidth, availableWidth), preferredWidth);
        // Width example: available 300, minimum 200, preferred 400 gives 300 - 8 = 292. Available
        // 150 lowers the floor to 150, so the result is 150 rather than 142. A preferred width of
        // 250 caps the result at 250. Height follows the same rule.
        this.height = Mth.m_14045_(availableHeight - 8,
                Math.min(minHeight, availableHeight), preferredHeight);
        // Position is clamped after resizing so it uses the new size. The inner min keeps the
        // right edge inside the area; the outer max keeps the left edge at 0 or more and wins when
        // the window is wider than the area.
        this.x = Math.max(0, Math.min(this.x, availableWidth - this.width));
        this.y = Math.max(0, Math.min(this.y, availableHeight - this.height));
    }

    // ── Abstract API ──────────────────────────────────────────────────────

    public abstract Component getTitle();

    public abstract ResourceLocation getIcon();

    /**
     * Rendered size (in GUI pixels) of the title bar icon; capped at 14 when drawn.
     */
    public int getIconSize() {
        // The default requests 16, which the title bar reduces to 14.
        return 16;
    }

    public boolean isSystemWindow() {
        return false;
    }

    public abstract void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float delta);

    // ── Input delegation (override as needed) ─────────────────────────────

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // These input hooks return false unless a subclass overrides them; this class never calls
        // them itself.
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        return false;
    }

    /**
     * Empty per-tick hook for subclasses.
     */
    public void tick() {
    }

    // ── Content area bounds ───────────────────────────────────────────────

    public final int getContentX() {
        // Example: a 200 by 150 window at (10, 20) has its content at (11, 43), sized 198 by 126.
        return x + CONTENT_PADDING;
    }

    public final int getContentY() {
        return y + TITLE_BAR_HEIGHT + CONTENT_PADDING;
    }

    public final int getContentWidth() {
        return width - CONTENT_PADDING * 2;
    }

    public final int getContentHeight() {
        return height - TITLE_BAR_HEIGHT - CONTENT_PADDING * 2;
    }

    public final boolean isInsideContentArea(double mouseX, double mouseY) {
        // Uses the same inclusive bounds as inside, so the right and bottom edges count.
        return inside(mouseX, mouseY, getContentX(), getContentY(), getContentWidth(), getContentHeight());
    }

    // ── State ─────────────────────────────────────────────────────────────

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only sets the flag; render then draws nothing, the taskbar skips the window, and nothing
        // in this class clears the flag again.
        this.closed = true;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public void updateAnimation(float deltaTime) {
        // A minimized window does not advance its animation. Progress is never reset, so a
        // restored window resumes at the progress it had.
        if (!minimized) {
            // Capped at 1: progress 0.9 plus 0.05 / 0.2 = 0.25 gives 1.0, not 1.15.
            openProgress = Math.min(1.0F, openProgress + deltaTime / OPEN_DURATION);
        }
    }

    public float getOpenProgress() {
        return openProgress;
    }

    // ── Hit testing & drag ────────────────────────────────────────────────

    public boolean isTitleBarHovered(int mouseX, int mouseY) {
        return inside(mouseX, mouseY, x, y, width, TITLE_BAR_HEIGHT);
    }

    public boolean isCloseButtonHovered(int mouseX, int mouseY) {
        return inside(mouseX, mouseY, closeButtonX(), buttonY(), WIN_BTN_W, WIN_BTN_H);
    }

    public boolean isMinimizeButtonHovered(int mouseX, int mouseY) {
        return inside(mouseX, mouseY, minimizeButtonX(), buttonY(), WIN_BTN_W, WIN_BTN_H);
    }

    public boolean isInsideBounds(int mouseX, int mouseY) {
        return inside(mouseX, mouseY, x, y, width, height);
    }

    public boolean handleTitleBarPress(int mouseX, int mouseY) {
        // A press on the close or minimize button never starts a drag, leaving that click to the
        // caller's button checks.
        if (!isTitleBarHovered(mouseX, mouseY)
                || isCloseButtonHovered(mouseX, mouseY)
                || isMinimizeButtonHovered(mouseX, mouseY)) {
            return false;
        }
        isDragging = true;
        // Storing the cursor offset inside the window keeps the grab point under the cursor on
        // later moves, instead of snapping the corner to it.
        dragOffsetX = mouseX - x;
        dragOffsetY = mouseY - y;
        return true;
    }

    public boolean handleDrag(double mouseX, double mouseY, int screenWidth, int screenHeight, int taskbarHeight) {
        if (!isDragging) {
            return false;
        }
        // Clamps to the screen minus the taskbar. Example: screen 400, width 200, cursor 350,
        // offset 20 gives 330, capped at 400 - 200 = 200. The outer max with 0 pins an oversized
        // window to 0.
        x = (int) Math.max(0, Math.min(screenWidth - width, mouseX - dragOffsetX));
        y = (int) Math.max(0, Math.min(screenHeight - taskbarHeight - height, mouseY - dragOffsetY));
        return true;
    }

    public void stopDragging() {
        isDragging = false;
    }

    public boolean isDragging() {
        return isDragging;
    }

    // ── Chrome rendering ──────────────────────────────────────────────────

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Closed or minimized windows draw nothing, content included.
        if (closed || minimized) {
            return;
        }
        float eased = TORenderUtils.easeOutCubic(openProgress);
        // At eased 0 the window is invisible; at eased 1 it is fully opaque.
        int opacity = (int) (eased * 255.0F);

        graphics.m_280168_().m_85836_();
        float cx = x + width / 2.0F;
        float cy = y + height / 2.0F;
        // Grows linearly from 0.85 to 1.0 with eased progress, e.g. 0.925 at 0.5.
        float scale = 0.85F + 0.15F * eased;
        graphics.m_280168_().m_252880_(cx, cy, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280168_().m_252880_(-cx, -cy, 0);

        int bodyTop = TORenderUtils.applyAlpha(0xE8100D08, opacity);
        int bodyBottom = TORenderUtils.applyAlpha(0xE808070A, opacity);
        int headTop = TORenderUtils.applyAlpha(0xE0181410, opacity);
        int headBottom = TORenderUtils.applyAlpha(0xE00E0B08, opacity);
        int literal = TORenderUtils.applyAlpha(0xFFFFE87C, opacity);
        int shade = TORenderUtils.applyAlpha(0xFFB8860B, opacity);

        // The body goes first and the title strip over its top 22 rows. Hover highlights come
        // before the border, so the border stays on top of them.
        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, height, CORNER_CLIP, bodyTop, bodyBottom);
        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, TITLE_BAR_HEIGHT, CORNER_CLIP, headTop, headBottom);

        renderButtonHighlights(graphics, mouseX, mouseY, opacity);

        TORenderUtils.drawClippedBorder(graphics, x, y, width, height, CORNER_CLIP, literal, shade);

        // This rule uses 180/255 of the eased opacity and is inset by CORNER_CLIP on both sides,
        // so it stops short of the cut corners.
        int ruleColor = TORenderUtils.applyAlpha(0xFFB8860B, (int) (eased * 180.0F));
        TORenderUtils.drawSolidRect(graphics, x + CORNER_CLIP, y + TITLE_BAR_HEIGHT, width - CORNER_CLIP * 2, 1, ruleColor);

        renderTitleBarContent(graphics, opacity);
        renderButtonIcons(graphics, mouseX, mouseY, opacity);

        // The scissor is given as left, top, right and bottom coordinates rather than a width and
        // height, and covers exactly the content area.
        TORenderUtils.enableScissor(graphics,
                getContentX(), getContentY(),
                getContentX() + getContentWidth(), getContentY() + getContentHeight());
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 1);
        // Content is drawn after all the chrome.
        renderContent(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85849_();
        graphics.m_280618_();

        graphics.m_280168_().m_85849_();
    }

    private void renderButtonHighlights(GuiGraphics graphics, int mouseX, int mouseY, int opacity) {
        if (isMinimizeButtonHovered(mouseX, mouseY)) {
            // The minimize highlight is a dark fill and the close highlight a red fill; both fade
            // with the window.
            int glow = TORenderUtils.applyAlpha(0xBB1A1812, opacity);
            TORenderUtils.drawSolidRect(graphics, minimizeButtonX(), buttonY(), WIN_BTN_W, WIN_BTN_H, glow);
        }

        if (isCloseButtonHovered(mouseX, mouseY)) {
            int glow = TORenderUtils.applyAlpha(0xBB661111, opacity);
            TORenderUtils.drawSolidRect(graphics, closeButtonX(), buttonY(), WIN_BTN_W, WIN_BTN_H, glow);
        }
    }

    private void renderTitleBarContent(GuiGraphics graphics, int opacity) {
        Minecraft mc = Minecraft.m_91087_();
        ResourceLocation icon = getIcon();
        // The default size of 16 is capped at 22 - 8 = 14. The icon is centred vertically, and the
        // title then moves right by iconSize + 4, e.g. from x + 8 to x + 26.
        int iconSize = Math.min(getIconSize(), TITLE_BAR_HEIGHT - 8);
        int textX = x + 8;
        // Text top is y + (22 - 9) / 2 + 1 = y + 7.
        int textY = y + (TITLE_BAR_HEIGHT - 9) / 2 + 1;

        if (icon != null) {
            int iconY = y + (TITLE_BAR_HEIGHT - iconSize) / 2;
            TORenderUtils.drawTexturedRect(graphics, icon, textX, iconY, iconSize, iconSize, opacity);
            textX += iconSize + 4;
        }

        graphics.m_280614_(mc.f_91062_, getTitle(), textX, textY, TORenderUtils.applyAlpha(0xFFFFE87C, opacity), false);
    }

    private void renderButtonIcons(GuiGraphics graphics, int mouseX, int mouseY, int opacity) {
        Minecraft mc = Minecraft.m_91087_();
        // Glyph top is buttonY() + (16 - 9) / 2 + 1 = buttonY() + 4.
        int glyphY = buttonY() + (WIN_BTN_H - 9) / 2 + 1;

        String minimize = "\u2212";
        String close = "\u2715";

        int closeColor = TORenderUtils.applyAlpha(
                isCloseButtonHovered(mouseX, mouseY) ? 0xFFFF8888 : 0xFFFFE87C, opacity);
        int minimizeColor = TORenderUtils.applyAlpha(
                isMinimizeButtonHovered(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF998855, opacity);

        // Each glyph is centred in its 20-wide button by its measured width.
        graphics.m_280056_(mc.f_91062_, close,
                closeButtonX() + (WIN_BTN_W - mc.f_91062_.m_92895_(close)) / 2,
                glyphY, closeColor, false);
        graphics.m_280056_(mc.f_91062_, minimize,
                minimizeButtonX() + (WIN_BTN_W - mc.f_91062_.m_92895_(minimize)) / 2,
                glyphY, minimizeColor, false);
    }

    // ── Button geometry ───────────────────────────────────────────────────

    private int closeButtonX() {
        // Example: a window at x = 10 with width 200 puts close at 10 + 200 - 4 - 20 = 186 and
        // minimize directly left of it at 166, with no gap.
        return x + width - BUTTON_INSET - WIN_BTN_W;
    }

    private int minimizeButtonX() {
        return closeButtonX() - WIN_BTN_W;
    }

    /** All window-chrome buttons (close, minimize) share this top Y so their centers line up. */
    private int buttonY() {
        // (22 - 16) / 2 = 3, so both buttons start 3 pixels below the window top.
        return y + (TITLE_BAR_HEIGHT - WIN_BTN_H) / 2;
    }

    private static boolean inside(double mouseX, double mouseY, int boxX, int boxY, int boxWidth, int boxHeight) {
        // Compares double cursor coordinates with int bounds; edges are inclusive, so a box
        // accepts positions from boxX to boxX + boxWidth.
        return mouseX >= boxX && mouseX <= boxX + boxWidth && mouseY >= boxY && mouseY <= boxY + boxHeight;
    }

    // ── Constants ─────────────────────────────────────────────────────────

    public int getTitleBarHeight() {
        return TITLE_BAR_HEIGHT;
    }

    public int getCornerClip() {
        return CORNER_CLIP;
    }
}
