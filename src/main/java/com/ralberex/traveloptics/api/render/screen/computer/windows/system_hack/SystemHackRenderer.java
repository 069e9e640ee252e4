/*
 * Draws every page of the System Hack computer window: the level-select grid with its tooltip, the
 * scrolling rules page, the puzzle screen and its fail/success overlay. The class keeps no state
 * of its own. Callers pass a SystemHackLayout for geometry and a SystemHackAnimator for reveal,
 * press, pop and flash progress; the puzzle page also takes a SystemHackGame, whose state decides
 * colours and what can be clicked. Each public render method builds its page from shared
 * primitives such as panels, panel titles, buttons, segmented bars, scrollbars and marquee text.
 * Base panels are painted first and tooltips or result overlays last, so the overlays sit on top.
 * Every TORenderUtils.enableScissor call is matched by a graphics.m_280618_ call, and every pose
 * change is matched before the method returns.
 */
package com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack;

import com.ralberex.traveloptics.api.system_hack.SystemHackClientData;
import com.ralberex.traveloptics.api.system_hack.SystemHackGame;
import com.ralberex.traveloptics.api.system_hack.SystemHackLevel;
import com.ralberex.traveloptics.api.utils.TORenderUtils;
import com.ralberex.traveloptics.shaders.NodeLatticeBackdrop;
import com.ralberex.traveloptics.shaders.SystemTransitionOverlay;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Pure drawing for every System Hack page.
 */
@OnlyIn(Dist.CLIENT)
public final class SystemHackRenderer {

    /**
     * Shared accents. Cyan marks available or interactive elements, green marks solved or
     * completed ones, and red marks missing links, low time, abort, corruption, rejected presses
     * and failure.
     */
    public static final int ACCENT_CYAN = 0xFF63E6E2;
    public static final int ACCENT_GREEN = 0xFF7CFFA8;
    public static final int ACCENT_RED = 0xFFFF7070;

    /**
     * Colours are packed ARGB, with alpha in the top byte. The 0xCC and 0xF7 fills are partly
     * see-through, while the 0xFF text and accent colours are opaque.
     */
    private static final int PANEL_BG_TOP = 0xCC140F0A;
    private static final int PANEL_BG_BOT = 0xCC0A0806;
    private static final int CELL_BG_TOP = 0xCC1A140C;
    private static final int CELL_BG_BOT = 0xCC0D0A07;
    private static final int CELL_BORDER_IDLE = 0x66B8860B;
    /**
     * Faint highlight laid behind the shelf row or column the player is currently locked to.
     */
    private static final int ACTIVE_LINE_TINT = 0x22FFE87C;
    private static final int HINT_BG_TOP = 0xCC13301F;
    private static final int HINT_BG_BOT = 0xCC0A1A12;
    /**
     * Row backgrounds in the upload-sequence list. A solved row takes the green tint; otherwise
     * the hovered row takes the cyan one.
     */
    private static final int ROW_TINT_SOLVED = 0x2A7CFFA8;
    private static final int ROW_TINT_HOVER = 0x2263E6E2;
    /**
     * Near-opaque darkening drawn over the puzzle body behind the result overlay. Its alpha is
     * further scaled by the overlay's appear factor, times 0.96.
     */
    private static final int SCRIM = 0xF6040302;
    private static final int ICON_MUTED = 0xFF9A7C3A;
    private static final int ICON_DISABLED = 0xFF4A3F24;
    private static final int TRACK_COLOR = 0x55241A08;
    private static final int SEPARATOR = 0x66000000;
    private static final int LOCKED_RED = 0xFFB4514A;
    private static final int TILE_BODY_TOP = 0xF70C0B0A;
    private static final int TILE_BODY_BOT = 0xF7050505;

    /**
     * Pixel height assumed for one line of text when centring labels in cells, slots, buttons and
     * header rows.
     */
    private static final int GLYPH_HEIGHT = 8;
    private static final int ICON_SIZE = 7;
    private static final int ICON_MARGIN = 4;
    /**
     * A modifier icon is drawn in a shelf cell only when the cell is at least this many pixels
     * wide.
     */
    private static final int ICON_MIN_CELL = 22;
    private static final int MARKER_WIDTH = 8;
    /**
     * Spacing of the separator ticks in a segmented bar. A 150 px bar gets ticks at 10, 20, up to
     * 140.
     */
    private static final int SEGMENT_STEP = 10;
    private static final int BAR_LABEL_GAP = 8;
    /**
     * Fixed width of the level tooltip. With 8 px padding on each side the inner width is 182,
     * which fits 182 / 20 = 9 loot icons per row.
     */
    private static final int TOOLTIP_WIDTH = 198;
    private static final int TOOLTIP_PADDING = 8;
    private static final int TOOLTIP_GAP_SMALL = 5;
    private static final int TOOLTIP_GAP_LARGE = 14;
    private static final int NOTICE_COLOR = 0xFF6B5A38;

    /**
     * Loot preview grid: 16 px item icons spaced 20 px across and 19 px down, at most four rows.
     * The tooltip therefore shows at most 9 * 4 = 36 items and reports any further ones as a +N
     * note.
     */
    private static final int LOOT_ICON_SIZE = 16;
    private static final int LOOT_ICON_PITCH = 20;
    private static final int LOOT_ROW_PITCH = 19;
    private static final int LOOT_MAX_ROWS = 4;

    private static final int SCROLLBAR_WIDTH = 4;

    /**
     * Rules page spacing. Descriptions are indented 12 px, a rule name is followed by 4 px, each
     * wrapped description line by 2 px and each rule block by 13 px.
     */
    private static final int RULE_INDENT = 12;
    private static final int RULE_TITLE_GAP = 4;
    private static final int RULE_LINE_GAP = 2;
    private static final int RULE_BLOCK_GAP = 13;
    /**
     * Order of entries on the rules page. Each id expands through ruleKey into a
     * ...rules.<id>.name and a ...rules.<id>.desc translation key. Only corrupted and proxy get an
     * icon.
     */
    private static final String[] RULE_KEYS = {
            "code_shelf", "lock", "buffer", "sequence", "corrupted", "proxy"};

    /**
     * Reveal timing. Each element eases in over 0.30 of the reveal value, each later element
     * starts 0.05 later, and while appearing it is offset by up to 12 px.
     */
    private static final float APPEAR_DURATION = 0.30f;
    private static final float APPEAR_STAGGER = 0.05f;
    private static final int APPEAR_SLIDE = 12;

    private SystemHackRenderer() {
    }

    /**
     * Draws the page-change transition through SystemTransitionOverlay. When that call returns
     * false, a dark solid rectangle covers the same area instead, so the transition still hides
     * the page change.
     */
    public static void renderTransition(GuiGraphics graphics, int x, int y,
                                        int width, int height, float progress,
                                        float seconds, float originX, float originY) {
        if (!SystemTransitionOverlay.render(graphics, x, y, width, height,
                progress, seconds, originX, originY, ACCENT_CYAN, 1f)) {
            // Fallback opacity grows with progress: 0.5 gives 0.475 and full progress gives 0.95.
            float alpha = Mth.m_14036_(progress, 0f, 1f) * 0.95f;
            TORenderUtils.drawSolidRect(graphics, x, y, width, height,
                    TORenderUtils.applyAlpha(0xFF060505, alpha));
        }
    }

    /**
     * Level-select page. It draws the header, then either a no-link message or the scrollable tile
     * grid, then the scrollbar, and last the hovered tile's tooltip so that it overlaps tiles and
     * scrollbar.
     */
    public static void renderLevelSelect(GuiGraphics graphics,
                                         SystemHackLayout layout,
                                         int mouseX, int mouseY,
                                         float seconds, float scrollOffset,
                                         SystemHackAnimator animator) {
        Font font = Minecraft.m_91087_().f_91062_;
        List<SystemHackLevel> levels = SystemHackLevels.all();

        // 1. Base UI
        renderHeader(graphics, layout, font, mouseX, mouseY, seconds, animator);
        // Without a terminal link the page stops after the header and shows only the red message.
        // No tiles, scrollbar or tooltip are drawn.
        if (!SystemHackClientData.hasTerminalLink()) {
            Component link = Component.m_237115_(
                    "gui.traveloptics.computer.system_hack.no_link");
            graphics.m_280614_(font, link, layout.x + TOOLTIP_PADDING,
                    layout.bodyY + 10, ACCENT_RED, false);
            return;
        }
        int columns = layout.tileColumns();
        // Index of the tile under the mouse, with the scroll offset taken into account. A negative
        // value means no tile, which turns off both the hover look and the tooltip below.
        int hovered = layout.tileAt(mouseX, mouseY, levels.size(), scrollOffset);
        float reveal = animator.getIndexReveal();

        // Tiles are clipped to the tile area, so tiles scrolled partly out of view are cut at its
        // edges.
        TORenderUtils.enableScissor(graphics, layout.tileAreaX(),
                layout.tileAreaY(),
                layout.tileAreaX() + layout.tileAreaWidth(),
                layout.tileAreaY() + layout.tileAreaHeight());
        for (int i = 0; i < levels.size(); i++) {
            renderLevelTile(graphics, layout, levels.get(i), i, columns,
                    levels.size(), scrollOffset, i == hovered,
                    seconds, reveal);
        }
        // Matches the enableScissor above. The scrollbar and tooltip are drawn after this call.
        graphics.m_280618_();

        renderTileScrollbar(graphics, layout, levels.size(), columns,
                scrollOffset);

        // 2. Top Overlays (Tooltips)
        if (hovered >= 0) {
            renderLevelTooltip(graphics, layout, levels.get(hovered),
                    mouseX, mouseY);
        }
    }

