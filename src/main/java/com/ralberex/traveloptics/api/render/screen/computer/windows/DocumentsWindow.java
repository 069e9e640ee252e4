/*
 * Displays a two-pane document reader inside a resizable computer window, with a scrollable list
 * of entries on the left and the wrapped text of the selected entry on the right. The constructor
 * fills the list through registerEntries, and the first registered entry becomes the selection.
 * Every layout position is recomputed from the window's x, y, width and height by small helper
 * methods, so the click, scroll and render paths agree on where the panes are. Rendering
 * recomputes each pane's maximum scroll, and the mouse handlers bound their offsets by the values
 * stored on the last frame.
 */
package com.ralberex.traveloptics.api.render.screen.computer.windows;

import com.ralberex.traveloptics.api.render.screen.computer.ComputerWindow;
import com.ralberex.traveloptics.api.utils.TORenderUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DocumentsWindow extends ComputerWindow {
    /**
     * Default and minimum sizes passed to the superclass. At the minimum width of 340 the content
     * is 328 wide, so the left pane still gets 170 pixels and the right pane 328 - 170 - 8 = 150.
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 420;
    private static final int MIN_WIDTH = 340;
    private static final int MIN_HEIGHT = 200;

    private static final int INNER_GAP = 8;
    private static final int PANEL_CLIP = 4;
    private static final int PANEL_INSET = 6;
    private static final int PANEL_HEADER_HEIGHT = 22;
    /**
     * Every list row is exactly this tall. Click hit-testing, row drawing and the left scroll
     * range all step by it.
     */
    private static final int ENTRY_HEIGHT = 32;
    private static final int LIST_ICON_SIZE = 16;
    private static final int ICON_FRAME_SIZE = 22;
    private static final int ACCENT_BAR_WIDTH = 2;
    private static final int DOC_HEADER_ICON_SIZE = 18;
    private static final int SCROLLBAR_WIDTH = 3;
    /**
     * Pixels moved per unit of wheel delta, in either pane.
     */
    private static final int SCROLL_STEP = 14;
    private static final int DOC_LINE_GAP = 2;
    private static final int DOC_PARAGRAPH_GAP = 7;
    private static final int HEADER_GAP = 8;
    private static final int MARGIN_RULE_GAP = 10;
    /**
     * Caps the width of the document text column on wide windows.
     */
    private static final int MAX_READING_WIDTH = 440;
    private static final int GLYPH_HEIGHT = 8;

    /**
     * ARGB colors with alpha in the top byte. Each TOP/BOT pair gives the two colors of one
     * gradient fill.
     */
    private static final int PANEL_BG_TOP = 0xCC140F0A;
    private static final int PANEL_BG_BOT = 0xCC0A0806;
    private static final int BAND_BG_TOP = 0xE0271D11;
    private static final int BAND_BG_BOT = 0xE0161009;
    private static final int ICON_FRAME_TOP = 0xCC1A140C;
    private static final int ICON_FRAME_BOT = 0xCC0D0A07;
    private static final int ENTRY_DIVIDER = 0x33FFE87C;

    private static final int TEXT_SOFT = 0xFFCCB878;

    /**
     * Holds entries in registration order, which is also the order shown in the list.
     * selectedEntry is one of these entries or null.
     */
    private final List<LoreEntry> entries = new ArrayList<>();
    private LoreEntry selectedEntry;
    /**
     * Scroll offsets in pixels. The max values are written only during rendering and stay 0 until
     * the first render, so scrolling before then leaves the offsets at 0.
     */
    private float leftScrollOffset;
    private float leftMaxScroll;
    private float rightScrollOffset;
    private float rightMaxScroll;

    public DocumentsWindow() {
        super(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
        registerEntries();
    }

    @Override
    public Component getTitle() {
        // Translation key for the window title; renderContent and renderRightPane reuse it for
        // pane headers.
        return Component.m_237115_("gui.traveloptics.computer.documents.title");
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.withDefaultNamespace("textures/item/writable_book.png");
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the primary button (0) selects. Other buttons return false, so the event is not
        // consumed.
        if (button != 0) {
            return false;
        }

        int innerX = listX();
        int innerY = listY();
        int innerW = listWidth();
        int innerH = listHeight();

        // The hit area is the list viewport below the pane header, so clicks on the header or on
        // the scrollbar column never select.
        if (!isPointInside(mouseX, mouseY, innerX, innerY, innerW, innerH)) {
            return false;
        }

        // Row positions are rebuilt the same way renderLeftPane draws them: row i spans innerY -
        // offset + 32*i to 32 pixels below that. With offset 40 and mouseY at innerY + 10, row 0
        // covers -40..-8 and row 1 covers -8..24, so row 1 is chosen. Both bounds are inclusive,
        // so a point on a shared edge picks the upper row.
        int drawY = innerY - (int) leftScrollOffset;
        for (LoreEntry entry : entries) {
            if (mouseY >= drawY && mouseY <= drawY + ENTRY_HEIGHT) {
                selectedEntry = entry;
                // A new selection opens its document at the top. rightMaxScroll is recomputed for
                // it on the next render.
                rightScrollOffset = 0.0F;
                return true;
            }
            drawY += ENTRY_HEIGHT;
        }

        // Reached when the click lands below the last row.
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        int contentY = contentY();
        int contentH = contentHeight();
        // The left scroll zone is the whole left pane, header included, which is larger than the
        // click area.
        if (isPointInside(mouseX, mouseY, contentX(), contentY, leftPaneWidth(), contentH)) {
            // A positive delta lowers the offset, toward the top. From offset 30 with delta 1 the
            // offset becomes 30 - 14 = 16, then it is bounded to 0..leftMaxScroll.
            leftScrollOffset = Mth.m_14036_(leftScrollOffset - (float) delta * SCROLL_STEP, 0.0F, leftMaxScroll);
            return true;
        }
        if (isPointInside(mouseX, mouseY, rightPaneX(), contentY, rightPaneWidth(), contentH)) {
            rightScrollOffset = Mth.m_14036_(rightScrollOffset - (float) delta * SCROLL_STEP, 0.0F, rightMaxScroll);
            return true;
        }
        return false;
    }

    /**
     * The content area is the window minus its title bar, inset by PANEL_INSET on every side.
     */
    private int contentX() {
        return this.x + PANEL_INSET;
    }

    private int contentY() {
        return this.y + getTitleBarHeight() + PANEL_INSET;
    }

    private int contentWidth() {
        return this.width - PANEL_INSET * 2;
    }

    private int contentHeight() {
        return this.height - getTitleBarHeight() - PANEL_INSET * 2;
    }

    private int leftPaneWidth() {
        // The left pane takes a quarter of the width after the gap, but never less than 170. At
        // the default width, content is 628 wide and (628 - 8) / 4 = 155, so 170 is used and the
        // right pane gets 628 - 170 - 8 = 450.
        return Math.max(170, (contentWidth() - INNER_GAP) / 4);
    }

    private int rightPaneX() {
        return contentX() + leftPaneWidth() + INNER_GAP;
    }

    private int rightPaneWidth() {
        return contentWidth() - leftPaneWidth() - INNER_GAP;
    }

    private int listX() {
        return contentX() + PANEL_INSET;
    }

    private int listY() {
        return contentY() + PANEL_HEADER_HEIGHT + PANEL_INSET;
    }

    private int listWidth() {
        // Subtracts the scrollbar width twice: once for the bar itself and once as space between
        // the rows and the bar.
        return leftPaneWidth() - PANEL_INSET * 2 - SCROLLBAR_WIDTH - SCROLLBAR_WIDTH;
    }

    private int listHeight() {
        // Leaves out the header band and the inset above and below the list.
        return contentHeight() - PANEL_HEADER_HEIGHT - PANEL_INSET * 2;
    }

    @Override
    public void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int contentY = contentY();
        int contentH = contentHeight();
        int leftW = leftPaneWidth();
        int rightX = rightPaneX();
        int rightW = rightPaneWidth();

        renderPanelBackground(graphics, contentX(), contentY, leftW, contentH);
        renderPanelBackground(graphics, rightX, contentY, rightW, contentH);
        renderPanelHeader(graphics, contentX(), contentY, leftW, Component.m_237115_("gui.traveloptics.computer.documents.title"), Component.m_237113_(String.valueOf(entries.size())));

        renderLeftPane(graphics, mouseX, mouseY);
        renderRightPane(graphics, rightX, contentY, rightW, contentH);
    }

    private void renderPanelBackground(GuiGraphics graphics, int x, int y, int width, int height) {
        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, height, PANEL_CLIP, PANEL_BG_TOP, PANEL_BG_BOT);
        TORenderUtils.drawClippedBorder(graphics, x, y, width, height, PANEL_CLIP, 0xFFFFE87C, 0xFFB8860B);
    }

    private void renderPanelHeader(GuiGraphics graphics, int x, int y, int width, Component label, Component trailing) {
        Font font = Minecraft.m_91087_().f_91062_;

        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, PANEL_HEADER_HEIGHT, PANEL_CLIP, BAND_BG_TOP, BAND_BG_BOT);
        TORenderUtils.drawClippedBorder(graphics, x, y, width, PANEL_HEADER_HEIGHT, PANEL_CLIP, 0xFFFFE87C, 0xFFB8860B);

        // Offsetting 7 pixels centers 8-pixel-high text in the 22-pixel band: (22 - 8) / 2 = 7.
        int textY = y + 7;
        graphics.m_280614_(font, label, x + PANEL_INSET + ACCENT_BAR_WIDTH, textY, 0xFFFFE87C, false);
        // The trailing text is right-aligned by subtracting its measured width from the right
        // edge, which is inset by the same amount as the label's left offset. Passing null skips
        // it, as the right pane's empty state does.
        if (trailing != null) {
            graphics.m_280614_(font, trailing, x + width - PANEL_INSET - ACCENT_BAR_WIDTH - font.m_92852_(trailing), textY, 0xFF998855, false);
        }
    }

    private void renderLeftPane(GuiGraphics graphics, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        int innerX = listX();
        int innerY = listY();
        int innerW = listWidth();
        int innerH = listHeight();

        // With 3 entries the rows total 96 pixels, so a 300-pixel viewport gives max 0 and an
        // 80-pixel viewport gives 16. The offset is then pulled back if a resize has shrunk the
        // range.
        int totalHeight = entries.size() * ENTRY_HEIGHT;
        leftMaxScroll = Math.max(0, totalHeight - innerH);
        leftScrollOffset = Math.min(leftScrollOffset, leftMaxScroll);

        // The scissor clips partly visible rows to the viewport. The call after the loop ends that
        // clipping before the scrollbar, which lies outside the viewport, is drawn.
        TORenderUtils.enableScissor(graphics, innerX, innerY, innerX + innerW, innerY + innerH);
        int drawY = innerY - (int) leftScrollOffset;
        for (int i = 0; i < entries.size(); i++) {
            LoreEntry entry = entries.get(i);
            // Rows wholly outside the viewport are skipped but still advance drawY.
            if (drawY + ENTRY_HEIGHT >= innerY && drawY <= innerY + innerH) {
                // Hover uses the same inclusive row bounds as mouseClicked, so the highlighted row
                // is the one a left click would select.
                boolean hovered = mouseX >= innerX && mouseX <= innerX + innerW && mouseY >= drawY && mouseY <= drawY + ENTRY_HEIGHT;
                // i > 0 keeps a divider off the first row.
                renderEntryCard(graphics, font, entry, innerX, drawY, innerW, hovered, entry == selectedEntry, i > 0);
            }
            drawY += ENTRY_HEIGHT;
        }
        graphics.m_280618_();

        if (leftMaxScroll > 0) {
            // The scrollbar sits in the column that listWidth reserves, flush with the pane's
            // right inset.
            int scrollbarX = contentX() + leftPaneWidth() - PANEL_INSET - SCROLLBAR_WIDTH;
            renderScrollbar(graphics, scrollbarX, innerY, innerH, leftScrollOffset, leftMaxScroll);
        }
    }

    private void renderEntryCard(GuiGraphics graphics, Font font, LoreEntry entry, int x, int y, int width, boolean hovered, boolean selected, boolean drawDivider) {
        // The divider is a 1-pixel line along the card's top edge. It is left out on highlighted
        // rows so it does not cut across the highlight.
        if (drawDivider && !selected && !hovered) {
            TORenderUtils.drawSolidRect(graphics, x + PANEL_INSET, y, width - PANEL_INSET * 2, 1, ENTRY_DIVIDER);
        }

        // Selection takes precedence over hover. A selected row also gets a 2-pixel accent bar on
        // its left edge.
        if (selected) {
            TORenderUtils.drawVerticalGradient(graphics, x, y, width, ENTRY_HEIGHT, 0xE02B2012, 0xE016100A);
            TORenderUtils.drawSolidRect(graphics, x, y, ACCENT_BAR_WIDTH, ENTRY_HEIGHT, 0xFFFFE87C);
        } else if (hovered) {
            TORenderUtils.drawVerticalGradient(graphics, x, y, width, ENTRY_HEIGHT, 0xC0231B10, 0xC0120E08);
        }

        int frameX = x + PANEL_INSET;
        int frameY = y + 5;
        TORenderUtils.drawClippedGradientRect(graphics, frameX, frameY, ICON_FRAME_SIZE, ICON_FRAME_SIZE, 3, ICON_FRAME_TOP, ICON_FRAME_BOT);
        TORenderUtils.drawClippedBorder(graphics, frameX, frameY, ICON_FRAME_SIZE, ICON_FRAME_SIZE, 3, selected || hovered ? 0xFFFFFFAA : 0xFFB8860B, 0xFFB8860B);
        if (entry.icon != null) {
            // Centers the icon in its frame with (22 - 16) / 2 = 3 pixels on each side.
            int iconOffset = (ICON_FRAME_SIZE - LIST_ICON_SIZE) / 2;
            TORenderUtils.drawTexturedRect(graphics, entry.icon, frameX + iconOffset, frameY + iconOffset, LIST_ICON_SIZE, LIST_ICON_SIZE, 255);
        }

        // Text starts 7 pixels right of the frame, 35 pixels from the card's left edge. A
        // 152-pixel list (170 - 12 - 3 - 3) leaves 152 - 35 - 6 = 111 pixels for text.
        int textX = frameX + ICON_FRAME_SIZE + 7;
        int availableTextWidth = width - (textX - x) - PANEL_INSET;
        int nameColor = selected ? 0xFFFFFFFF : 0xFFFFE87C;
        int descColor = selected || hovered ? TEXT_SOFT : 0xFF998855;

        // The first paragraph serves as a one-line preview. When an entry has no lines or an empty
        // first line, its name is drawn alone at y + 12, which centers 8-pixel text in the
        // 32-pixel row.
        Component firstLine = entry.lines.isEmpty() ? Component.m_237119_() : entry.lines.get(0);
        if (!firstLine.getString().isEmpty()) {
            graphics.m_280614_(font, trimToWidth(font, entry.name, availableTextWidth), textX, y + 7, nameColor, false);
            graphics.m_280614_(font, trimToWidth(font, firstLine, availableTextWidth), textX, y + 18, descColor, false);
        } else {
            graphics.m_280614_(font, trimToWidth(font, entry.name, availableTextWidth), textX, y + 12, nameColor, false);
        }
    }

    private void renderRightPane(GuiGraphics graphics, int x, int y, int width, int height) {
        Font font = Minecraft.m_91087_().f_91062_;
        int innerX = x + PANEL_INSET;
        // Uses the same inset and double scrollbar reservation as listWidth.
        int innerW = width - PANEL_INSET * 2 - SCROLLBAR_WIDTH - SCROLLBAR_WIDTH;

        // selectedEntry is null only when no entry was ever registered, because registerEntry
        // selects the first one. In that case only a plain header and a hint are drawn.
        if (selectedEntry == null) {
            renderPanelHeader(graphics, x, y, width, Component.m_237115_("gui.traveloptics.computer.documents.title"), null);
            Component empty = Component.m_237115_("gui.traveloptics.computer.documents.no_selection");
            graphics.m_280614_(font, empty, innerX + ACCENT_BAR_WIDTH, y + PANEL_HEADER_HEIGHT + PANEL_INSET + 4, 0xFF998855, false);
            return;
        }

        renderDocumentHeader(graphics, font, x, y, width);

        int bodyY = y + PANEL_HEADER_HEIGHT + PANEL_INSET;
        int bodyH = height - PANEL_HEADER_HEIGHT - PANEL_INSET * 2;
        int textX = innerX + 10;
        // Text is indented 10 pixels past innerX. At the default size innerW is 450 - 12 - 6 =
        // 432, and 432 - 10 = 422 is under the 440 cap, so lines wrap at 422 pixels.
        int textWidth = Math.min(innerW - 10, MAX_READING_WIDTH);

        // The document is rewrapped every frame at the current width, so a resize reflows it at
        // once.
        List<WrappedDocumentLine> wrappedLines = buildDocumentLines(font, selectedEntry, textWidth);
        // calculateDocumentHeight must use the same line and spacer heights as the draw loop
        // below. Otherwise the last lines would be unreachable, or scrolling would run past the
        // end.
        rightMaxScroll = Math.max(0, calculateDocumentHeight(font, wrappedLines) - bodyH);
        rightScrollOffset = Math.min(rightScrollOffset, rightMaxScroll);

        TORenderUtils.enableScissor(graphics, innerX, bodyY, innerX + innerW, bodyY + bodyH);
        int drawY = bodyY - (int) rightScrollOffset;
        for (WrappedDocumentLine line : wrappedLines) {
            // Spacers only advance drawY; they draw nothing.
            if (line.spacer()) {
                drawY += DOC_PARAGRAPH_GAP;
                continue;
            }
            // 9 is the font's line height
            if (drawY + 9 >= bodyY && drawY <= bodyY + bodyH) {
                graphics.m_280649_(font, line.text(), textX, drawY, 0xFFFFFFFF, false);
            }
            drawY += 9 + DOC_LINE_GAP;
        }
        graphics.m_280618_();

        if (rightMaxScroll > 0) {
            // The right scrollbar sits against the pane's right inset, in the column reserved by
            // innerW.
            int scrollbarX = x + width - PANEL_INSET - SCROLLBAR_WIDTH;
            renderScrollbar(graphics, scrollbarX, bodyY, bodyH, rightScrollOffset, rightMaxScroll);
        }
    }

    private void renderDocumentHeader(GuiGraphics graphics, Font font, int x, int y, int width) {
        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, PANEL_HEADER_HEIGHT, PANEL_CLIP, BAND_BG_TOP, BAND_BG_BOT);
        TORenderUtils.drawClippedBorder(graphics, x, y, width, PANEL_HEADER_HEIGHT, PANEL_CLIP, 0xFFFFE87C, 0xFFB8860B);

        // min(18, 16) = 16, so the header icon matches the list icon. It is centered in the band
        // at y + (22 - 16) / 2 = y + 3.
        int iconSize = Math.min(DOC_HEADER_ICON_SIZE, LIST_ICON_SIZE);
        int iconX = x + PANEL_INSET;
        int iconY = y + (PANEL_HEADER_HEIGHT - iconSize) / 2;
        if (selectedEntry.icon != null) {
            TORenderUtils.drawTexturedRect(graphics, selectedEntry.icon, iconX, iconY, iconSize, iconSize, 255);
        }

        int titleX = iconX + iconSize + 6;
        int titleY = y + 7;
        // The title is trimmed to the space right of the icon, less the right inset.
        int available = width - (titleX - x) - PANEL_INSET;
        graphics.m_280614_(font, trimToWidth(font, selectedEntry.name, available), titleX, titleY, 0xFFFFFFFF, false);
    }

    /**
     * Produces one row per wrapped line, with a spacer row between paragraphs but not after the
     * last one. Paragraphs that wrap to 3 and 2 lines give 3 text rows, 1 spacer and 2 text rows.
     * A paragraph that wraps to nothing adds no text rows.
     */
    private List<WrappedDocumentLine> buildDocumentLines(Font font, LoreEntry entry, int maxWidth) {
        List<WrappedDocumentLine> result = new ArrayList<>();
        for (int i = 0; i < entry.lines.size(); i++) {
            List<FormattedCharSequence> wrapped = font.m_92923_(entry.lines.get(i), maxWidth);
            if (wrapped.isEmpty()) {
                continue;
            }
            for (FormattedCharSequence line : wrapped) {
                result.add(new WrappedDocumentLine(line, false));
            }
            if (i < entry.lines.size() - 1) {
                // The spacer carries an empty sequence; only its flag is ever read.
                result.add(new WrappedDocumentLine(FormattedCharSequence.f_13691_, true));
            }
        }
        return result;
    }

    /**
     * For 5 text rows and 1 spacer the total is 5 * 11 + 7 = 62, plus HEADER_GAP gives 70. The
     * extra 8 pixels leave room below the last line when scrolled to the end.
     */
    private int calculateDocumentHeight(Font font, List<WrappedDocumentLine> wrappedLines) {
        int total = 0;
        for (WrappedDocumentLine line : wrappedLines) {
            total += line.spacer() ? DOC_PARAGRAPH_GAP : 9 + DOC_LINE_GAP;
        }
        return total + HEADER_GAP;
    }

    /**
     * Both callers pass maxScroll only when it is above 0, so the division below never divides by
     * zero. The thumb size is the visible fraction of the track, with a minimum of 14. With height
     * 100 and max 100 the thumb is 100 * (100 / 200) = 50; at offset 50 it sits at y + 50 * 0.5 =
     * y + 25.
     */
    private void renderScrollbar(GuiGraphics graphics, int x, int y, int height, float scrollOffset, float maxScroll) {
        TORenderUtils.drawSolidRect(graphics, x, y, SCROLLBAR_WIDTH, height, 0x554E3911);
        int thumbHeight = Math.max(14, (int) (height * (height / (height + maxScroll))));
        int thumbY = y + (int) ((height - thumbHeight) * (scrollOffset / maxScroll));
        TORenderUtils.drawVerticalGradient(graphics, x, thumbY, SCROLLBAR_WIDTH, thumbHeight, 0xFFFFE87C, 0xFFB8860B);
    }

    /**
     * All edges are inclusive, so a box matches width + 1 columns and height + 1 rows.
     */
    private static boolean isPointInside(double mouseX, double mouseY, int boxX, int boxY, int boxWidth, int boxHeight) {
        return mouseX >= boxX && mouseX <= boxX + boxWidth && mouseY >= boxY && mouseY <= boxY + boxHeight;
    }

    /**
     * A component that fits is returned unchanged, keeping its style. Otherwise a new plain-text
     * component is built from the text cut to the width left after reserving room for "...",
     * followed by "...", so any formatting is lost.
     */
    private static Component trimToWidth(Font font, Component component, int maxWidth) {
        String text = component.getString();
        if (font.m_92895_(text) <= maxWidth) {
            return component;
        }
        return Component.m_237113_(font.m_92834_(text, maxWidth - font.m_92895_("...")) + "...");
    }

    /**
     * Registers the built-in documents in list order. Each chained addLine call appends one
     * paragraph, and paragraphs display in call order.
     */
    private void registerEntries() {
        registerEntry(
                Component.m_237113_("Persistence Required"),
                ResourceLocation.withDefaultNamespace("textures/item/knowledge_book.png")
        )
                .addLine(Component.m_237113_("Through research on multiple living beings, including humans, volunteer or not, the facility pursued a solution for continuous survival. The objective was not to create a unbreakable life, but one that would not end through age, illness, decay, or any other natural cause."))
                .addLine(Component.m_237113_("A cursed like Immortality was rejected early in development. The required result was a subject that could continue living unless termination was chosen by the subject or caused by outside force. Nature was not to be allowed final control over a treated body."))
                .addLine(Component.m_237113_("Multiple iterations failed. Subjects survived in part, survived incorrectly, or remained alive in states that could not be accepted as success. Those failures were retained for study and used to refine the next stage."))
                .addLine(Component.m_237113_("A stable solution was eventually produced and given the designation Persistence-1b. Persistence-1b prevents natural death - a treated subject does not die by aging, disease or natural bodily failure."))
                .addLine(Component.m_237113_("Persistence-1b is not intended to trap a subject in permanent existence. The treated may still choose death, and death may still be delivered by external mean. For that reason, the result is classified as a controlled continuity state."));

        registerEntry(
                Component.m_237113_("Water Droplets"),
                ResourceLocation.withDefaultNamespace("textures/item/knowledge_book.png")
        )
                .addLine(Component.m_237113_("Every living being in this world is built from two parts of a single self: the body that moves, and the soul that remembers. The soul is place where all memories, choices, and the things that make a living being truly \"living\" are stored, even when the body fails."))
                .addLine(Component.m_237113_("Wrapped around that soul is a second layer, formed from countless unseen water droplets. These droplets act as a secondary part of the soul, clinging to it like a thin, invisible shell. As long as they remain, they shield the soul from outside disturbances, holding it together the way a bubble holds air."))
                .addLine(Component.m_237113_("When a body is disintegrated or a living bieng dies, the droplets do not vanish with the flesh. They carry the soul away from the ruined body, still wrapped in their fragile shell. A soul held in this way is not gone; it is displaced, suspended, but potentially reachable."))
                .addLine(Component.m_237113_("Without these droplets, a soul stands bare against the pressure of the world. Without protection, it is slowly crushed, its memories scattered and its identity erased. That state is what we define as true death: the moment the soul is broken beyond recall."))
                .addLine(Component.m_237113_("As long as the soul remains intact inside its droplets, a living being can, in theory, be reconstructed through many processes, whether magical, scientific, or something between."));

        registerEntry(
                Component.m_237113_("Hysteresis"),
                ResourceLocation.withDefaultNamespace("textures/item/knowledge_book.png")
        )
                .addLine(Component.m_237113_("While reviewing records that predate the facility, a pattern was found. Certain large events: the rise and fall of magical events, and the conditions left behind afterward do not appear only once in history. They appear again, spaced apart by long periods, holding the same shape each time."))
                .addLine(Component.m_237113_("A system can depend on its own history rather than only its present conditions. When strain builds slowly and is released all at once, the system does not return cleanly to where it began. It follows the same path back, over and over, and the shape of that path does not change no matter how the strain first started."))
                .addLine(Component.m_237113_("This behaviour is recorded here as Hysteresis. Left undisturbed, such a system does not settel into something new. It settles into what it already knows, and it arrives there by the same route it has always taken."))
                .addLine(Component.m_237113_("Whether this state can be broken, or whether every attempt to break it is only another turn along the same path, is beyond the current work. It is recorded here so that the question, at least, is not lost with everything else."));
    }

    /**
     * Public so other code can add documents, and returns the entry so addLine calls can be
     * chained. The first entry registered becomes the selection. Names are not checked for
     * duplicates, so registering one twice gives two rows.
     */
    public LoreEntry registerEntry(Component name, ResourceLocation icon) {
        LoreEntry entry = new LoreEntry(name, icon);
        entries.add(entry);
        if (selectedEntry == null) {
            selectedEntry = entry;
        }
        return entry;
    }

    /**
     * One document: a name shown in the list and the header, an icon that is skipped when null,
     * and ordered paragraphs. The enclosing window reads the private fields directly.
     */
    public static class LoreEntry {
        private final Component name;
        private final ResourceLocation icon;
        private final List<Component> lines = new ArrayList<>();

        public LoreEntry(Component name, ResourceLocation icon) {
            this.name = name;
            this.icon = icon;
        }

        /**
         * Returns this so paragraphs can be chained.
         */
        public LoreEntry addLine(Component line) {
            lines.add(line);
            return this;
        }
    }

    /**
     * One rendered row of a document: a wrapped text line, or, when spacer is true, a paragraph
     * gap whose text is ignored.
     */
    private record WrappedDocumentLine(FormattedCharSequence text, boolean spacer) {
    }
}
