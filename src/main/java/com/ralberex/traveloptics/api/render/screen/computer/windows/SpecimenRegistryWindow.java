/*
 * Draws a client-side specimen registry window with three stacked panels: a header that names the
 * selected entry, a scrollable two-column grid of specimen cards, and a scrollable dossier for the
 * selected entry. The constructor registers four entries, and the first one registered becomes the
 * selection. renderContent works out every panel rectangle from the window's current x, y, width
 * and height on each frame. While rendering, it also stores each panel's maximum scroll and clamps
 * each offset to it. mouseScrolled clamps against those stored maxima, so the scroll limits come
 * from the last rendered frame. A left click on a visible card selects that card's entry and
 * resets the dossier scroll.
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

/**
 * Holds the entries in registration order, the selected entry, and one scroll offset and maximum
 * for each scrollable panel. Entry i sits in grid row i / COLUMNS and column i % COLUMNS.
 */
@OnlyIn(Dist.CLIENT)
public class SpecimenRegistryWindow extends ComputerWindow {

    // -- Size / clamp --------------------------------------------------------
    private static final int DEFAULT_WIDTH  = 640;
    /**
     * This size and the next two minimums are passed to the ComputerWindow constructor, with the
     * window placed at 0,0.
     */
    private static final int DEFAULT_HEIGHT = 420;
    private static final int MIN_WIDTH  = 360;
    private static final int MIN_HEIGHT = 260;
    // Smallest vertical space that keeps the dossier usable; caps the grid.
    private static final int DOSSIER_MIN_HEIGHT = 84;

    // -- Shared layout metrics ------------------------------------------------
    private static final int PANEL_CLIP     = 4;
    /**
     * Used both as the gap between the window edge and the panels and as the padding inside each
     * panel, so changing it moves both.
     */
    private static final int PANEL_INSET    = 6;
    private static final int INNER_GAP      = 8;
    /**
     * cardAreaWidth reserves this width plus 4 pixels, so cards and dossier text stop short of the
     * scrollbar strip.
     */
    private static final int SCROLLBAR_WIDTH = 3;
    /**
     * Pixels moved per unit of wheel delta. A delta of +1 lowers the offset by 14, which scrolls
     * the content back toward its top.
     */
    private static final int SCROLL_STEP    = 14;
    private static final int MARKER_WIDTH   = 8;
    /**
     * Also the minimum height of a scrollbar thumb.
     */
    private static final int CHIP_HEIGHT    = 14;
    private static final int CHIP_PADDING   = 7;

    // -- Header panel ---------------------------------------------------------
    private static final int HEADER_HEIGHT  = 42;

    // -- Grid panel -----------------------------------------------------------
    private static final int GRID_MAX_HEIGHT = 176;
    /**
     * Used by rowCount, cardWidth, cardX (index % COLUMNS) and cardY (index / COLUMNS), so the
     * grid layout follows it.
     */
    private static final int COLUMNS         = 2;
    private static final int CARD_GAP        = 6;
    /**
     * Also the lower bound for the grid panel height, so at least one card row stays visible.
     */
    private static final int CARD_HEIGHT     = 52;
    private static final int ICON_WELL       = 26;
    /**
     * The icon is centred in whatever well size is given. With a 26-pixel well it is inset by (26
     * - 18) / 2 = 4 pixels.
     */
    private static final int CARD_ICON_SIZE  = 18;

    // -- Dossier panel --------------------------------------------------------
    private static final int SECTION_GAP  = 8;
    /**
     * Added to the font line height for every dossier line that is not a spacer.
     */
    private static final int LINE_GAP     = 2;
    private static final int SPACER_HEIGHT = 5;
    /**
     * Note text starts this far right of the line origin, and lineW subtracts it, so wrapped notes
     * still fit after the indent.
     */
    private static final int NOTE_INDENT  = 10;

    // -- Palette (ARGB) -------------------------------------------------------
    private static final int PANEL_BG_TOP    = 0xCC_140F0A;
    private static final int PANEL_BG_BOT    = 0xCC_0A0806;
    private static final int WELL_BG_TOP     = 0xCC_1A140C;
    private static final int WELL_BG_BOT     = 0xCC_0D0A07;
    private static final int CARD_BORDER     = 0xFF_6D5211;
    private static final int TRACK_COLOR     = 0x55_4E3911;
    private static final int NOTE_TEXT       = 0xFF_C9B98A;
    /**
     * Accent colours passed to registerEntry. They tint the card wash, borders, icon well, status
     * chip and dossier rule.
     */
    public static final int STATUS_OBSERVED  = 0xFF_7CFFA8;
    public static final int STATUS_BOUND     = 0xFF_FFC65C;
    public static final int STATUS_CONTAINED = 0xFF_FF7070;

