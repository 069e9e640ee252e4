/*
 * Client-side notice window for the computer screen. It shows a drawn warning triangle beside a
 * wrapped message, with a Dismiss button in the bottom-right corner. The constructor sizes the
 * window from how many lines the message wraps to, and renderContent recomputes the same layout so
 * the icon and text are centred within that body. The button's position comes from the window's x,
 * y, width and height. One hit-test serves both hover drawing and clicks, so the highlighted area
 * is the clickable area. Clicking the button or pressing Enter calls close().
 */
package com.ralberex.traveloptics.api.render.screen.computer.windows;

import com.ralberex.traveloptics.api.render.screen.computer.ComputerWindow;
import com.ralberex.traveloptics.api.utils.TORenderUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// Notice dialog: a warning icon beside a wrapped message and a single Dismiss
// button; Enter / Numpad Enter or clicking the button closes it.
@OnlyIn(Dist.CLIENT)
public class DialogWindow extends ComputerWindow {

    private static final int WIDTH = 250;
    private static final int SIDE_PADDING = 12;
    private static final int TOP_PADDING = 14;
    private static final int ICON_SIZE = 12;
    private static final int ICON_GAP = 10;
    private static final int BUTTON_WIDTH = 74;
    private static final int BUTTON_HEIGHT = 20;
    private static final int GLYPH_HEIGHT = 8;
    private static final int LINE_GAP = 3;
    private static final int ICON_COLOR = 0xFFE8B44A;  // warm amber body
    private static final int ICON_MARK = 0xFF2A1C06;   // dark "!" mark

    private final Component title;
    private final List<FormattedCharSequence> lines;

    public DialogWindow(Component title, Component message) {
        // The height is 36, plus the body, plus 14 above the button, plus the button, plus a 12
        // bottom margin. For example, a two-line message gives a body of 21, so the height is
        // 36+21+14+20+12 = 103.
        super(0, 0, WIDTH, 36 + bodyHeight(message) + 14 + BUTTON_HEIGHT + 12);
        this.title = title;
        // Wraps at textWidth(), which is 250-24-12-10 = 204. This is the same width bodyHeight
        // used, so the stored lines match the height the window was given.
        this.lines = Minecraft.m_91087_().f_91062_.m_92923_(message, textWidth());
    }

    private static int textWidth() {
        return WIDTH - SIDE_PADDING * 2 - ICON_SIZE - ICON_GAP;
    }

    /**
     * Lines are spaced 12 px apart (9 + 3) with no gap after the last line, so three lines give
     * 33. Zero lines give -3, which bodyHeight and renderContent clamp up to ICON_SIZE.
     */
    private static int textHeight(int lineCount) {
        // 9 is the vanilla font line height.
        return lineCount * (9 + LINE_GAP) - LINE_GAP;
    }

    private static int bodyHeight(Component message) {
        Font font = Minecraft.m_91087_().f_91062_;
        int lines = font.m_92923_(message, textWidth()).size();
        // The body is at least icon-tall so the warning glyph never clips.
        return Math.max(ICON_SIZE, textHeight(lines));
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.withDefaultNamespace("textures/item/barrier.png");
    }

    @Override
    public boolean isSystemWindow() {
        return true;
    }

    @Override
    public void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        int cx = getContentX() + SIDE_PADDING;
        int cy = getContentY() + TOP_PADDING;
        int textHeight = textHeight(lines.size());
        int bodyHeight = Math.max(ICON_SIZE, textHeight);
        int iconX = cx;
        // Centres the shorter of icon and text within the body. With one line (height 9, body 12),
        // the text sits 1 px lower. With three lines (height 33), the icon sits 10 px lower.
        int iconY = cy + (bodyHeight - ICON_SIZE) / 2;
        int textX = iconX + ICON_SIZE + ICON_GAP;
        int textY = cy + (bodyHeight - textHeight) / 2;

        // Warning glyph, vertically centred in the body.
        drawWarningIcon(g, iconX, iconY);

        // Message lines, centred against the icon.
        for (int i = 0; i < lines.size(); i++) {
            g.m_280649_(font, lines.get(i), textX, textY + i * (9 + LINE_GAP),
                    0xFFFFFFFF, false);
        }

        // Dismiss button, bottom-right.
        boolean hovered = isDismissHovered(mouseX, mouseY);
        int bx = dismissButtonX();
        int by = dismissButtonY();
        TORenderUtils.drawClippedGradientRect(g, bx, by, BUTTON_WIDTH, BUTTON_HEIGHT, 3,
                hovered ? 0xE0332E25 : 0xE0221E15, hovered ? 0xE0221E18 : 0xE0121008);
        TORenderUtils.drawClippedBorder(g, bx, by, BUTTON_WIDTH, BUTTON_HEIGHT, 3,
                hovered ? 0xFFFFFFAA : 0xFFFFE87C, 0xFFB8860B);
        Component close = Component.m_237115_("gui.traveloptics.computer.dialog.dismiss");
        // A y offset of 6 centres the 8 px glyph height in the 20 px button.
        g.m_280614_(font, close, bx + (BUTTON_WIDTH - font.m_92852_(close)) / 2, by + 6,
                hovered ? 0xFFFFFFFF : 0xFFFFE87C, false);
    }

    /** Stepped triangle drawn in 1 px rows, with a dark "!" mark on top. */
    private void drawWarningIcon(GuiGraphics g, int x, int y) {
        for (int row = 0; row < ICON_SIZE; row++) {
            // The span grows by 2 px every other row, so row 0 is 2 px wide and row 11 is 12 px
            // wide, filling ICON_SIZE.
            int halfSpan = row / 2 + 1;
            TORenderUtils.drawSolidRect(g, x + ICON_SIZE / 2 - halfSpan, y + row, halfSpan * 2, 1, ICON_COLOR);
        }
        int cx = x + ICON_SIZE / 2;
        // The stem fills rows 4 to 7 and the dot fills rows 9 and 10, leaving row 8 as the gap.
        TORenderUtils.drawSolidRect(g, cx - 1, y + 4, 2, 4, ICON_MARK);
        TORenderUtils.drawSolidRect(g, cx - 1, y + ICON_SIZE - 3, 2, 2, ICON_MARK);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Truncates the double coordinates before running the same test used for hover
        // highlighting.
        if (isDismissHovered((int) mouseX, (int) mouseY)) {
            close();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) { // Enter / Numpad Enter
            close();
            return true;
        }
        // Other keys are reported as unhandled so the caller can process them.
        return false;
    }

    private boolean isDismissHovered(int mouseX, int mouseY) {
        int bx = dismissButtonX();
        int by = dismissButtonY();
        return mouseX >= bx && mouseX <= bx + BUTTON_WIDTH
                && mouseY >= by && mouseY <= by + BUTTON_HEIGHT;
    }

    private int dismissButtonX() {
        return x + width - SIDE_PADDING - BUTTON_WIDTH;
    }

    private int dismissButtonY() {
        // The 12 px margin matches the constructor's final term, so the button ends at the bottom
        // of the height budget.
        return y + height - 12 - BUTTON_HEIGHT;
    }
}