    /**
     * Level-select header. A scaled title and a marquee subtitle sit on the left. A breached
     * counter above a progress bar sits on the right, ending 10 px before the info button.
     */
    private static void renderHeader(GuiGraphics graphics,
                                     SystemHackLayout layout, Font font,
                                     int mouseX, int mouseY, float seconds,
                                     SystemHackAnimator animator) {
        drawPanel(graphics, layout.x, layout.headerY, layout.width, 44);

        int textX = layout.x + TOOLTIP_PADDING;
        int textY = layout.headerY + TOOLTIP_PADDING + 1;
        int breached = SystemHackClientData.getCompletedLevels();
        // At least 1, so the ratio below has a non-zero divisor even when no levels are
        // registered. The counter text still shows the real count.
        int maximum = Math.max(1, SystemHackLevels.count());
        Component counter = Component.m_237110_(
                "gui.traveloptics.computer.system_hack.breached",
                breached, SystemHackLevels.count());
        int infoX = layout.infoButtonX;

        // Bar geometry is laid out right to left from barRight. For example, textX 108 and
        // barRight 240 give a width of 240 - 108 - 8 - 12 = 112 (within 80..150) and barX 128.
        int barRight = infoX - 10;
        int barHeight = 5;
        int labelY = barStackY(layout.headerY, barHeight);
        int barY = labelY + GLYPH_HEIGHT + BAR_LABEL_GAP;
        int barWidth = Mth.m_14045_(
                barRight - textX - TOOLTIP_PADDING - 12, 80, 150);
        int barX = barRight - barWidth;
        // Width left for the marquee subtitle before the bar, never below 24. In the example above
        // this gives 128 - 12 - 108 - 8 = 0, so the subtitle gets a 24 px window and scrolls.
        int textRight = Math.max(24,
                barX - 12 - textX - TOOLTIP_PADDING);

        // Fraction of levels completed; for example, 3 of 8 levels fills 0.375 of the bar.
        float ratio = breached / (float) maximum;
        drawScaledString(graphics, font,
                Component.m_237115_("gui.traveloptics.computer.system_hack.title"),
                textX, textY, 1.4f, 0xFFFFE87C);
        Component subtitle = Component.m_237115_(
                "gui.traveloptics.computer.system_hack.subtitle");
        drawMarqueeString(graphics, font, subtitle, textX, layout.headerY + 26,
                textRight, 0xFF998855, seconds);
        // The counter is right-aligned to the bar's right edge, on the label row above the bar.
        graphics.m_280614_(font, counter, barRight - font.m_92852_(counter),
                labelY, 0xFFFFFFFF, false);
        drawSegmentedBar(graphics, barX, barY, barWidth, barHeight,
                ratio, ACCENT_GREEN, TRACK_COLOR);

        // Slot 3 of the animator's button presses belongs to the info button. The other slots used
        // are 1 for abort, 2 for complete, 4 for rules back, and 5 and 6 for the two overlay
        // buttons.
        drawInfoButton(graphics, layout,
                layout.isInfoButtonHovered(mouseX, mouseY),
                animator.getButtonPress(3));
    }

    /**
     * Draws one 140 x 112 level tile. The level's state picks the accent, the status label and the
     * backdrop values: completed takes priority over unlocked, which takes priority over locked.
     * Hover only has an effect on unlocked tiles. While the tile is appearing, it slides up from
     * 12 px lower and is clipped to a growing height.
     */
    private static void renderLevelTile(GuiGraphics graphics,
                                        SystemHackLayout layout,
                                        SystemHackLevel level, int index,
                                        int columns, int count,
                                        float scrollOffset, boolean hovered,
                                        float seconds, float reveal) {
        // Staggered reveal: tile i starts 0.05 * i into the reveal. At reveal 0.2, tile 0 has
        // progress 0.667 and eases to about 0.96, while tile 3 has progress 0.167. Tiles whose
        // appear factor is still zero are skipped entirely.
        float appear = appearFactor(reveal, index * APPEAR_STAGGER,
                APPEAR_DURATION);
        if (appear <= 0f) {
            return;
        }
        Font font = Minecraft.m_91087_().f_91062_;
        int tileX = layout.tileX(index, columns, count);
        // Slide offset; for example, appear 0.5 draws the tile 6 px below its resting place.
        int tileY = layout.tileY(index, columns, scrollOffset)
                + Math.round((1f - appear) * APPEAR_SLIDE);
        int tileWidth = 140;
        int tileHeight = 112;

        boolean unlocked = SystemHackClientData.isUnlocked(level.index());
        boolean completed = SystemHackClientData.isCompleted(level.index());
        boolean active = hovered && unlocked;
        int accent;
        Component statusText;
        // Backdrop values by state. Completed: activity 0.30, lock 1. Available: activity 0.72, or
        // 1 when hovered. Locked: activity 0.06 with corruption 0.85.
        float activity;
        float corruption;
        float lock;
        if (completed) {
            accent = ACCENT_GREEN;
            statusText = Component.m_237115_(
                    "gui.traveloptics.computer.system_hack.status.breached");
            activity = 0.30f;
            corruption = 0f;
            lock = 1f;
        } else if (unlocked) {
            accent = ACCENT_CYAN;
            statusText = Component.m_237115_(
                    "gui.traveloptics.computer.system_hack.status.available");
            activity = active ? 1f : 0.72f;
            corruption = 0f;
            lock = 0f;
        } else {
            accent = LOCKED_RED;
            statusText = Component.m_237115_(
                    "gui.traveloptics.computer.system_hack.status.locked");
            activity = 0.06f;
            corruption = 0.85f;
            lock = 0f;
        }

        // While appearing, only the top fraction of the tile is drawn, at least 1 px tall. For
        // example, appear 0.5 shows the top 56 px.
        boolean cull = appear < 1f;
        int cappedHeight = Math.max(1, Math.round(tileHeight * appear));
        if (cull) {
            TORenderUtils.enableScissor(graphics, tileX, tileY, tileX + tileWidth,
                    tileY + cappedHeight);
        }

        int inset = 10;
        int statusChipHeight = GLYPH_HEIGHT + 6;
        // The status chip sits 12 px above the tile's bottom edge. The watermark and the title
        // area are both placed relative to it.
        int statusChipY = tileY + tileHeight - statusChipHeight - 12;
        TORenderUtils.drawClippedGradientRect(graphics, tileX, tileY, tileWidth, tileHeight, 4,
                active ? 0xF7131211 : TILE_BODY_TOP, TILE_BODY_BOT);
        NodeLatticeBackdrop.render(graphics, tileX, tileY, tileWidth, tileHeight,
                active ? 1f : 0.75f, accent, activity, corruption, lock,
                level.index() * 7f);
        // The border's first colour uses alpha 255 on an active tile and 119 otherwise. The second
        // colour always uses alpha 51.
        TORenderUtils.drawClippedBorder(graphics, tileX, tileY, tileWidth, tileHeight, 4,
                TORenderUtils.applyAlpha(accent, active ? 255 : 119),
                TORenderUtils.applyAlpha(accent, 51));

        // An active tile shows its two-digit index as a large faint watermark, right-aligned and
        // ending 2 px above the status chip. For example, index 7 draws "07" at 3.4x scale,
        // (int)(8 * 3.4) = 27 px tall.
        if (active) {
            String large = String.format("%02d", level.index());
            float largeScale = 3.4f;
            int largeWidth = (int) (font.m_92895_(large) * largeScale);
            int largeHeight = (int) (GLYPH_HEIGHT * largeScale);
            int watermark = 46;
            drawScaledString(graphics, font, Component.m_237113_(large),
                    tileX + tileWidth - inset - largeWidth,
                    statusChipY - largeHeight - 2, largeScale,
                    TORenderUtils.applyAlpha(accent, watermark));
        }

        // The node label also formats the index with two digits, so node 3 reads as 03 inside the
        // translated text.
        Component node = Component.m_237110_(
                "gui.traveloptics.computer.system_hack.node",
                String.format("%02d", level.index()));
        graphics.m_280614_(font, node, tileX + inset, tileY + inset,
                TORenderUtils.applyAlpha(accent,
                        unlocked ? 221 : 153), false);

        int badgeX = tileX + tileWidth - inset - ICON_SIZE;
        int badgeY = tileY + inset;
        // Corner badge by state: a check for completed, a lock for locked, otherwise a small
        // square whose colour pulses over time.
        if (completed) {
            drawCheckIcon(graphics, badgeX, badgeY, ACCENT_GREEN);
        } else if (!unlocked) {
            drawLockIcon(graphics, badgeX, badgeY, LOCKED_RED);
        } else {
            TORenderUtils.drawSolidRect(graphics, badgeX + 1, badgeY + 1, 5, 5,
                    pulseColor(accent, seconds));
        }

        // The title area runs from below the node label to above the status chip. Up to three
        // wrapped title lines are centred in it both ways, and further lines are dropped.
        int titleY = tileY + inset + GLYPH_HEIGHT + 6;
        int titleAreaHeight = tileHeight - (titleY - tileY) - (statusChipHeight + 12);
        int titleColor = unlocked ? 0xFFFFFFFF : 0xFF8A6560;
        int maxTitleWidth = tileWidth - (inset * 2);
        List<FormattedCharSequence> titleLines = font.m_92923_(level.title(), maxTitleWidth);
        int visibleTitleLines = Math.min(titleLines.size(), 3);
        int titleBlockHeight = visibleTitleLines * (font.f_92710_ + 1) - 1;
        // The area is 112 - 24 - 26 = 62 px. Two lines at a line height of 9 make a 2 * 10 - 1 =
        // 19 px block, which starts (62 - 19) / 2 = 21 px below titleY.
        int firstTitleY = titleY + ((titleAreaHeight - titleBlockHeight) / 2);

        for (int lineIndex = 0; lineIndex < visibleTitleLines; lineIndex++) {
            FormattedCharSequence line = titleLines.get(lineIndex);
            int lineX = tileX + (tileWidth - font.m_92724_(line)) / 2;
            graphics.m_280649_(font, line, lineX,
                    firstTitleY + lineIndex * (font.f_92710_ + 1), titleColor,
                    false);
        }

        // The chip is 16 px wider than its label and centred horizontally in the tile.
        int chipWidth = font.m_92852_(statusText) + 16;
        int chipX = tileX + (tileWidth - chipWidth) / 2;
        drawStatusChip(graphics, font, statusText, chipX, statusChipY + 4, chipWidth,
                statusChipHeight, accent, active);

        // Once the tile clip is matched here, a 1 px accent line is drawn on the cut edge of the
        // partly revealed tile.
        if (cull) {
            graphics.m_280618_();
            TORenderUtils.drawSolidRect(graphics, tileX,
                    tileY + cappedHeight - 1, tileWidth, 1,
                    TORenderUtils.applyAlpha(accent, 0.85f));
        }
    }