    /**
     * Registration order is grid order.
     */
    private final List<SpecimenEntry> entries = new ArrayList<>();

    /**
     * Set by the first registerEntry call and replaced by card clicks. Both the header and the
     * dossier check it for null.
     */
    private SpecimenEntry selectedEntry;
    /**
     * Pixels the grid content is shifted upward. It is clamped to [0, gridMaxScroll] both during
     * rendering and in mouseScrolled.
     */
    private float gridScrollOffset;
    /**
     * Only written during rendering and starts at 0, so scrolling before the first frame clamps
     * the offset to 0.
     */
    private float gridMaxScroll;
    /**
     * Reset to 0 whenever a new card is selected, so every dossier opens at its top.
     */
    private float dossierScrollOffset;
    /**
     * Set to 0 when there is no selection, which pins dossier scrolling at the top.
     */
    private float dossierMaxScroll;

    /**
     * The window starts at 0,0 with the default size. The entries are registered in the
     * constructor body, after the entries field has been initialised.
     */
    public SpecimenRegistryWindow() {
        super(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
        registerEntries();
    }

    @Override
    public Component getTitle() {
        return Component.translatable("gui.traveloptics.computer.specimen_registry.title");
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.withDefaultNamespace("textures/block/bamboo_small_leaves.png");
    }

    @Override
    public void renderContent(GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {
        // Every rectangle is recomputed from the current window geometry on each frame, so
        // resizing takes effect on the next frame without extra state.
        int px          = panelX();
        int pw          = panelWidth();
        int gridPanelH  = gridPanelHeight();
        int dossierPanelH = dossierPanelHeight();

        // The header and the grid share one panel; the dossier gets its own.
        drawPanel(gui, px, headerPanelY(), pw, gridPanelY() + gridPanelH - headerPanelY());
        drawPanel(gui, px, dossierPanelY(), pw, dossierPanelH);

        // Panel backgrounds are drawn first so that text and cards paint over them.
        renderHeaderPanel(gui, px, headerPanelY(), pw);
        renderGridPanel(gui, mouseX, mouseY, px, gridPanelY(), pw, gridPanelH);
        renderDossierPanel(gui, px, dossierPanelY(), pw, dossierPanelH);
    }

    // -- Panels ---------------------------------------------------------------
    private void drawPanel(GuiGraphics gui, int panelX, int panelY, int panelW, int panelH) {
        // Panel fill and gold border with corners clipped by PANEL_CLIP pixels. Both the combined
        // header/grid panel and the dossier panel use it.
        TORenderUtils.drawClippedGradientRect(gui, panelX, panelY, panelW, panelH, PANEL_CLIP,
                PANEL_BG_TOP, PANEL_BG_BOT);
        TORenderUtils.drawClippedBorder(gui, panelX, panelY, panelW, panelH, PANEL_CLIP,
                0xFF_FFE87C, 0xFF_B8860B);
    }

    /**
     * Icon backdrop with corners clipped by 3. Its border is the accent at two alpha levels. A
     * null icon leaves the well empty.
     */
    private void drawIconWell(GuiGraphics gui, ResourceLocation icon, int wellX, int wellY, int size, int color) {
        TORenderUtils.drawClippedGradientRect(gui, wellX, wellY, size, size, 3, WELL_BG_TOP, WELL_BG_BOT);
        TORenderUtils.drawClippedBorder(gui, wellX, wellY, size, size, 3,
                TORenderUtils.applyAlpha(color, 0x99), TORenderUtils.applyAlpha(color, 0x44));
        if (icon != null)
            TORenderUtils.drawTexturedRect(gui, icon, wellX + (size - CARD_ICON_SIZE) / 2,
                    wellY + (size - CARD_ICON_SIZE) / 2, CARD_ICON_SIZE, CARD_ICON_SIZE, 0xFF);
    }

    /**
     * Right-aligns a chip that ends at rightX. The text is trimmed to maxTextWidth minus both
     * paddings, so the chip is at most maxTextWidth wide. For example, 50-pixel text gives a
     * 64-pixel chip starting at rightX - 64. With a 9-pixel line height the text sits (14 - 9) / 2
     * + 1 = 3 pixels below the chip top.
     */
    private void drawStatusChip(GuiGraphics gui, Font font, Component text, int rightX, int y, int color, int maxTextWidth) {
        Component hudText = trimToWidth(font, text, maxTextWidth - CHIP_PADDING * 2);
        int chipWidth = font.width(hudText) + CHIP_PADDING * 2;
        int chipX = rightX - chipWidth;
        TORenderUtils.drawClippedGradientRect(gui, chipX, y, chipWidth, CHIP_HEIGHT, 3,
                TORenderUtils.applyAlpha(color, 0x33), TORenderUtils.applyAlpha(color, 0x16));
        TORenderUtils.drawClippedBorder(gui, chipX, y, chipWidth, CHIP_HEIGHT, 3, color,
                TORenderUtils.applyAlpha(color, 0x88));
        gui.drawString(font, hudText, chipX + CHIP_PADDING, y + (CHIP_HEIGHT - font.lineHeight) / 2 + 1, color, false);
    }

    // -- Header panel ---------------------------------------------------------
    private void renderHeaderPanel(GuiGraphics gui, int panelX, int panelY, int panelW) {
        // The title row starts 8 pixels below the panel top, and the status row sits one line
        // height plus 4 pixels under it.
        Font font = Minecraft.getInstance().font;
        int textX = panelX + PANEL_INSET;
        int row0  = panelY + 8;
        int row1  = row0 + font.lineHeight + 4;

        gui.drawString(font, Component.translatable("gui.traveloptics.computer.specimen_registry.header.index"),
                textX, row0, 0xFF_FFE87C, false);

        if (selectedEntry == null) {
            gui.drawString(font, Component.translatable("gui.traveloptics.computer.specimen_registry.header.no_active_dossier"),
                    textX, row1, 0xFF_998855, false);
        } else {
            // The selected entry's name fills the translation's argument.
            Component statusText = Component.translatable("gui.traveloptics.computer.specimen_registry.header.active_dossier",
                    selectedEntry.name);
            gui.drawString(font, statusText, textX, row1, 0xFF_998855, false);
        }

        // Divider along the header's bottom edge.
        TORenderUtils.drawSolidRect(gui, textX, panelY + HEADER_HEIGHT - 1,
                panelW - PANEL_INSET * 2, 1, 0x33_FFFFFF);
    }

    // -- Grid panel -----------------------------------------------------------
    private void renderGridPanel(GuiGraphics gui, int mouseX, int mouseY, int panelX, int panelY, int panelW, int panelH) {
        // innerW leaves out the scrollbar strip, so cards never overlap the thumb.
        Font font = Minecraft.getInstance().font;
        int innerX = panelX + PANEL_INSET;
        int innerY = panelY + PANEL_INSET;
        int innerW = cardAreaWidth(panelW);
        int innerH = panelH - PANEL_INSET * 2;

        int rows = rowCount();
        // Overflow equals content height minus visible height. For example, 4 entries give 2 rows
        // of 2 × 52 + 6 = 110 pixels, so a visible height of 110 or more gives a maximum of 0.
        gridMaxScroll = Math.max(0, rows * CARD_HEIGHT + (rows - 1) * CARD_GAP - innerH);
        // Re-clamped each frame because a resize or a taller panel can shrink the maximum below
        // the stored offset.
        gridScrollOffset = Math.min(gridScrollOffset, gridMaxScroll);

        // Cards that are partly scrolled out of view are clipped to the inner grid rectangle. The
        // scissor must be released before drawing the scrollbar, which lies outside it.
        TORenderUtils.enableScissor(gui, innerX, innerY, innerX + innerW, innerY + innerH);
        for (int i = 0; i < entries.size(); i++) {
            int cardY = cardY(i);
            // Cards entirely above or below the view are skipped. Partly visible ones are drawn
            // and left to the scissor.
            if (cardY + CARD_HEIGHT < innerY || cardY > innerY + innerH)
                continue;
            int cardX = cardX(i);
            boolean hovered = mouseX >= cardX && mouseX <= cardX + cardWidth()
                    && mouseY >= cardY && mouseY <= cardY + CARD_HEIGHT;
            renderSpecimenCard(gui, font, entries.get(i), cardX, cardY, cardWidth(), hovered);
        }
        gui.disableScissor();

        // The scrollbar appears only when the content overflows, which also keeps renderScrollbar
        // from dividing by a zero maximum.
        if (gridMaxScroll > 0)
            renderScrollbar(gui, panelX + panelW - PANEL_INSET - SCROLLBAR_WIDTH, innerY, innerH,
                    gridScrollOffset, gridMaxScroll);
    }

    /**
     * When a card is both selected and hovered, the selected styling wins. The lit flag brightens
     * only the registry id line.
     */
    private void renderSpecimenCard(GuiGraphics gui, Font font, SpecimenEntry entry, int cardX, int cardY, int cardW, boolean hovered) {
        boolean selected = entry == selectedEntry;
        boolean lit = selected || hovered;

        int fillTop    = selected ? 0xE0_2D2213 : hovered ? 0xD0_251D14 : 0xC0_18140F;
        int fillBot    = selected ? 0xE0_18120A : hovered ? 0xD0_130F0A : 0xC0_0E0B08;
        int borderTone = selected ? 0xFF_FFFFAA : hovered ? 0xFF_FFE87C : CARD_BORDER;

        TORenderUtils.drawClippedGradientRect(gui, cardX, cardY, cardW, CARD_HEIGHT, 3, fillTop, fillBot);

        // Selected cards gain a subtle accent wash that fades toward the center.
        if (selected)
            TORenderUtils.drawHorizontalGradient(gui, cardX + 3, cardY + 3, cardW / 2, CARD_HEIGHT - 6,
                    TORenderUtils.applyAlpha(entry.accent, 0x2A), TORenderUtils.applyAlpha(entry.accent, 0x00));

        TORenderUtils.drawClippedBorder(gui, cardX, cardY, cardW, CARD_HEIGHT, 3, borderTone,
                TORenderUtils.applyAlpha(entry.accent, selected ? 0xCC : 0x55));

        // The well is 10 pixels from the card's left edge and centred vertically: (52 - 26) / 2 =
        // 13.
        int wellX = cardX + 10;
        int wellY = cardY + (CARD_HEIGHT - ICON_WELL) / 2;
        drawIconWell(gui, entry.icon, wellX, wellY, ICON_WELL, entry.accent);

        int textX = wellX + ICON_WELL + 8;
        // The status column is at least 40 pixels wide and otherwise a third of the card. textW is
        // the room left between the text start and that column, minus an 8-pixel right margin.
        int maxStatusWidth = Math.max(40, cardW / 3);
        int textW = cardX + cardW - 8 - maxStatusWidth - textX;

        gui.drawString(font, trimToWidth(font, entry.name, textW), textX, cardY + 9,
                selected ? 0xFF_FFFFFF : 0xFF_FFE87C, false);
        gui.drawString(font, trimToWidth(font, entry.registryId, textW), textX, cardY + 21,
                lit ? 0xFF_CCB878 : 0xFF_998855, false);
        // The category line is below the chip row, so it may run to the card's right margin
        // instead of stopping at the status column.
        gui.drawString(font, trimToWidth(font, entry.category, cardX + cardW - 8 - textX), textX,
                cardY + 33, 0xFF_998855, false);

        // Status as a right-aligned chip.
        drawStatusChip(gui, font, entry.status, cardX + cardW - 8, cardY + 9 + (font.lineHeight - CHIP_HEIGHT) / 2,
                entry.accent, maxStatusWidth);
    }

    // -- Dossier panel ----------------------------------------------------------
    private void renderDossierPanel(GuiGraphics gui, int panelX, int panelY, int panelW, int panelH) {
        // The inner area matches the grid's, so the dossier text and scrollbar line up with the
        // cards above.
        Font font = Minecraft.getInstance().font;
        int innerX = panelX + PANEL_INSET;
        int innerY = panelY + PANEL_INSET;
        int innerW = cardAreaWidth(panelW);
        int innerH = panelH - PANEL_INSET * 2;

        TORenderUtils.enableScissor(gui, innerX, innerY, innerX + innerW, innerY + innerH);

        // With no selection, a placeholder is drawn and the scissor is released before returning
        // so the clip does not leak. The maximum is zeroed so scrolling stays pinned.
        if (selectedEntry == null) {
            gui.drawString(font, Component.translatable("gui.traveloptics.computer.specimen_registry.no_selection"),
                    innerX, innerY, 0xFF_998855, false);
            gui.disableScissor();
            dossierMaxScroll = 0;
            return;
        }

        int drawY = innerY;
        int lineX = innerX + 2;
        // Every line kind wraps at this one width, chosen so the indented note lines still fit.
        int lineW = innerW - NOTE_INDENT - 4;
        List<DossierLine> dossierLines = buildDossierLines(font, selectedEntry, lineW);

        // Must match the drawY steps below: the icon well, a gap, the 1-pixel rule, a gap, then
        // the wrapped lines. If they disagree, the scroll range would not match what is drawn.
        int pageHeight = ICON_WELL + SECTION_GAP + 1 + SECTION_GAP + measureLines(font, dossierLines);
        dossierMaxScroll = Math.max(0, pageHeight - innerH);
        dossierScrollOffset = Math.min(dossierScrollOffset, dossierMaxScroll);

        // The whole page, including the header block, moves up by the scroll offset truncated to
        // whole pixels.
        drawY -= (int) dossierScrollOffset;

        int wellX = lineX;
        drawIconWell(gui, selectedEntry.icon, wellX, drawY, ICON_WELL, selectedEntry.accent);
        // The name is drawn 1.3 times larger, 7 pixels down, beside the well.
        drawScaledString(gui, font, selectedEntry.name, wellX + ICON_WELL + INNER_GAP, drawY + 7, 1.3F,
                0xFF_FFFFFF);
        // The chip's right edge is the inner right edge, and its width is capped at a third of the
        // content width.
        drawStatusChip(gui, font, selectedEntry.status, innerX + cardAreaWidth(panelW), drawY + (ICON_WELL - CHIP_HEIGHT) / 2,
                selectedEntry.accent, cardAreaWidth(panelW) / 3);

        drawY += ICON_WELL + SECTION_GAP;
        TORenderUtils.drawFadedRule(gui, lineX, drawY, cardAreaWidth(panelW) - 4,
                TORenderUtils.applyAlpha(selectedEntry.accent, 0xAA));
        drawY += 1 + SECTION_GAP;

        // Observation-note lines get a vertical accent rail.
        int railX = lineX + 3;
        // The rail uses the accent at 0x66 alpha.
        int railColor = TORenderUtils.applyAlpha(selectedEntry.accent, 0x66);

        for (DossierLine line : dossierLines) {
            int lineHeight = lineHeight(font, line.kind);
            // Spacers only advance the pen. Their 5-pixel height separates fields and notes.
            if (line.kind == LineKind.SPACER) {
                drawY += lineHeight;
                continue;
            }
            // Only lines that overlap the visible band are drawn. Partly visible ones are clipped
            // by the scissor.
            if (drawY + font.lineHeight >= innerY && drawY <= innerY + innerH) {
                if (line.kind == LineKind.LABEL) {
                    gui.drawString(font, "\u2022", lineX, drawY, 0xFF_FFE87C, false);
                    gui.drawString(font, line.text, lineX + MARKER_WIDTH, drawY, 0xFF_FFE87C, false);
                } else if (line.kind == LineKind.NOTE) {
                    // The rail starts 1 pixel above the text and spans the full line height, so
                    // consecutive lines of one note form a continuous bar. The spacer before the
                    // next note breaks it.
                    TORenderUtils.drawSolidRect(gui, railX, drawY - 1, 1, lineHeight, railColor);
                    gui.drawString(font, line.text, lineX + NOTE_INDENT, drawY, NOTE_TEXT, false);
                } else {
                    gui.drawString(font, line.text, lineX + MARKER_WIDTH, drawY, 0xFF_FFFFFF, false);
                }
            }
            drawY += lineHeight;
        }

        gui.disableScissor();

        if (dossierMaxScroll > 0)
            renderScrollbar(gui, panelX + panelW - PANEL_INSET - SCROLLBAR_WIDTH, innerY, innerH,
                    dossierScrollOffset, dossierMaxScroll);
    }

    /**
     * Rebuilt on every frame from the selected entry. Each of the four fields adds label lines,
     * value lines and a spacer. Then comes the notes label, and each note follows its own spacer.
     */
    private List<DossierLine> buildDossierLines(Font font, SpecimenEntry entry, int lineW) {
        List<DossierLine> out = new ArrayList<>();
        appendField(out, font, "registry_id", entry.registryId, lineW);
        appendField(out, font, "classification", entry.category, lineW);
        appendField(out, font, "containment_status", entry.status, lineW);
        appendField(out, font, "recovery_origin", entry.origin, lineW);

        appendLines(out, font,
                Component.translatable("gui.traveloptics.computer.specimen_registry.field.observation_notes"),
                lineW, LineKind.LABEL);
        for (Component note : entry.notes) {
            out.add(new DossierLine(FormattedCharSequence.EMPTY, LineKind.SPACER));
            appendLines(out, font, note, lineW, LineKind.NOTE);
        }
        return out;
    }

    private void appendField(List<DossierLine> out, Font font, String labelKey, Component value, int lineW) {
        // The label key is built by appending labelKey to the field prefix.
        appendLines(out, font, Component.translatable("gui.traveloptics.computer.specimen_registry.field." + labelKey),
                lineW, LineKind.LABEL);
        appendLines(out, font, value, lineW, LineKind.VALUE);
        out.add(new DossierLine(FormattedCharSequence.EMPTY, LineKind.SPACER));
    }

    private void appendLines(List<DossierLine> out, Font font, Component text, int lineW, LineKind kind) {
        // Font.split wraps the text into lines no wider than lineW, and each wrapped line becomes
        // one entry of the given kind.
        for (FormattedCharSequence line : font.split(text, lineW))
            out.add(new DossierLine(line, kind));
    }

    /**
     * Sums the same per-kind heights that the render loop steps by, so the measured page height
     * matches the drawn layout.
     */
    private int measureLines(Font font, List<DossierLine> dossierLines) {
        int total = 0;
        for (DossierLine line : dossierLines)
            total += lineHeight(font, line.kind);
        return total;
    }

    private static int lineHeight(Font font, LineKind kind) {
        // A spacer is 5 pixels. Every other line is the font line height plus 2, which is 11 with
        // a 9-pixel font.
        return kind == LineKind.SPACER ? SPACER_HEIGHT : font.lineHeight + LINE_GAP;
    }

    /**
     * Draws the track and then a gradient thumb. The caller only calls it when maxScroll is above
     * 0, which keeps the division in thumbY defined.
     */
    private void renderScrollbar(GuiGraphics gui, int x, int y, int height, float scrollOffset, float maxScroll) {
        TORenderUtils.drawSolidRect(gui, x, y, SCROLLBAR_WIDTH, height, TRACK_COLOR);

        // The thumb is proportional to the visible fraction. For example, a height of 100 with 100
        // of overflow gives 100 × 100 / 200 = 50, and the thumb is never shorter than 14.
        int thumbHeight = Math.max(CHIP_HEIGHT, (int) (height * (height / (height + maxScroll))));
        // The thumb travels over height - thumbHeight in proportion to offset / max. At the
        // maximum offset its bottom meets the track bottom.
        int thumbY = y + (int) ((height - thumbHeight) * (scrollOffset / maxScroll));

        TORenderUtils.drawVerticalGradient(gui, x, thumbY, SCROLLBAR_WIDTH, thumbHeight,
                0xFF_FFE87C, 0xFF_B8860B);
    }

    /**
     * The translation is applied before the scale, so x and y are in unscaled pixels. The push and
     * pop keep the scale from affecting later drawing.
     */
    private void drawScaledString(GuiGraphics gui, Font font, Component text, int x, int y, float scale, int color) {
        gui.pose().pushPose();
        gui.pose().translate(x, y, 0.0F);
        gui.pose().scale(scale, scale, 1.0F);
        gui.drawString(font, text, 0, 0, color, false);
        gui.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button selects. Other buttons pass through as unhandled.
        if (button != 0)
            return false;

        // Clicks must land in the visible grid rectangle first. Otherwise, cards scrolled out of
        // view could still be picked through their shifted rectangles.
        int innerY = gridPanelY() + PANEL_INSET;
        int innerH = gridPanelHeight() - PANEL_INSET * 2;
        if (!isPointInside(mouseX, mouseY, panelX() + PANEL_INSET, innerY, cardAreaWidth(panelWidth()), innerH))
            return false;

        for (int i = 0; i < entries.size(); i++) {
            if (isPointInside(mouseX, mouseY, cardX(i), cardY(i), cardWidth(), CARD_HEIGHT)) {
                selectedEntry = entries.get(i);
                // Selecting a card returns the dossier to its top, including when the same card is
                // clicked again.
                dossierScrollOffset = 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // The grid panel is tested first and includes its inset but not the header. Wheel input
        // over the header falls through and is not handled.
        if (isPointInside(mouseX, mouseY, panelX(), gridPanelY(), panelWidth(), gridPanelHeight())) {
            // Subtracting the delta means wheel-up, with a positive delta, moves toward the top.
            // Clamping uses the maximum from the last frame.
            gridScrollOffset = Mth.clamp(gridScrollOffset - (float) delta * SCROLL_STEP, 0, gridMaxScroll);
            return true;
        }
        if (isPointInside(mouseX, mouseY, panelX(), dossierPanelY(), panelWidth(), dossierPanelHeight())) {
            dossierScrollOffset = Mth.clamp(dossierScrollOffset - (float) delta * SCROLL_STEP, 0, dossierMaxScroll);
            return true;
        }
        return false;
    }

    // -- Layout ---------------------------------------------------------------
    // All panels span [x + PANEL_INSET, x + width - PANEL_INSET].
    private int panelX() {
        // Fields x and width come from ComputerWindow.
        return x + PANEL_INSET;
    }

    private int panelWidth() {
        return width - PANEL_INSET * 2;
    }

    private int headerPanelY() {
        // The header starts one inset below the title bar.
        return y + getTitleBarHeight() + PANEL_INSET;
    }

    private int gridPanelY() {
        return headerPanelY() + HEADER_HEIGHT;
    }

    /**
     * The grid wants its content height plus padding, capped at 176. It then gives up space so the
     * gap and an 84-pixel dossier still fit, but never drops below one card height. For example, 4
     * entries want 110 + 12 = 122 pixels.
     */
    private int gridPanelHeight() {
        int rows = rowCount();
        int gridContent = rows * CARD_HEIGHT + (rows - 1) * CARD_GAP;
        int wanted = Math.min(GRID_MAX_HEIGHT, PANEL_INSET * 2 + gridContent);
        int available = y + height - PANEL_INSET - gridPanelY() - INNER_GAP - DOSSIER_MIN_HEIGHT;
        return Math.max(CARD_HEIGHT, Math.min(wanted, available));
    }

    private int dossierPanelY() {
        return gridPanelY() + gridPanelHeight() + INNER_GAP;
    }

    private int dossierPanelHeight() {
        // The dossier fills down to one inset above the window bottom, with a floor of 84 pixels.
        return Math.max(DOSSIER_MIN_HEIGHT, y + height - PANEL_INSET - dossierPanelY());
    }

    private int rowCount() {
        // This is ceiling division with a floor of 1. For example, 3 entries give (3 + 1) / 2 = 2
        // rows, and an empty list still reports 1 row.
        return Math.max(1, (entries.size() + COLUMNS - 1) / COLUMNS);
    }

    private int cardAreaWidth(int panelW) {
        // Panel width minus both inner insets, the scrollbar and a 4-pixel gap. At the default
        // width, the panel is 628 pixels and this is 628 - 12 - 3 - 4 = 609.
        return panelW - PANEL_INSET * 2 - SCROLLBAR_WIDTH - 4;
    }

    private int cardWidth() {
        // Splits the area into equal columns with one gap between them. For example, (609 - 6) / 2
        // = 301 pixels per card, with any odd pixel dropped.
        return (cardAreaWidth(panelWidth()) - CARD_GAP * (COLUMNS - 1)) / COLUMNS;
    }

    private int cardX(int index) {
        return panelX() + PANEL_INSET + (index % COLUMNS) * (cardWidth() + CARD_GAP);
    }

    private int cardY(int index) {
        // The scroll offset is truncated to whole pixels here as well as in the dossier, so cards
        // and hit-tests use the same positions.
        return gridPanelY() + PANEL_INSET + (index / COLUMNS) * (CARD_HEIGHT + CARD_GAP) - (int) gridScrollOffset;
    }

    // -- Helpers ----------------------------------------------------------------
    private static boolean isPointInside(double mouseX, double mouseY, int areaX, int areaY, int areaW, int areaH) {
        // Both edges are inclusive, so a point on the far right or bottom edge counts as inside.
        return mouseX >= areaX && mouseX <= areaX + areaW && mouseY >= areaY && mouseY <= areaY + areaH;
    }

    /**
     * Text that fits is returned unchanged. Otherwise it becomes a plain literal, losing styling,
     * cut to maxWidth minus the ellipsis width and followed by "...".
     */
    private static Component trimToWidth(Font font, Component text, int maxWidth) {
        String value = text.getString();
        if (font.width(value) <= maxWidth)
            return text;
        return Component.literal(font.plainSubstrByWidth(value, maxWidth - font.width("...")) + "...");
    }

    // -- Registry data ------------------------------------------------------------
    private void registerEntries() {
        // Registration order sets grid order, and the first entry becomes the initial selection.
        // The origin text "null" in two entries is a literal string shown as text, not a null
        // reference.
        registerEntry(
                Component.literal("Radgill"),
                Component.literal("AC_RDGL-05"),
                Component.literal("Acidwater Toxic Fish"),
                Component.literal("Observation"),
                Component.literal("Toxic Caves"),
                STATUS_OBSERVED,
                ResourceLocation.fromNamespaceAndPath("alexscaves", "textures/item/radgill.png")
        ).addNote(Component.literal(
                        "Radgill specimens were brought into study after repeated observations confirmed that they could move through toxic acid without visible injury or distress."))
                .addNote(Component.literal(
                        "Unlike other field organisms, the species does not appear to rely on external protection, suggesting that its resistance is biological."))
                .addNote(Component.literal(
                        "Research focused on whether the creature tissues could reveal a path toward resisting acid exposure in the same way magic already allows resistance to fire or extended survival in water."));

        registerEntry(
                Component.literal("Nucleeper"),
                Component.literal("AC_NUCL-03"),
                Component.literal("Mutated Volatile Creeper"),
                Component.literal("Observation"),
                Component.literal("Toxic Caves"),
                STATUS_OBSERVED,
                ResourceLocation.fromNamespaceAndPath("alexscaves", "textures/block/waste_drum.png")
        ).addNote(Component.literal(
                        "Nucleepers were brought into study after repeated field reports described a creeper variant capable of producing a blast far beyond ordinary explosive behavior. Lab records suggest the mutation is not purely physical."))
                .addNote(Component.literal(
                        "Research interest centered on how a common hostile organism could evolve into a form able to contain such unstable force without immediate self-collapse."))
                .addNote(Component.literal(
                        "The specimen was logged as part of a broader investigation into volatile lifeforms, especially those showing signs that natural evolution has had been altered or accelerated by energies not yet fully understood."));

        registerEntry(
                Component.literal("Confluct"),
                Component.literal("TO_CFLT-03"),
                Component.literal("Elemental Bio-Mech Slime"),
                Component.literal("Structure Bound"),
                Component.literal("null"),
                STATUS_BOUND,
                ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/item/catalytic_nature_gel.png")
        ).addNote(Component.literal(
                        "Confluct units were developed as an early fusion experiment, combining elemental slime organisms with a reinforced bio-mechanical shell designed to increase combat durability and output."))
                .addNote(Component.literal(
                        "Observed variants include fire, aqua, and nature types. Each unit shows strong resistance to most elemental exposure, including its own alignment, but remains notably weaker when struck by the opposing force."))
                .addNote(Component.literal(
                        "The project appears to have served as a practical test for controlled elemental augmentation, likely intended to measure whether unstable forces could be fused into a living host without immediate collapse."))
                .addNote(Component.literal(
                        "Unlike sealed specimens, Confluct units were embedded inside fox-shaped statues built to bind magical entities and act as lab security across the structure."));

        registerEntry(
                Component.literal("Zaevorath"),
                Component.literal("BMSL-01"),
                Component.literal("Bio-Magical Synthetic Life"),
                Component.literal("Contained"),
                Component.literal("null"),
                STATUS_CONTAINED,
                ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/item/dorsal_of_ruined_reverie1.png")
        ).addNote(Component.literal(
                        "BMSL-01 was the first successful attempt to combine different elemental forces within a human body and force them into a single controlled life form."))
                .addNote(Component.literal(
                        "The result proved that magic could be studied, shaped, and weaponized through science when the right host was selected and the right forces were bound together."))
                .addNote(Component.literal(
                        "This specimen marks the first real step toward scientific control over magic, and the first proof that a man-made elemental life form can be built for use."))
                .addNote(Component.literal(
                        "It is a success. We made it to be used exactly as we please..."));
    }

    public SpecimenEntry registerEntry(
            Component name,
            Component registryId,
            Component category,
            Component status,
            Component origin,
            int accent,
            ResourceLocation icon
    ) {
        // Returns the new entry so notes can be chained with addNote. Only the first registered
        // entry is auto-selected, and later calls leave the selection alone.
        SpecimenEntry entry = new SpecimenEntry(name, registryId, category, status, origin, accent, icon);
        entries.add(entry);
        if (selectedEntry == null)
            selectedEntry = entry;
        return entry;
    }

    // -- Data types ---------------------------------------------------------------
    private enum LineKind { LABEL, VALUE, NOTE, SPACER }

    /**
     * One wrapped visual line of the dossier, tagged with the kind that decides its height, marker
     * and colour.
     */
    private record DossierLine(FormattedCharSequence text, LineKind kind) {}

    /**
     * An entry's display fields are fixed at construction. Only the notes list grows, and the
     * notes are shown in the order they were added.
     */
    public static class SpecimenEntry {
        private final Component name;
        private final Component registryId;
        private final Component category;
        private final Component status;
        private final Component origin;
        private final int accent;
        private final ResourceLocation icon;
        /**
         * Read in insertion order by buildDossierLines, which puts a spacer before each note.
         */
        private final List<Component> notes = new ArrayList<>();

        public SpecimenEntry(Component name, Component registryId, Component category,
                             Component status, Component origin, int accent, ResourceLocation icon) {
            this.name = name;
            this.registryId = registryId;
            this.category = category;
            this.status = status;
            this.origin = origin;
            this.accent = accent;
            this.icon = icon;
        }

        /**
         * Returns this so several notes can be chained onto one registerEntry call.
         */
        public SpecimenEntry addNote(Component note) {
            this.notes.add(note);
            return this;
        }
    }
}