    /**
     * Rounded status badge. Its fill and first border colour are stronger when the tile is active,
     * and its label is centred both ways in the accent colour.
     */
    private static void drawStatusChip(GuiGraphics graphics, Font font,
                                       Component text, int x, int y, int width, int height,
                                       int accent, boolean active) {
        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, height, 2,
                TORenderUtils.applyAlpha(accent, active ? 68 : 40),
                TORenderUtils.applyAlpha(accent, active ? 34 : 18));
        TORenderUtils.drawClippedBorder(graphics, x, y, width, height, 2,
                TORenderUtils.applyAlpha(accent, active ? 238 : 136),
                TORenderUtils.applyAlpha(accent, 68));
        graphics.m_280614_(font, text, x + (width - font.m_92852_(text)) / 2,
                y + (height - GLYPH_HEIGHT) / 2, accent, false);
    }

    /**
     * Vertical scrollbar. The track spans the whole area, and the thumb's height is the visible
     * share of the content, at least 24 px. Both callers only call it when the content is taller
     * than the area, so contentHeight is positive. For example, area 100 and content 400 give a 25
     * px thumb; an offset of 150 within the 300 px scroll range puts it 37 px down.
     */
    private static void drawScrollbar(GuiGraphics graphics, int x, int y,
                                      int areaHeight, int contentHeight,
                                      float scrollOffset) {
        TORenderUtils.drawSolidRect(graphics, x, y, SCROLLBAR_WIDTH,
                areaHeight, TRACK_COLOR);
        int thumbHeight = Math.max(24,
                (int) ((float) areaHeight * areaHeight / contentHeight));
        float ratio = scrollOffset
                / Math.max(1f, contentHeight - areaHeight);
        int thumbY = y + (int) ((areaHeight - thumbHeight)
                * Mth.m_14036_(ratio, 0f, 1f));
        TORenderUtils.drawVerticalGradient(graphics, x, thumbY,
                SCROLLBAR_WIDTH, thumbHeight, 0xFFFFE87C, 0xFFB8860B);
    }

    /**
     * Draws the tile scrollbar on the right edge of the tile area only when the tiles are taller
     * than the area.
     */
    private static void renderTileScrollbar(GuiGraphics graphics,
                                            SystemHackLayout layout,
                                            int count, int columns,
                                            float scrollOffset) {
        int contentHeight = layout.tileContentHeight(count, columns);
        int areaHeight = layout.tileAreaHeight();
        if (contentHeight <= areaHeight) {
            return;
        }
        int trackX = layout.tileAreaX() + layout.tileAreaWidth() - SCROLLBAR_WIDTH;
        drawScrollbar(graphics, trackX, layout.tileAreaY(), areaHeight,
                contentHeight, scrollOffset);
    }

    /**
     * Tooltip for a hovered level: title, stats for grid, buffer and time, a divider, then a
     * rewards heading. Below the heading come up to 36 loot icons, or an empty-reward line when
     * the preview is empty. The height is computed up front from the same gaps used while drawing,
     * so the box fits its content.
     */
    private static void renderLevelTooltip(GuiGraphics graphics,
                                           SystemHackLayout layout,
                                           SystemHackLevel level,
                                           int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        int tooltipWidth = TOOLTIP_WIDTH;
        int innerWidth = tooltipWidth - (TOOLTIP_PADDING * 2);

        List<ItemStack> lootPreview = SystemHackClientData.getLootPreview(level.id());
        // With an inner width of 182 there are 9 columns. For example, 25 items show all 25 in 3
        // rows, while 40 items show 36 in 4 rows with a +4 note.
        int columns = Math.max(1, innerWidth / LOOT_ICON_PITCH);
        int visibleCount = Math.min(lootPreview.size(), columns * LOOT_MAX_ROWS);
        int lootRows = (visibleCount + columns - 1) / columns;
        boolean showLoot = !lootPreview.isEmpty();
        int rewardOverflow = lootPreview.size() - visibleCount;

        Component stats = Component.m_237110_(
                "gui.traveloptics.computer.system_hack.tooltip.stats",
                level.gridSize(), level.gridSize(),
                level.bufferSize(), level.timeSeconds());
        Component rewardsLabel = Component.m_237115_(
                "gui.traveloptics.computer.system_hack.tooltip.rewards");
        Component emptyReward = Component.m_237115_(
                "gui.traveloptics.computer.system_hack.tooltip.empty");
        // The height is padding on both sides, three text rows (title, stats, rewards heading),
        // two small and two large gaps, the 1 px divider, and then either the loot rows or one
        // text row for the empty message.
        int tooltipHeight = TOOLTIP_PADDING * 2
                + font.f_92710_ * 3 + TOOLTIP_GAP_SMALL * 2 + TOOLTIP_GAP_LARGE * 2
                + 1
                + (showLoot ? lootRows * LOOT_ROW_PITCH : font.f_92710_);

        // The tooltip is placed below and to the right of the cursor. It flips to the left when it
        // would cross the layout's right edge, moves up when it would cross the bottom, and is
        // finally kept no further left or up than the layout's corner.
        int tooltipX = mouseX + 12;
        int tooltipY = mouseY + 10;
        if (tooltipX + tooltipWidth > layout.x + layout.width) {
            tooltipX = mouseX - 12 - tooltipWidth;
        }
        if (tooltipY + tooltipHeight > layout.y + layout.height) {
            tooltipY = layout.y + layout.height - tooltipHeight;
        }
        tooltipX = Math.max(layout.x, tooltipX);
        tooltipY = Math.max(layout.y, tooltipY);

        TORenderUtils.drawClippedGradientRect(graphics, tooltipX, tooltipY,
                tooltipWidth, tooltipHeight, 4, 0xF51A1309, 0xF50B0806);
        TORenderUtils.drawClippedBorder(graphics, tooltipX, tooltipY,
                tooltipWidth, tooltipHeight, 4, 0xFFFFE87C, 0xFFB8860B);

        int textX = tooltipX + TOOLTIP_PADDING;
        int textY = tooltipY + TOOLTIP_PADDING;
        graphics.m_280614_(font, level.title(), textX, textY, 0xFFFFE87C, false);
        textY += font.f_92710_ + TOOLTIP_GAP_SMALL;
        graphics.m_280614_(font, stats, textX, textY, 0xFF998855, false);
        textY += font.f_92710_ + TOOLTIP_GAP_LARGE;

        TORenderUtils.drawHorizontalGradient(graphics, textX, textY,
                innerWidth, 1, 0x88FFE87C, 0x00FFE87C);
        textY += 1 + TOOLTIP_GAP_LARGE;
        graphics.m_280614_(font, rewardsLabel, textX, textY, 0xFFFFFFFF, false);

        // The +N note counts previews that did not fit and is right-aligned on the rewards heading
        // row.
        if (rewardOverflow > 0) {
            String note = "+" + rewardOverflow;
            int noteX = tooltipX + tooltipWidth - TOOLTIP_PADDING
                    - font.m_92895_(note);
            graphics.m_280056_(font, note, noteX, textY, NOTICE_COLOR, false);
        }
        textY += font.f_92710_ + TOOLTIP_GAP_SMALL;

        if (!showLoot) {
            graphics.m_280614_(font, emptyReward, textX, textY, 0xFF998855,
                    false);
        } else {
            // Icons fill each row left to right. Each one has a faint 18 px backing square
            // reaching 1 px outside the 16 px icon.
            for (int i = 0; i < visibleCount; i++) {
                int col = i % columns;
                int row = i / columns;
                int iconX = textX + col * LOOT_ICON_PITCH;
                int iconY = textY + row * LOOT_ROW_PITCH;
                TORenderUtils.drawSolidRect(graphics, iconX - 1, iconY - 1,
                        LOOT_ICON_SIZE + 2, LOOT_ICON_SIZE + 2, 0x33000000);
                graphics.m_280480_(lootPreview.get(i), iconX, iconY);
            }
        }
    }

    /**
     * Rules page. It draws an animated header with a back button, then a clipped, scrollable list
     * in which each rule shows a bullet, an optional icon, its name and its wrapped description.
     * Each rule slides and fades in on its own stagger.
     */
    public static void renderRules(GuiGraphics graphics,
                                   SystemHackLayout layout,
                                   int mouseX, int mouseY, float scrollOffset,
                                   float seconds, SystemHackAnimator animator) {
        Font font = Minecraft.m_91087_().f_91062_;
        float reveal = animator.getRulesReveal();

        float headerAppear = appearFactor(reveal, 0f, APPEAR_DURATION);
        int headerSlide = Math.round((1f - headerAppear) * APPEAR_SLIDE);
        drawPanel(graphics, layout.x, layout.headerY,
                layout.width, 44);
        // The header text starts up to 12 px to the left and moves right as it appears. Its alpha
        // follows the same appear factor.
        int textX = layout.x + TOOLTIP_PADDING - headerSlide;
        int maxHeaderTextWidth = Math.max(24,
                layout.backButtonX - RULE_INDENT - textX - TOOLTIP_PADDING);
        int headerTextHeight = GLYPH_HEIGHT + RULE_TITLE_GAP + GLYPH_HEIGHT;
        // Title and subtitle form a 20 px block centred in the 44 px header, starting (44 - 20) /
        // 2 = 12 px down.
        int headerTextY = layout.headerY
                + ((44 - headerTextHeight) / 2);
        drawMarqueeString(graphics, font,
                Component.m_237115_("gui.traveloptics.computer.system_hack.rules.title"),
                textX, headerTextY, maxHeaderTextWidth,
                TORenderUtils.applyAlpha(0xFFFFE87C, headerAppear), seconds);
        drawMarqueeString(graphics, font,
                Component.m_237115_("gui.traveloptics.computer.system_hack.rules.subtitle"),
                textX, headerTextY + GLYPH_HEIGHT + RULE_TITLE_GAP,
                maxHeaderTextWidth,
                TORenderUtils.applyAlpha(0xFF998855, headerAppear), seconds);
        drawButton(graphics, layout.backButtonX, layout.backButtonY,
                64, 20,
                Component.m_237115_("gui.traveloptics.computer.system_hack.rules.back"),
                layout.isBackButtonHovered(mouseX, mouseY), true, ACCENT_CYAN,
                animator.getButtonPress(4));

        drawPanel(graphics, layout.x, layout.bodyY, layout.width,
                layout.bodyHeight);

        int rulesX = layout.rulesAreaX();
        int rulesY = layout.rulesAreaY();
        int rulesWidth = layout.rulesAreaWidth();
        int rulesHeight = layout.rulesAreaHeight();
        int textWidth = rulesWrapWidth(layout);

        TORenderUtils.enableScissor(graphics, rulesX, rulesY, rulesX + rulesWidth,
                rulesY + rulesHeight);
        // The list starts above the area's top by the scroll offset. Content above the area is
        // removed by the clip rather than skipped.
        int cursorY = rulesY - Math.round(scrollOffset);

        for (int ruleIndex = 0; ruleIndex < RULE_KEYS.length; ruleIndex++) {
            String key = RULE_KEYS[ruleIndex];
            // Rule i starts 0.05 * (i + 1) into the reveal, one step after the header.
            float itemAppear = appearFactor(reveal,
                    (ruleIndex + 1) * APPEAR_STAGGER, APPEAR_DURATION);
            int slide = Math.round((1f - itemAppear) * APPEAR_SLIDE);
            int iconColor = ruleIconColor(key);
            int nameX = rulesX + TOOLTIP_PADDING - slide;

            // Entries at appear 0.01 or less are not drawn but still move cursorY on. Later rules
            // therefore keep their positions while earlier ones are still revealing.
            if (itemAppear > 0.01f) {
                graphics.m_280056_(font, "\u2022", rulesX - slide, cursorY,
                        TORenderUtils.applyAlpha(0xFFFFE87C, itemAppear),
                        false);
                if (iconColor != 0) {
                    drawRuleIcon(graphics, key, nameX, cursorY,
                            TORenderUtils.applyAlpha(iconColor, itemAppear));
                    // When a rule has an icon, its name is pushed right by the indent so the two
                    // do not overlap.
                    nameX += RULE_INDENT;
                }
                graphics.m_280614_(font,
                        Component.m_237115_(ruleKey(key, "name")),
                        nameX, cursorY,
                        TORenderUtils.applyAlpha(0xFFFFE87C, itemAppear), false);
            }
            cursorY += font.f_92710_ + RULE_TITLE_GAP;

            // Wraps at the same width that measureRulesHeight uses, so the measured height matches
            // the drawn lines.
            for (FormattedCharSequence line : font.m_92923_(
                    Component.m_237115_(ruleKey(key, "desc")), textWidth)) {
                if (itemAppear > 0.01f) {
                    graphics.m_280649_(font, line,
                            rulesX + RULE_INDENT - slide,
                            cursorY,
                            TORenderUtils.applyAlpha(0xFF998855, itemAppear),
                            false);
                }
                cursorY += font.f_92710_ + RULE_LINE_GAP;
            }
            cursorY += RULE_BLOCK_GAP;
        }

        graphics.m_280618_();

        // The scrollbar is drawn after the list's clip call, on top of the right edge of the rules
        // area.
        renderRulesScrollbar(graphics, layout, scrollOffset);
    }

    /**
     * Computes the rules list height with the same spacing as renderRules, so the scrollbar and
     * the caller's scroll limit match what is drawn. The trailing block gap is removed because
     * nothing follows it. For example, two rules with one description line each at a line height
     * of 9 give (13 + 11 + 13) * 2 - 13 = 61.
     */
    public static int measureRulesHeight(SystemHackLayout layout) {
        Font font = Minecraft.m_91087_().f_91062_;
        int rules = rulesWrapWidth(layout);
        int height = 0;
        for (String key : RULE_KEYS) {
            height += font.f_92710_ + RULE_TITLE_GAP;
            height += font.m_92923_(
                    Component.m_237115_(ruleKey(key, "desc")), rules)
                    .size() * (font.f_92710_ + RULE_LINE_GAP);
            height += RULE_BLOCK_GAP;
        }
        return Math.max(0, height - RULE_BLOCK_GAP);
    }

    /**
     * Description wrap width: the area minus the indent, the scrollbar and a 6 px margin, never
     * below 60. For example, an area of 300 gives 278.
     */
    private static int rulesWrapWidth(SystemHackLayout layout) {
        return Math.max(60, layout.rulesAreaWidth()
                - RULE_INDENT - SCROLLBAR_WIDTH - 6);
    }

    private static String ruleKey(String id, String part) {
        return "gui.traveloptics.computer.system_hack.rules." + id + "." + part;
    }

    /**
     * A non-zero colour means the rule gets an icon. Only corrupted and proxy return one.
     */
    private static int ruleIconColor(String id) {
        if (id.equals("corrupted")) {
            return ACCENT_RED;
        }
        if (id.equals("proxy")) {
            return ACCENT_GREEN;
        }
        return 0;
    }

    /**
     * Only called for ids with a non-zero icon colour, so the else branch is reached for proxy.
     */
    private static void drawRuleIcon(GuiGraphics graphics, String id,
                                     int x, int y, int color) {
        if (id.equals("corrupted")) {
            drawClockIcon(graphics, x, y, color);
        } else {
            drawProxyIcon(graphics, x, y, color);
        }
    }

    /**
     * Shows the rules scrollbar only when the measured list is taller than the rules area.
     */
    private static void renderRulesScrollbar(GuiGraphics graphics,
                                             SystemHackLayout layout,
                                             float scrollOffset) {
        int contentHeight = measureRulesHeight(layout);
        int areaHeight = layout.rulesAreaHeight();
        if (contentHeight <= areaHeight) {
            return;
        }
        int trackX = layout.rulesAreaX() + layout.rulesAreaWidth()
                - SCROLLBAR_WIDTH;
        drawScrollbar(graphics, trackX, layout.rulesAreaY(), areaHeight,
                contentHeight, scrollOffset);
    }

    /**
     * Puzzle page. It draws the header with timer and abort, the code shelf, the target sequences
     * and the buffer. Last comes the result overlay, when the game has failed or the result has
     * been submitted.
     */
    public static void renderPuzzle(GuiGraphics graphics,
                                    SystemHackLayout layout,
                                    SystemHackGame game,
                                    boolean submitted,
                                    int mouseX, int mouseY,
                                    float seconds,
                                    float[] animatedAnchors,
                                    float sequenceScroll,
                                    SystemHackAnimator animator) {
        // The hovered sequence row is worked out once here and shared. The shelf uses it to hint
        // matching codes and the target panel uses it to tint the row. It only applies while input
        // is open and nothing is submitted, and a solved row never counts as hovered.
        boolean inputOpen = game.getState() == SystemHackGame.State.READY
                || game.getState() == SystemHackGame.State.RUNNING;
        int hoveredRow = -1;
        if (inputOpen && !submitted) {
            hoveredRow = layout.sequenceRowAt(mouseX, mouseY,
                    game.getSequences().size(), sequenceScroll);
            if (hoveredRow >= 0 && game.isSequenceSolved(hoveredRow)) {
                hoveredRow = -1;
            }
        }

        // 1. Base Puzzle UI
        renderPuzzleHeader(graphics, layout, game, mouseX, mouseY, seconds, animator);
        renderShelfPanel(graphics, layout, game, mouseX, mouseY, seconds, hoveredRow, animator);
        renderTargetPanel(graphics, layout, game, animatedAnchors, hoveredRow,
                sequenceScroll, animator);
        renderBufferPanel(graphics, layout, game, submitted, mouseX, mouseY, seconds, animator);

        // 2. Top Overlays (Fail/Success)
        if (game.getState() == SystemHackGame.State.FAILED || submitted) {
            renderOverlay(graphics, layout, game, submitted, mouseX, mouseY, animator);
        }
    }

    /**
     * Puzzle header. The level title and description scroll as marquees on the left. On the right
     * are a timer label, the seconds left and a countdown bar, followed by the abort button.
     */
    private static void renderPuzzleHeader(GuiGraphics graphics,
                                           SystemHackLayout layout,
                                           SystemHackGame game,
                                           int mouseX, int mouseY, float seconds,
                                           SystemHackAnimator animator) {
        Font font = Minecraft.m_91087_().f_91062_;
        SystemHackLevel level = game.getLevel();

        drawPanel(graphics, layout.x, layout.headerY, layout.width, 44);
        int textX = layout.x + TOOLTIP_PADDING;
        int headerTextHeight = GLYPH_HEIGHT + RULE_TITLE_GAP + GLYPH_HEIGHT;
        int titleY = layout.headerY + (44 - headerTextHeight) / 2;
        int descriptionY = titleY + GLYPH_HEIGHT + RULE_TITLE_GAP;

        // The bar ends 16 px before the abort button. For example, abortX 300 and textX 108 give a
        // width of 300 - 16 - 128 = 156 (within 80..190) and barX 128.
        int barWidth = Mth.m_14045_(layout.abortX - 16
                - (textX + TOOLTIP_PADDING + 12), 80, 190);
        int barX = layout.abortX - 16 - barWidth;
        int barHeight = 5;
        int labelY = barStackY(layout.headerY, barHeight);
        int barY = labelY + GLYPH_HEIGHT + BAR_LABEL_GAP;
        int textRight = Math.max(
                (barX - 8) - (textX + TOOLTIP_PADDING),
                24);
        drawMarqueeString(graphics, font, level.title(), textX, titleY,
                textRight, 0xFFFFE87C, seconds);
        drawMarqueeString(graphics, font, level.description(), textX,
                descriptionY, textRight, 0xFF998855, seconds);

        float remaining = game.getRemainingSeconds();
        float timerRatio = game.getTimeFraction();
        // Timer colour: green above half the time, yellow above a fifth, red at or below a fifth.
        // For example, fraction 0.3 is yellow and 0.2 is red.
        int timerColor = timerRatio > 0.5f ? ACCENT_GREEN
                : timerRatio > 0.2f ? 0xFFFFE87C : ACCENT_RED;
        Component timerLabel = Component.m_237115_("gui.traveloptics.computer.system_hack.timer");
        graphics.m_280614_(font, timerLabel, barX, labelY, 0xFF998855, false);
        // Remaining time with one decimal, right-aligned to the bar's end on the label row.
        String time = String.format("%.1fs", remaining);
        graphics.m_280056_(font, time, barX + barWidth - font.m_92895_(time),
                labelY, timerColor, false);
        drawSegmentedBar(graphics, barX, barY, barWidth, barHeight,
                timerRatio, timerColor, TRACK_COLOR);

        drawButton(graphics, layout.abortX, layout.abortY,
                layout.abortWidth, layout.abortHeight,
                Component.m_237115_("gui.traveloptics.computer.system_hack.abort"),
                layout.isAbortHovered(mouseX, mouseY), true, ACCENT_RED,
                animator.getButtonPress(1));
    }

    /**
     * Code shelf. It draws the panel and title, then the highlight on the locked row or column
     * while input is open, then every cell of the gridSize x gridSize grid, then the modifier
     * legend.
     */
    private static void renderShelfPanel(GuiGraphics graphics,
                                         SystemHackLayout layout,
                                         SystemHackGame game,
                                         int mouseX, int mouseY, float seconds,
                                         int hoveredRow,
                                         SystemHackAnimator animator) {
        Font font = Minecraft.m_91087_().f_91062_;
        int gridSize = game.getLevel().gridSize();
        drawPanel(graphics, layout.matrixX, layout.bodyY,
                layout.matrixWidth, layout.bodyHeight);
        drawPanelTitle(graphics, layout.matrixX, layout.bodyY, layout.matrixWidth,
                Component.m_237115_("gui.traveloptics.computer.system_hack.code_shelf"),
                null, 0);

        int gridSpan = layout.gridSpan();
        // In ROW mode the locked index picks a highlighted row, otherwise a column. The highlight
        // extends 3 px beyond the grid along its length and 2 px beyond the cell across it.
        boolean rowMode = game.getAxis() == SystemHackGame.Axis.ROW;
        boolean interactive = game.getState() == SystemHackGame.State.READY
                || game.getState() == SystemHackGame.State.RUNNING;

        if (interactive) {
            if (rowMode) {
                TORenderUtils.drawSolidRect(graphics, layout.gridX - 3,
                        layout.cellY(game.getLockedIndex()) - 2,
                        gridSpan + 6, layout.cellSize + 4, ACTIVE_LINE_TINT);
            } else {
                TORenderUtils.drawSolidRect(graphics,
                        layout.cellX(game.getLockedIndex()) - 2,
                        layout.gridY - 3, layout.cellSize + 4,
                        gridSpan + 6, ACTIVE_LINE_TINT);
            }
        }

        for (int row = 0; row < gridSize; row++) {
            for (int col = 0; col < gridSize; col++) {
                renderCell(graphics, layout, game, font, row, col,
                        mouseX, mouseY, seconds, interactive, hoveredRow,
                        animator);
            }
        }

        renderShelfLegend(graphics, layout, font);
    }

    /**
     * Draws one shelf cell. Fill priority is a hovered selectable cell, then a cell whose code is
     * in the hovered sequence, then idle. Border and text go through used, hovered, hint,
     * selectable (pulsing) and idle, in that order. A press animation then blends the text towards
     * white and the border towards red for a rejected cell or cyan otherwise.
     */
    private static void renderCell(GuiGraphics graphics,
                                   SystemHackLayout layout,
                                   SystemHackGame game, Font font,
                                   int row, int col, int mouseX, int mouseY,
                                   float seconds, boolean interactive,
                                   int hoveredRow,
                                   SystemHackAnimator animator) {
        int cellX = layout.cellX(col);
        int cellY = layout.cellY(row);
        int size = layout.cellSize;
        // Row-major index shared with the animator. For example, row 2, column 1 in a 5-wide grid
        // is 11.
        int cellIndex = row * game.getLevel().gridSize() + col;
        String token = game.getCode(row, col);
        SystemHackGame.CellModifier modifier = game.getModifier(row, col);
        boolean used = game.isUsed(row, col);
        boolean selectable = interactive && game.isSelectable(row, col);
        boolean hovered = selectable
                && SystemHackLayout.inside(mouseX, mouseY, cellX, cellY, size, size);
        // Used cells never get the sequence hint, even when their code matches the hovered row.
        boolean rowMatch = !used && hoveredRow >= 0
                && game.sequenceContainsCode(hoveredRow, token);

        int fillTop = CELL_BG_TOP;
        int fillBottom = CELL_BG_BOT;
        if (hovered) {
            fillTop = 0xCC13303A;
            fillBottom = 0xCC0A1A20;
        } else if (rowMatch) {
            fillTop = HINT_BG_TOP;
            fillBottom = HINT_BG_BOT;
        }
        TORenderUtils.drawClippedGradientRect(graphics, cellX, cellY, size, size, 3, fillTop, fillBottom);

        int border;
        int textColor;
        if (used) {
            border = 0x44735210;
            textColor = 0xFF5C4E2E;
        } else if (hovered) {
            border = ACCENT_CYAN;
            textColor = 0xFFFFFFFF;
        } else if (rowMatch) {
            border = ACCENT_GREEN;
            textColor = ACCENT_GREEN;
        } else if (selectable) {
            border = pulseColor(0xFFFFE87C, seconds);
            textColor = 0xFFFFE87C;
        } else {
            border = CELL_BORDER_IDLE;
            textColor = 0xFF998855;
        }

        // Press blending happens after the state colours are chosen, so every state flashes the
        // same way.
        float press = animator.getCellPress(cellIndex);
        if (press > 0f) {
            int pulse = animator.isCellRejected(cellIndex)
                    ? ACCENT_RED : ACCENT_CYAN;
            border = mixColor(border, pulse, press);
            textColor = mixColor(textColor, 0xFFFFFFFF, press);
        }
        TORenderUtils.drawClippedBorder(graphics, cellX, cellY, size, size, 3, border, border);

        int codeX = cellX + (size - font.m_92895_(token)) / 2;
        int codeY = centeredTextY(cellY, size);
        graphics.m_280056_(font, token, codeX, codeY, textColor, false);
        // The ripple is drawn over the code text, so it tints the label too.
        if (press > 0f) {
            drawCellRipple(graphics, cellX, cellY, size, press,
                    animator.isCellRejected(cellIndex));
        }

        // The icon goes in the top-right corner, 4 px in from the edges. Used cells grey it out,
        // hovered cells colour it by modifier type, and all other cells use a muted tone.
        if (modifier != SystemHackGame.CellModifier.NONE && size >= ICON_MIN_CELL) {
            int iconX = cellX + size - ICON_SIZE - ICON_MARGIN;
            int iconY = cellY + ICON_MARGIN;
            int iconColor;
            if (used) {
                iconColor = ICON_DISABLED;
            } else if (hovered) {
                iconColor = modifier == SystemHackGame.CellModifier.CORRUPTED ? ACCENT_RED : ACCENT_GREEN;
            } else {
                iconColor = ICON_MUTED;
            }
            if (modifier == SystemHackGame.CellModifier.CORRUPTED) {
                drawClockIcon(graphics, iconX, iconY, iconColor);
            } else {
                drawProxyIcon(graphics, iconX, iconY, iconColor);
            }
        }
    }

    /**
     * Press ripple. An inner fill fades with press, and a border grows outwards as press falls.
     * For example, press 0.5 spreads the border 2 px beyond the cell on each side at 0.40 alpha.
     */
    private static void drawCellRipple(GuiGraphics graphics, int cellX,
                                       int cellY, int size, float press, boolean rejected) {
        int color = rejected ? ACCENT_RED : ACCENT_CYAN;
        int spread = Math.round((1f - press) * 4f);
        TORenderUtils.drawSolidRect(graphics, cellX + 1, cellY + 1,
                size - 2, size - 2, TORenderUtils.applyAlpha(color, press * 0.20f));
        TORenderUtils.drawClippedBorder(graphics, cellX - spread, cellY - spread,
                size + spread * 2, size + spread * 2, 3,
                TORenderUtils.applyAlpha(color, press * 0.80f),
                TORenderUtils.applyAlpha(color, press * 0.35f));
    }

    /**
     * Centres the two icon-and-label pairs across the shelf panel at layout.legendY(). When the
     * pairs are wider than the panel, they start at the left padding instead.
     */
    private static void renderShelfLegend(GuiGraphics graphics,
                                          SystemHackLayout layout,
                                          Font font) {
        Component corruptedLabel = Component.m_237115_(
                "gui.traveloptics.computer.system_hack.legend.corrupted");
        Component proxyLabel = Component.m_237115_(
                "gui.traveloptics.computer.system_hack.legend.proxy");

        int iconGap = 5;
        int groupGap = 18;
        int corruptedWidth = ICON_SIZE + iconGap + font.m_92852_(corruptedLabel);
        int proxyWidth = ICON_SIZE + iconGap + font.m_92852_(proxyLabel);
        int totalWidth = corruptedWidth + groupGap + proxyWidth;

        int startX = Math.max(layout.matrixX + TOOLTIP_PADDING,
                layout.matrixX + (layout.matrixWidth - totalWidth) / 2);
        int legendY = layout.legendY();

        drawClockIcon(graphics, startX, legendY, ACCENT_RED);
        graphics.m_280614_(font, corruptedLabel, startX + ICON_SIZE + iconGap,
                legendY, 0xFF998855, false);

        int proxyX = startX + corruptedWidth + groupGap;
        drawProxyIcon(graphics, proxyX, legendY, ACCENT_GREEN);
        graphics.m_280614_(font, proxyLabel, proxyX + ICON_SIZE + iconGap,
                legendY, 0xFF998855, false);
    }

    /**
     * Upload-sequence list. Each sequence gets one row: its codes as slots shifted by an anchor, a
     * right-aligned label, solved or hover tints, and a flash. Everything is clipped to a
     * scrollable viewport, and each row's slots are also clipped to the slot viewport.
     */
    private static void renderTargetPanel(GuiGraphics graphics,
                                          SystemHackLayout layout,
                                          SystemHackGame game,
                                          float[] animatedAnchors,
                                          int hoveredRow,
                                          float sequenceScroll,
                                          SystemHackAnimator animator) {
        Font font = Minecraft.m_91087_().f_91062_;
        List<SystemHackLevel.Sequence> sequences = game.getSequences();
        int bufferSize = game.getLevel().bufferSize();
        drawPanel(graphics, layout.rightX, layout.targetY,
                layout.rightWidth, layout.targetHeight);
        drawPanelTitle(graphics, layout.rightX, layout.targetY, layout.rightWidth,
                Component.m_237115_("gui.traveloptics.computer.system_hack.upload_sequence"),
                Component.m_237113_(countSolved(game) + " / " + sequences.size()),
                0xFFFFFFFF);

        int viewportY = layout.sequenceOriginY;
        int viewportHeight = layout.sequenceAreaHeight();
        int contentHeight = layout.sequenceContentHeight(sequences.size());
        // When the content overflows, row tints and labels end just left of the scrollbar instead
        // of near the panel edge.
        boolean scrollable = contentHeight > viewportHeight;

        int contentX = layout.sequenceOriginX;
        int slotViewportWidth = layout.sequenceAreaWidth(bufferSize);
        int slotStride = layout.slotPitch();
        int trackRight = layout.rightX + layout.rightWidth - TOOLTIP_PADDING;
        int scrollbarX = trackRight - SCROLLBAR_WIDTH;
        int rowX = layout.rightX + SCROLLBAR_WIDTH;
        int rowRight = layout.rightX + layout.rightWidth - SCROLLBAR_WIDTH;
        int labelRight = layout.rightX + layout.rightWidth - TOOLTIP_PADDING;
        if (scrollable) {
            rowRight = scrollbarX - 3;
            labelRight = scrollbarX - 4;
        }

        TORenderUtils.enableScissor(graphics, layout.rightX, viewportY,
                layout.rightX + layout.rightWidth, viewportY + viewportHeight);
        for (int rowIndex = 0; rowIndex < sequences.size(); rowIndex++) {
            SystemHackLevel.Sequence sequence = sequences.get(rowIndex);
            boolean solved = game.isSequenceSolved(rowIndex);
            int progress = game.getSequenceProgress(rowIndex);
            int rowY = layout.sequenceRowY(rowIndex, sequenceScroll);
            boolean hovered = rowIndex == hoveredRow;
            float flash = animator.getRowFlash(rowIndex);

            // Rows that lie wholly above or below the viewport are skipped before any drawing.
            if (rowY + layout.slotSize < viewportY
                    || rowY > viewportY + viewportHeight) {
                continue;
            }

            if (solved) {
                TORenderUtils.drawSolidRect(graphics, rowX, rowY - 2,
                        rowRight - rowX, layout.slotSize + 4, ROW_TINT_SOLVED);
            } else if (hovered) {
                TORenderUtils.drawSolidRect(graphics, rowX, rowY - 2,
                        rowRight - rowX, layout.slotSize + 4, ROW_TINT_HOVER);
            }
            if (flash > 0f) {
                drawRowFlash(graphics, layout, rowX, rowRight - rowX, rowY, flash);
            }

            // Uses the caller's animated anchor when the array has an entry for this row,
            // otherwise the game's anchor. The value is then held at most at bufferSize - length
            // and at least at 0. For example, buffer 6, length 4 and anchor 3.5 become 2.
            float anchor = animatedAnchors != null && rowIndex < animatedAnchors.length
                    ? animatedAnchors[rowIndex]
                    : game.getSequenceAnchor(rowIndex);
            anchor = Math.min(anchor, Math.max(0, bufferSize - sequence.length()));
            anchor = Math.max(0f, anchor);

            // Nested clip for this row's slots; the matching call comes after the slot loop,
            // before the label is drawn.
            TORenderUtils.enableScissor(graphics, contentX, rowY,
                    contentX + slotViewportWidth, rowY + layout.slotSize);
            int baseX = layout.sequenceSlotX(anchor);
            for (int slotIndex = 0; slotIndex < sequence.length(); slotIndex++) {
                int slotX = baseX + slotIndex * slotStride;
                // The first progress slots count as filled. A solved row shows every slot green.
                boolean filled = solved || slotIndex < progress;
                int border = solved ? ACCENT_GREEN
                        : filled ? ACCENT_CYAN : CELL_BORDER_IDLE;
                int text = solved ? ACCENT_GREEN
                        : filled ? 0xFFFFFFFF : 0xFF998855;
                if (flash > 0f) {
                    // The flash pushes slot borders up to 80% towards white.
                    border = mixColor(border, 0xFFFFFFFF, flash * 0.8f);
                }
                TORenderUtils.drawClippedGradientRect(graphics, slotX, rowY, layout.slotSize, layout.slotSize, 3,
                        CELL_BG_TOP, CELL_BG_BOT);
                TORenderUtils.drawClippedBorder(graphics, slotX, rowY, layout.slotSize, layout.slotSize, 3, border, border);
                String code = sequence.code(slotIndex);
                graphics.m_280056_(font, code,
                        slotX + (layout.slotSize - font.m_92895_(code)) / 2,
                        centeredTextY(rowY, layout.slotSize), text, false);
            }
            // Ends the per-row slot clip, so the label drawn next is limited only by the outer
            // viewport clip.
            graphics.m_280618_();

            Component label = game.getLevel().sequenceLabel(rowIndex);
            int labelColor = solved ? ACCENT_GREEN : hovered ? ACCENT_CYAN : 0xFF998855;
            graphics.m_280614_(font, label, labelRight - font.m_92852_(label),
                    centeredTextY(rowY, layout.slotSize), labelColor, false);
        }
        graphics.m_280618_();

        if (scrollable) {
            drawScrollbar(graphics, scrollbarX, viewportY, viewportHeight,
                    contentHeight, sequenceScroll);
        }
    }

    /**
     * Flash on a solved row. A green fill fades with flash, and a 30 px gradient band sweeps left
     * to right as flash drops from 1 to 0, clipped to the row. For example, flash 0.5 on a 200 px
     * row puts the band's bright right edge 100 px in.
     */
    private static void drawRowFlash(GuiGraphics graphics,
                                     SystemHackLayout layout,
                                     int rowX, int rowWidth, int rowY,
                                     float flash) {
        int rowHeight = layout.slotSize + 4;
        int sweep = 30;
        int travel = Math.round((1f - flash) * rowWidth);
        TORenderUtils.drawSolidRect(graphics, rowX, rowY - 2, rowWidth,
                rowHeight,
                TORenderUtils.applyAlpha(ACCENT_GREEN, flash * 0.30f));
        TORenderUtils.enableScissor(graphics, rowX, rowY - 2,
                rowX + rowWidth, rowY - 2 + rowHeight);
        TORenderUtils.drawHorizontalGradient(graphics, rowX + travel - sweep,
                rowY - 2, sweep, rowHeight,
                TORenderUtils.applyAlpha(ACCENT_GREEN, 0f),
                TORenderUtils.applyAlpha(ACCENT_GREEN, flash * 0.55f));
        graphics.m_280618_();
    }

    /**
     * Buffer panel. It draws one slot per buffer position, then the decoded text below when there
     * is room, then the complete button. The button is enabled and pulsing only when the game is
     * SOLVED and not yet submitted.
     */
    private static void renderBufferPanel(GuiGraphics graphics,
                                          SystemHackLayout layout,
                                          SystemHackGame game,
                                          boolean submitted,
                                          int mouseX, int mouseY, float seconds,
                                          SystemHackAnimator animator) {
        Font font = Minecraft.m_91087_().f_91062_;
        SystemHackLevel level = game.getLevel();
        List<String> buffer = game.getBuffer();
        drawPanel(graphics, layout.rightX, layout.bufferY,
                layout.rightWidth, layout.bufferHeight);
        drawPanelTitle(graphics, layout.rightX, layout.bufferY, layout.rightWidth,
                Component.m_237115_("gui.traveloptics.computer.system_hack.buffer"),
                Component.m_237113_(buffer.size() + " / " + level.bufferSize()), 0xFFFFFFFF);

        int slotY = layout.bufferSlotOriginY;
        for (int slot = 0; slot < level.bufferSize(); slot++) {
            renderBufferSlot(graphics, layout, font, buffer, slot, slotY,
                    animator.getSlotPop(slot));
        }

        int decodedY = slotY + layout.slotSize + 14;
        // The decoded heading needs at least 24 px of room and uses 13 px of it. The text then
        // needs 8 px, and is drawn at 1.4x when 12 px or more remain. For example, 30 px shows the
        // heading and leaves 17 px for 1.4x text, while 20 px drops the heading and draws 1.4x
        // text.
        int decodeSpace = layout.completeY - 6 - decodedY;
        if (decodeSpace >= 24) {
            graphics.m_280614_(font,
                    Component.m_237115_("gui.traveloptics.computer.system_hack.decoded"),
                    layout.rightX + TOOLTIP_PADDING, decodedY, 0xFF998855, false);
            decodedY += GLYPH_HEIGHT + RULE_TITLE_GAP + 1;
            decodeSpace -= GLYPH_HEIGHT + RULE_TITLE_GAP + 1;
        }
        if (decodeSpace >= 8) {
            float decodedScale = decodeSpace >= 12 ? 1.4f : 1f;
            drawScaledString(graphics, font, Component.m_237113_(game.getDecodedText()),
                    layout.rightX + TOOLTIP_PADDING, decodedY, decodedScale,
                    game.allSolved() ? ACCENT_GREEN : 0xFFFFE87C);
        }

        boolean completeReady = game.getState() == SystemHackGame.State.SOLVED && !submitted;
        boolean completeHovered = completeReady && layout.isCompleteHovered(mouseX, mouseY);
        int completeAccent = completeReady ? pulseColor(ACCENT_GREEN, seconds)
                : 0x66735210;
        drawButton(graphics, layout.completeX, layout.completeY,
                layout.completeWidth, layout.completeHeight,
                Component.m_237115_("gui.traveloptics.computer.system_hack.complete"),
                completeHovered, completeReady, completeAccent,
                animator.getButtonPress(2));
    }

    /**
     * Slots below buffer.size() show their code; later slots show a centred half-width dash. A pop
     * value enlarges the slot by 1 + 0.28 * pop about its centre (cx, cy) and blends its border
     * towards white. The pose pushed here is popped at the end only under the same pop > 0 check.
     */
    private static void renderBufferSlot(GuiGraphics graphics,
                                         SystemHackLayout layout, Font font,
                                         List<String> buffer, int slotIndex,
                                         int slotY, float pop) {
        int slotX = layout.bufferSlotX(slotIndex);
        boolean filled = slotIndex < buffer.size();
        int accent = filled ? ACCENT_CYAN : 0x44735210;
        if (pop > 0f) {
            float scale = 1f + 0.28f * pop;
            float cx = slotX + layout.slotSize / 2f;
            float cy = slotY + layout.slotSize / 2f;
            accent = mixColor(accent, 0xFFFFFFFF, pop);
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(cx, cy, 0f);
            graphics.m_280168_().m_85841_(scale, scale, 1f);
            graphics.m_280168_().m_252880_(-cx, -cy, 0f);
        }
        TORenderUtils.drawClippedGradientRect(graphics, slotX, slotY, layout.slotSize, layout.slotSize, 3,
                CELL_BG_TOP, CELL_BG_BOT);
        TORenderUtils.drawClippedBorder(graphics, slotX, slotY, layout.slotSize, layout.slotSize, 3, accent, accent);
        if (filled) {
            String code = buffer.get(slotIndex);
            graphics.m_280056_(font, code,
                    slotX + (layout.slotSize - font.m_92895_(code)) / 2,
                    centeredTextY(slotY, layout.slotSize), 0xFFFFFFFF, false);
        } else {
            int dashWidth = layout.slotSize / 2;
            TORenderUtils.drawSolidRect(graphics,
                    slotX + (layout.slotSize - dashWidth) / 2,
                    slotY + layout.slotSize / 2, dashWidth, 1, 0x66735210);
        }
        if (pop > 0f) {
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Result overlay over the puzzle body. When submitted it shows success with the level word and
     * Return and Close buttons; otherwise it shows failure with a hint and Retry and Exit buttons.
     * Scrim alpha, title size, rise and text alpha all follow the overlay's appear factor.
     */
    private static void renderOverlay(GuiGraphics graphics,
                                      SystemHackLayout layout,
                                      SystemHackGame game, boolean submitted,
                                      int mouseX, int mouseY,
                                      SystemHackAnimator animator) {
        Font font = Minecraft.m_91087_().f_91062_;
        float appear = appearFactor(animator.getOverlayReveal(), 0f,
                APPEAR_DURATION);
        TORenderUtils.drawSolidRect(graphics, layout.x, layout.bodyY,
                layout.width, layout.bodyHeight,
                TORenderUtils.applyAlpha(SCRIM, appear * 0.96f));
        int centerX = layout.x + layout.width / 2;
        int centerY = layout.bodyY + layout.bodyHeight / 2;
        int rise = Math.round((1f - appear) * APPEAR_SLIDE);
        Component title;
        Component subtitle;
        int accent;
        if (submitted) {
            title = Component.m_237115_("gui.traveloptics.computer.system_hack.overlay.success");
            subtitle = Component.m_237113_(game.getLevel().word());
            accent = ACCENT_GREEN;
        } else {
            title = Component.m_237115_("gui.traveloptics.computer.system_hack.overlay.failed");
            subtitle = Component.m_237115_("gui.traveloptics.computer.system_hack.overlay.failed_hint");
            accent = ACCENT_RED;
        }
        // The title grows from 1.7x to 2.0x as the overlay appears. It is centred on its scaled
        // width and rises 12 px into place.
        drawCenteredScaledString(graphics, font, title, centerX, centerY - 42 + rise,
                1.7f + 0.3f * appear,
                TORenderUtils.applyAlpha(accent, appear));

        // The divider widens from 2 px to 120 px. It is drawn as two halves that fade from the
        // centre outwards.
        int ruleWidth = Math.max(2, Math.round(120f * appear));
        TORenderUtils.drawHorizontalGradient(graphics, centerX - ruleWidth / 2,
                centerY - 18, ruleWidth / 2, 1, 0x00FFE87C,
                TORenderUtils.applyAlpha(accent, 0.67f));
        TORenderUtils.drawHorizontalGradient(graphics, centerX, centerY - 18,
                ruleWidth / 2, 1, TORenderUtils.applyAlpha(accent, 0.67f), 0x00FFE87C);

        graphics.m_280614_(font, subtitle,
                centerX - font.m_92852_(subtitle) / 2, centerY - 6 + rise,
                TORenderUtils.applyAlpha(0xFFFFFFFF, appear), false);

        Component primaryLabel = submitted
                ? Component.m_237115_("gui.traveloptics.computer.system_hack.overlay.return")
                : Component.m_237115_("gui.traveloptics.computer.system_hack.overlay.retry");
        // The primary button is green on success and cyan on failure. Press slots 5 and 6 belong
        // to the primary and secondary buttons.
        drawButton(graphics, layout.overlayPrimaryX, layout.overlayPrimaryY,
                layout.overlayButtonWidth,
                layout.overlayButtonHeight, primaryLabel,
                layout.isOverlayPrimaryHovered(mouseX, mouseY), true,
                submitted ? ACCENT_GREEN : ACCENT_CYAN,
                animator.getButtonPress(5));

        Component exitLabel = submitted
                ? Component.m_237115_("gui.traveloptics.computer.system_hack.overlay.close")
                : Component.m_237115_("gui.traveloptics.computer.system_hack.overlay.exit");
        drawButton(graphics, layout.overlaySecondaryX, layout.overlaySecondaryY,
                layout.overlayButtonWidth,
                layout.overlayButtonHeight, exitLabel,
                layout.isOverlaySecondaryHovered(mouseX, mouseY), true, 0xFFFFE87C,
                animator.getButtonPress(6));
    }

    /**
     * Each icon helper draws one glyph of text at (x, y) in the given colour.
     */
    private static void drawClockIcon(GuiGraphics graphics,
                                      int x, int y, int color) {
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "\u23F1", x, y, color, false);
    }

    private static void drawProxyIcon(GuiGraphics graphics,
                                      int x, int y, int color) {
        // U+1F4F6 ANTENNA WITH BARS (signal)
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "\uD83D\uDCF6", x, y, color, false);
    }

    private static void drawLockIcon(GuiGraphics graphics,
                                     int x, int y, int color) {
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "\uD83D\uDD12", x, y, color, false);
    }

    private static void drawCheckIcon(GuiGraphics graphics,
                                      int x, int y, int color) {
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "\u2714", x, y, color, false);
    }

    /**
     * Square 20 px info button. Its hover fill and press shrink work like drawButton, and the pose
     * begun by beginPressPose is popped under the same press check.
     */
    private static void drawInfoButton(GuiGraphics graphics,
                                       SystemHackLayout layout,
                                       boolean hovered, float press) {
        int x = layout.infoButtonX;
        int y = layout.infoButtonY;
        int size = 20;
        int fillTop = hovered ? 0xE0332E25 : 0xE0221E15;
        int fillBottom = hovered ? 0xE0221E18 : 0xE0121008;
        int accent = hovered ? 0xFFFFFFFF : 0xFFFFE87C;
        if (press > 0f) {
            accent = mixColor(accent, 0xFFFFFFAA, press);
            beginPressPose(graphics, x, y, size, size, press);
        }
        TORenderUtils.drawClippedGradientRect(graphics, x, y, size, size, 3, fillTop, fillBottom);
        TORenderUtils.drawClippedBorder(graphics, x, y, size, size, 3, accent, accent);
        drawInfoIcon(graphics, x + (size - ICON_MARGIN) / 2,
                y + (size - GLYPH_HEIGHT) / 2, accent);
        if (press > 0f) {
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Info mark built from rectangles: a 2x2 dot above a 2x5 bar with a 1 px gap.
     */
    private static void drawInfoIcon(GuiGraphics graphics,
                                     int x, int y, int color) {
        TORenderUtils.drawSolidRect(graphics, x + 1, y, 2, 2, color);
        TORenderUtils.drawSolidRect(graphics, x + 1, y + 3, 2, 5, color);
    }

    /**
     * Draws the empty track, then a fill of width times fraction, then dark ticks every 10 px over
     * both. For example, width 150 and fraction 0.375 fill 56 px.
     */
    private static void drawSegmentedBar(GuiGraphics graphics,
                                         int x, int y, int width, int height,
                                         float fraction, int fillColor,
                                         int emptyColor) {
        TORenderUtils.drawSolidRect(graphics, x, y, width, height, emptyColor);
        int fill = (int) (width
                * Mth.m_14036_(fraction, 0f, 1f));
        if (fill > 0) {
            TORenderUtils.drawSolidRect(graphics, x, y, fill, height, fillColor);
        }
        for (int tick = SEGMENT_STEP; tick < width; tick += SEGMENT_STEP) {
            TORenderUtils.drawSolidRect(graphics, x + tick, y, 1,
                    height, SEPARATOR);
        }
    }

    /**
     * Standard rounded panel: a dark translucent gradient with a yellow-to-gold border.
     */
    public static void drawPanel(GuiGraphics graphics, int x, int y,
                                 int width, int height) {
        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, height, 4, PANEL_BG_TOP, PANEL_BG_BOT);
        TORenderUtils.drawClippedBorder(graphics, x, y, width, height, 4, 0xFFFFE87C, 0xFFB8860B);
    }

    /**
     * Panel heading with the title at the top left and, when rightText is not null, right-aligned
     * text on the same line. A fading rule sits 12 px below the text's top and spans the panel
     * width minus 16.
     */
    public static void drawPanelTitle(GuiGraphics graphics, int x, int y,
                                      int width, Component title,
                                      Component rightText, int rightColor) {
        Font font = Minecraft.m_91087_().f_91062_;
        int textY = y + TOOLTIP_PADDING;
        graphics.m_280614_(font, title, x + TOOLTIP_PADDING, textY,
                0xFFFFE87C, false);
        if (rightText != null) {
            graphics.m_280614_(font, rightText,
                    x + width - TOOLTIP_PADDING - font.m_92852_(rightText),
                    textY, rightColor, false);
        }
        TORenderUtils.drawHorizontalGradient(graphics, x + TOOLTIP_PADDING,
                textY + GLYPH_HEIGHT + 4, width - 16, 1, 0xAAFFE87C,
                0x00FFE87C);
    }

    /**
     * Button. Disabled buttons get a dim fill with muted border and text and ignore hover; enabled
     * ones use the accent for the border and, unless hovered, for the text. A press value blends
     * in a bright tint, adds an inner gradient and shrinks the button about its centre, and the
     * pose is popped at the end under the same press check.
     */
    public static void drawButton(GuiGraphics graphics, int x, int y,
                                  int width, int height, Component label,
                                  boolean hovered, boolean enabled,
                                  int accent, float press) {
        Font font = Minecraft.m_91087_().f_91062_;
        int fillTop = !enabled ? 0xA0141009
                : hovered ? 0xE0332E25 : 0xE0221E15;
        int fillBottom = !enabled ? 0xA00B0805
                : hovered ? 0xE0221E18 : 0xE0121008;
        int border = enabled ? accent : 0x55735210;
        int textColor = !enabled ? 0xFF6B5A2E
                : hovered ? 0xFFFFFFFF : accent;
        if (press > 0f) {
            // Pressed state: flash towards a bright tint and scale slightly inward.
            border = mixColor(border, 0xFFFFFFAA, press);
            textColor = mixColor(textColor, 0xFFFFFFFF, press);
            beginPressPose(graphics, x, y, width, height, press);
        }
        TORenderUtils.drawClippedGradientRect(graphics, x, y, width, height, 3, fillTop, fillBottom);
        TORenderUtils.drawClippedBorder(graphics, x, y, width, height, 3, border, border);
        if (press > 0f) {
            TORenderUtils.drawHorizontalGradient(graphics, x + 1, y + 1, width - 2, height - 2,
                    TORenderUtils.applyAlpha(border, press * 0.30f),
                    TORenderUtils.applyAlpha(border, 0f));
        }
        graphics.m_280614_(font, label,
                x + (width - font.m_92852_(label)) / 2,
                centeredTextY(y, height), textColor, false);
        if (press > 0f) {
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Starts a pose that shrinks by up to 5% about the box centre; for example, press 1 gives
     * scale 0.95. Callers must pop it after drawing, as drawButton and drawInfoButton do.
     */
    private static void beginPressPose(GuiGraphics graphics, int x, int y,
                                       int width, int height, float press) {
        float scale = 1f - 0.05f * press;
        float cx = x + width / 2f;
        float cy = y + height / 2f;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx, cy, 0f);
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        graphics.m_280168_().m_252880_(-cx, -cy, 0f);
    }

    /**
     * Top y that centres one 8 px text line in a box; for example, y 100 and height 20 give 106.
     */
    private static int centeredTextY(int y, int height) {
        return y + (height - GLYPH_HEIGHT) / 2;
    }

    /**
     * Top of a label, gap and bar stack centred in the 44 px header. With a 5 px bar this is
     * headerY + (44 - 21) / 2 = headerY + 11.
     */
    private static int barStackY(int headerY, int barHeight) {
        int textHeight = GLYPH_HEIGHT + BAR_LABEL_GAP;
        return headerY + (44
                - (textHeight + barHeight)) / 2;
    }

    /**
     * Draws text at (x, y) scaled by the factor. The scale is applied after the move, so the
     * text's top-left corner stays at (x, y), and the pose is restored afterwards.
     */
    private static void drawScaledString(GuiGraphics graphics, Font font,
                                         Component text, int x, int y,
                                         float scale, int color) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0f);
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        graphics.m_280614_(font, text, 0, 0, color, false);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Centres on the scaled width; for example, 40 px of text at 2x is 80 px wide and starts 40 px
     * left of centerX.
     */
    private static void drawCenteredScaledString(GuiGraphics graphics,
                                                 Font font, Component text,
                                                 int centerX, int y,
                                                 float scale, int color) {
        int width = (int) (font.m_92852_(text) * scale);
        drawScaledString(graphics, font, text, centerX - width / 2, y, scale,
                color);
    }

    /**
     * Text that fits the width is drawn once. Longer text scrolls left at 22 px per second inside
     * a clip of the given width, with a second copy one cycle behind so the loop has no blank
     * jump. For example, 200 px of text cycles every 230 px, and at 5 seconds the offset is 110.
     */
    private static void drawMarqueeString(GuiGraphics graphics, Font font,
                                          Component text, int x, int y,
                                          int width, int color,
                                          float seconds) {
        int fullWidth = font.m_92852_(text);
        if (fullWidth <= width) {
            graphics.m_280614_(font, text, x, y, color, false);
            return;
        }
        int gap = 30;
        int cycle = fullWidth + gap;
        int offset = Math.round(seconds * 22f) % cycle;
        TORenderUtils.enableScissor(graphics, x, y, x + width, y + font.f_92710_);
        graphics.m_280614_(font, text, x - offset, y, color, false);
        graphics.m_280614_(font, text, x - offset + cycle, y, color, false);
        graphics.m_280618_();
    }

    /**
     * Maps the reveal value to eased progress for an element that starts at start and lasts span.
     * For example, reveal 0.2, start 0.05 and span 0.3 give progress 0.5, which eases to 0.875.
     */
    private static float appearFactor(float reveal, float start, float span) {
        float progress = Mth.m_14036_((reveal - start) / span, 0f, 1f);
        return easeOutCubic(progress);
    }

    /**
     * Ease-out cubic: fast at first and slow at the end. 0 stays 0, 0.5 becomes 0.875 and 1 stays
     * 1.
     */
    private static float easeOutCubic(float value) {
        float inverse = 1f - value;
        return 1f - inverse * inverse * inverse;
    }

    /**
     * Blends each ARGB channel linearly. Alpha is read with >>> so the top byte is treated as
     * unsigned. For example, mixing 0xFF000000 with 0xFFFFFFFF at 0.5 gives 0xFF7F7F7F.
     */
    private static int mixColor(int from, int to, float amount) {
        float clamped = Mth.m_14036_(amount, 0f, 1f);
        int a = (int) ((from >>> 24) + ((to >>> 24) - (from >>> 24)) * clamped);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * clamped);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * clamped);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * clamped);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Number of solved sequences, shown in the target panel heading as solved / total.
     */
    private static int countSolved(SystemHackGame game) {
        int total = 0;
        for (int row = 0; row < game.getSequences().size(); row++) {
            if (game.isSequenceSolved(row)) {
                total++;
            }
        }
        return total;
    }

    /**
     * Brightness pulse. Each RGB channel is scaled by 0.7 plus 0.3 times a term that changes with
     * time, and alpha is kept. At a term of 0, 0xFFFFE87C becomes 0xFFB2A256 (178, 162 and 86).
     */
    private static int pulseColor(int base, float seconds) {
        float wave = 0.7f
                + 0.3f * Mth.m_14031_(seconds * 3f);
        int r = (int) (((base >> 16) & 0xFF) * wave);
        int g = (int) (((base >> 8) & 0xFF) * wave);
        int b = (int) ((base & 0xFF) * wave);
        return (base & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
