package com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack;

import net.minecraft.util.Mth;

/**
 * Pure geometry for the System Hack surface: a header strip above a body split
 * into the cell matrix on the left and a right stack holding the target
 * sequence panel above the buffer panel.
 */
public class SystemHackLayout {

    public static final int PAD = 8;
    public static final int GAP = 8;

    public static final int PANEL_CLIP = 4;
    /** Inset of panel content from its border. */
    public static final int PANEL_INSET = 8;
    /** Height of a panel's title strip. */
    public static final int PANEL_TITLE_HEIGHT = 20;

    /** Header strip (title + abort). */
    public static final int HEADER_HEIGHT = 44;
    /** Grid coordinate-legend band along the bottom of the matrix panel. */
    public static final int LEGEND_HEIGHT = 18;

    /** Key-tile (index level) geometry. */
    public static final int TILE_WIDTH = 140;
    public static final int TILE_HEIGHT = 112;
    public static final int TILE_GAP = 10;
    /** Band at the top of a tile. */
    public static final int TILE_TOP_BAND = 22;
    /** Band at the bottom of a tile. */
    public static final int TILE_BOTTOM_BAND = 26;
    /** Vertical gap between sequence rows in the slot panel. */
    public static final int SEQUENCE_ROW_GAP = 6;
    /** Width the slot panel reserves on the right for the sequence caption. */
    public static final int SEQUENCE_LABEL_RESERVE = 74;
    /** Header info button. */
    public static final int INFO_BUTTON_SIZE = 20;
    /** Header back button. */
    public static final int BACK_BUTTON_WIDTH = 64;

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public final int headerY;

    /** Body below the header: matrix panel on the left, target and buffer panels stacked on the right. */
    public final int bodyY;
    public final int bodyHeight;

    public final int matrixX;
    public final int matrixWidth;
    public final int rightX;
    public final int rightWidth;

    public final int targetY;
    public final int targetHeight;
    public final int bufferY;
    public final int bufferHeight;

    /** Top-left of the sequence slot grid inside the target panel. */
    public final int sequenceOriginX;
    public final int sequenceOriginY;
    /** Top-left of the buffer slot row inside the buffer panel. */
    public final int bufferSlotOriginX;
    public final int bufferSlotOriginY;

    public final int gridSize;
    public final int cellSize;
    public final int cellGap;
    public final int slotSize;
    public final int slotGap;
    /** Top-left of the cell grid inside the matrix panel. */
    public final int gridX;
    public final int gridY;

    public final int abortX;
    public final int abortY;
    public final int abortWidth;
    public final int abortHeight;
    public final int infoButtonX;
    public final int infoButtonY;
    public final int backButtonX;
    public final int backButtonY;
    public final int completeX;
    public final int completeY;
    public final int completeWidth;
    public final int completeHeight;

    public final int overlayPrimaryX;
    public final int overlayPrimaryY;
    public final int overlaySecondaryX;
    public final int overlaySecondaryY;
    public final int overlayButtonWidth;
    public final int overlayButtonHeight;

    /**
     * All geometry is fixed at construction, so a new layout is needed when the content box
     * changes. For example, contentWidth 500 gives width 484 after PAD on both sides.
     */
    public SystemHackLayout(int contentX, int contentY, int contentWidth, int contentHeight, int gridSize, int bufferSize) {
        this.x = contentX + PAD;
        this.y = contentY + PAD;
        this.width = contentWidth - PAD * 2;
        this.height = contentHeight - PAD * 2;
        // Keeping at least one column prevents division by zero in the cell sizing below.
        this.gridSize = Math.max(1, gridSize);

        this.headerY = this.y;
        this.bodyY = headerY + HEADER_HEIGHT + PAD;
        // The body is at least 80 tall, even if that runs past the bottom of the padded content
        // box.
        this.bodyHeight = Math.max(80, this.y + this.height - bodyY);

        // Matrix panel hugs the grid (~45%); the right stack owns the rest.
        this.matrixX = this.x;
        int maxMatrix = this.width - GAP;
        // Worked example with width 484: maxMatrix 476, matrixWidth 214 (truncated from 214.2),
        // rightX is x + 222 and rightWidth is 262.
        this.matrixWidth = (int) (maxMatrix * 0.45F);
        this.rightX = matrixX + matrixWidth + GAP;
        this.rightWidth = (this.x + this.width) - rightX;

        // Slots are sized so a full buffer fits the right panel's inner width.
        int capacity = Math.max(1, bufferSize);
        this.slotGap = 4;
        // With rightWidth 262 and capacity 8: 262 - 16 - 28 = 218, and 218 / 8 = 27 before
        // Mth.m_14045_ is applied with 12 and 24.
        int slotMax = rightWidth - PANEL_INSET * 2 - (capacity - 1) * slotGap;
        this.slotSize = Mth.m_14045_(slotMax / capacity, 12, 24);
        this.completeWidth = 122;
        this.completeHeight = 22;
        // The buffer panel must fit its title band, one slot row, and the whole
        // complete button; the target panel keeps a readable slice of the body.
        int bufferMin = PANEL_INSET * 2 + PANEL_TITLE_HEIGHT + slotSize + completeHeight + 44;
        int targetMin = PANEL_INSET * 2 + PANEL_TITLE_HEIGHT + slotSize;
        this.targetY = bodyY;
        // The target gets 45% of the body, reduced to leave bufferMin for the buffer, but never
        // below targetMin. If targetMin wins, the buffer ends up smaller than bufferMin. Example
        // with bodyHeight 300 and slotSize 24: bufferMin 126, targetMin 60, 45% is 135 and the cap
        // is 166, so targetHeight is 135.
        this.targetHeight = Math.max(targetMin, Math.min((int) (bodyHeight * 0.45F), bodyHeight - GAP - bufferMin));
        this.bufferY = targetY + targetHeight + GAP;
        // The buffer takes the remainder, so target, GAP and buffer exactly fill the body; in the
        // example that is 300 - 143 = 157.
        this.bufferHeight = (bodyY + bodyHeight) - bufferY;

        this.sequenceOriginX = rightX + PANEL_INSET;
        this.sequenceOriginY = targetY + PANEL_INSET + PANEL_TITLE_HEIGHT;
        this.bufferSlotOriginX = rightX + PANEL_INSET;
        this.bufferSlotOriginY = bufferY + PANEL_INSET + PANEL_TITLE_HEIGHT;

        // Grid cells: square, as large as the panel allows within limits, centered
        // in the span the legend band leaves above it.
        int gridAreaX = matrixX + PANEL_INSET;
        int gridAreaY = this.bodyY + PANEL_INSET + PANEL_TITLE_HEIGHT;
        int gridAreaWidth = matrixWidth - PANEL_INSET * 2;
        int gridAreaHeight = bodyHeight - PANEL_INSET * 2 - PANEL_TITLE_HEIGHT - LEGEND_HEIGHT;
        this.cellGap = 4;
        // Integer division per axis, taking the smaller. Example with 6 columns, area 198 by 246:
        // (198 - 20) / 6 = 29 and (246 - 20) / 6 = 37, so 29 before Mth.m_14045_.
        int maxCell = Math.min((gridAreaWidth - cellGap * (this.gridSize - 1)) / this.gridSize,
                (gridAreaHeight - cellGap * (this.gridSize - 1)) / this.gridSize);
        this.cellSize = Mth.m_14045_(maxCell, 16, 72);
        int gridSpan = cellSize * this.gridSize + cellGap * (this.gridSize - 1);
        // Centering splits the leftover evenly. With cellSize 29 the span is 194, so the grid
        // starts 2 pixels in from the area's left edge.
        this.gridX = gridAreaX + (gridAreaWidth - gridSpan) / 2;
        this.gridY = gridAreaY + (gridAreaHeight - gridSpan) / 2;

        // The abort control sits at the header's right edge.
        this.abortWidth = 72;
        this.abortHeight = 20;
        // Abort, info and back all anchor to the same right edge and overlap there. Their hit
        // tests do not exclude one another.
        this.abortX = this.x + this.width - PAD - abortWidth;
        this.abortY = headerY + (HEADER_HEIGHT - abortHeight) / 2;

        // The info and back buttons also align to the header's right edge.
        this.infoButtonX = this.x + this.width - PAD - INFO_BUTTON_SIZE;
        this.infoButtonY = headerY + (HEADER_HEIGHT - INFO_BUTTON_SIZE) / 2;
        this.backButtonX = this.x + this.width - PAD - BACK_BUTTON_WIDTH;
        // The back button uses INFO_BUTTON_SIZE as its height, here and in isBackButtonHovered.
        this.backButtonY = headerY + (HEADER_HEIGHT - INFO_BUTTON_SIZE) / 2;

        // COMPLETE docks to the buffer panel's bottom-right.
        this.completeX = rightX + rightWidth - PANEL_INSET - completeWidth;
        this.completeY = bufferY + bufferHeight - PANEL_INSET - completeHeight;

        // Result dialog buttons — [primary] [secondary] below the body's center.
        this.overlayButtonWidth = 110;
        this.overlayButtonHeight = 22;
        int overlayCenterX = this.x + this.width / 2;
        int overlayCenterY = bodyY + bodyHeight / 2;
        // The two buttons sit 10 apart, straddling the horizontal centre, with their tops 24 below
        // the body's vertical centre.
        this.overlayPrimaryX = overlayCenterX - overlayButtonWidth - 5;
        this.overlaySecondaryX = overlayCenterX + 5;
        this.overlayPrimaryY = overlayCenterY + 24;
        this.overlaySecondaryY = overlayPrimaryY;
    }

    // === MATRIX PANEL ===

    /** Left edge of a column in the cell grid. */
    public int cellX(int column) {
        // No bounds check is made, so out-of-range columns and rows give positions outside the
        // grid.
        return gridX + column * (cellSize + cellGap);
    }

    /** Top edge of a row in the cell grid. */
    public int cellY(int row) {
        return gridY + row * (cellSize + cellGap);
    }

    public int gridSpan() {
        return cellSize * gridSize + cellGap * (gridSize - 1);
    }

    /** Baseline of the coordinate legend along the panel bottom. */
    public int legendY() {
        return bodyY + bodyHeight - PANEL_INSET - 9;
    }

    /**
     * Resolves a mouse position to the grid cell underneath it.
     *
     * @return the cell index ({@code row * gridSize + column}), or {@code -1}
     */
    public int cellAt(double mouseX, double mouseY) {
        // Row-major scan; the first match wins. Points in the cellGap between cells match nothing
        // and return -1.
        for (int row = 0; row < gridSize; row++) {
            for (int column = 0; column < gridSize; column++) {
                if (inside(mouseX, mouseY, cellX(column), cellY(row), cellSize, cellSize)) {
                    return row * gridSize + column;
                }
            }
        }
        return -1;
    }

    // === SEQUENCE STACK / BUFFER STRIP ===

    /** Horizontal distance between slot left edges in any slot row. */
    public int slotPitch() {
        return slotSize + slotGap;
    }

    /** Top edge of a sequence row in the scrolling slot panel. */
    public int sequenceRowY(int rowIndex, float scrollOffsetY) {
        // A larger offset moves rows up. The offset is rounded to whole pixels.
        return sequenceOriginY + rowIndex * (slotSize + SEQUENCE_ROW_GAP) - Math.round(scrollOffsetY);
    }

    /** Left edge of a sequence slot at a (possibly fractional) horizontal index. */
    public int sequenceSlotX(float horizontalIndex) {
        // Fractional indices fall between slots. For example, 1.5 with pitch 28 lands 42 pixels
        // right of the origin.
        return sequenceOriginX + Math.round(horizontalIndex * slotPitch());
    }

    /**
     * Width a sequence row's slots may draw in: the full buffer's span, capped to
     * leave room for the caption, and at least one slot pitch.
     */
    public int sequenceAreaWidth(int bufferCapacity) {
        // Example with capacity 8 and pitch 28: slots need 224, the panel allows 262 - 16 - 74 =
        // 172, so the result is 172. It is never below one pitch.
        int slotsSpan = bufferCapacity * slotPitch();
        int panelSpan = rightWidth - PANEL_INSET * 2 - SEQUENCE_LABEL_RESERVE;
        return Math.max(slotPitch(), Math.min(slotsSpan, panelSpan));
    }

    /** Height of the vertically scrolling sequence area. */
    public int sequenceAreaHeight() {
        // In the running example this is 135 - 8 - 28 = 99.
        return Math.max(slotSize, targetY + targetHeight - PANEL_INSET - sequenceOriginY);
    }

    /** Total content height of {@code rowCount} sequence rows. */
    public int sequenceContentHeight(int rowCount) {
        if (rowCount <= 0) {
            return 0;
        }
        // There is no gap after the last row: 3 rows of 24 give 3 * 30 - 6 = 84, which fits in 99,
        // so the maximum scroll is 0.
        return rowCount * (slotSize + SEQUENCE_ROW_GAP) - SEQUENCE_ROW_GAP;
    }

    /** The largest scroll offset the sequence area allows. */
    public float maxSequenceScroll(int rowCount) {
        return Math.max(0F, sequenceContentHeight(rowCount) - sequenceAreaHeight());
    }

    /**
     * Resolves a mouse position to the sequence row underneath it.
     *
     * @return the row index, or {@code -1}
     */
    public int sequenceRowAt(double mouseX, double mouseY, int rowCount, float scrollOffsetY) {
        // Rows scrolled outside the visible band cannot be hit. Inside it, a row's hit box spans
        // the full inner panel width, not just its slots.
        if (mouseY < sequenceOriginY || mouseY > sequenceOriginY + sequenceAreaHeight()) {
            return -1;
        }
        int areaX = rightX + PANEL_INSET;
        int areaWidth = rightWidth - PANEL_INSET * 2;
        for (int i = 0; i < rowCount; i++) {
            if (inside(mouseX, mouseY, areaX, sequenceRowY(i, scrollOffsetY), areaWidth, slotSize)) {
                return i;
            }
        }
        return -1;
    }

    /** Left edge of a buffer slot in the buffer panel. */
    public int bufferSlotX(int slotIndex) {
        return bufferSlotOriginX + slotIndex * slotPitch();
    }

    // === INDEX (KEY TILES) ===

    /**
     * The index's scroll area — everything below the header. Key tiles are the
     * only occupants, so the area is the body's full footprint.
     */
    public int tileAreaX() {
        return x;
    }

    public int tileAreaY() {
        return bodyY;
    }

    public int tileAreaWidth() {
        return width;
    }

    public int tileAreaHeight() {
        return bodyHeight;
    }

    /** Tile columns that fit the area, at least one. */
    public int tileColumns() {
        int span = tileAreaWidth() + TILE_GAP;
        // One extra gap is added because n tiles need only n - 1 gaps. For example, (484 + 10) /
        // 150 gives 3 columns, which take 440.
        return Math.max(1, span / (TILE_WIDTH + TILE_GAP));
    }

    /** Left edge of a tile grid that may be centered with {@code count} tiles in it. */
    public int tileGridOriginX(int count) {
        int columns = tileColumns();
        int usedColumns = Math.min(count, columns);
        int gridWidth = usedColumns * TILE_WIDTH + Math.max(0, usedColumns - 1) * TILE_GAP;
        // Only the columns actually used are centred. For example, 2 tiles in width 484 span 290
        // and start 97 in. The floor at 0 keeps the origin at the left edge when the grid is wider
        // than the area.
        return tileAreaX() + Math.max(0, (tileAreaWidth() - gridWidth) / 2);
    }

    public int tileX(int index, int columns, int count) {
        // columns must equal tileColumns() to agree with the centred origin, which is computed
        // from count alone. A partial last row starts at the left column.
        return tileGridOriginX(count) + (index % columns) * (TILE_WIDTH + TILE_GAP);
    }

    /** Top edge of a tile in the scrolling index area. */
    public int tileY(int index, int columns, float scrollOffsetY) {
        return tileAreaY() + (index / columns) * (TILE_HEIGHT + TILE_GAP) - Math.round(scrollOffsetY);
    }

    /** Total content height of {@code count} tiles in {@code columns} columns. */
    public int tileContentHeight(int count, int columns) {
        if (count <= 0) {
            return 0;
        }
        // Ceiling division: 7 tiles in 3 columns make 3 rows, so 3 * 112 + 2 * 10 = 356.
        int rows = (count + columns - 1) / columns;
        return rows * TILE_HEIGHT + (rows - 1) * TILE_GAP;
    }

    public float maxTileScroll(int count) {
        return Math.max(0F, tileContentHeight(count, tileColumns()) - tileAreaHeight());
    }

    /** Resolves a mouse position to the tile underneath it, or {@code -1}. */
    public int tileAt(double mouseX, double mouseY, int count, float scrollOffsetY) {
        // As with sequence rows, tiles scrolled above or below the area are not hittable.
        if (mouseY < tileAreaY() || mouseY > tileAreaY() + tileAreaHeight()) {
            return -1;
        }
        int columns = tileColumns();
        for (int i = 0; i < count; i++) {
            int tileX = tileX(i, columns, count);
            int tileY = tileY(i, columns, scrollOffsetY);
            if (inside(mouseX, mouseY, tileX, tileY, TILE_WIDTH, TILE_HEIGHT)) {
                return i;
            }
        }
        return -1;
    }

    /** The rules panel fills the body, inset. */
    public int rulesAreaX() {
        return x + PANEL_INSET;
    }

    public int rulesAreaY() {
        return bodyY + PANEL_INSET;
    }

    public int rulesAreaWidth() {
        return width - PANEL_INSET * 2;
    }

    public int rulesAreaHeight() {
        return bodyHeight - PANEL_INSET * 2;
    }

    // === HIT TESTS ===

    public boolean isAbortHovered(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, abortX, abortY, abortWidth, abortHeight);
    }

    public boolean isCompleteHovered(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, completeX, completeY, completeWidth, completeHeight);
    }

    public boolean isTargetPanelHovered(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, rightX, targetY, rightWidth, targetHeight);
    }

    public boolean isInfoButtonHovered(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, infoButtonX, infoButtonY, INFO_BUTTON_SIZE, INFO_BUTTON_SIZE);
    }

    public boolean isBackButtonHovered(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, backButtonX, backButtonY, BACK_BUTTON_WIDTH, INFO_BUTTON_SIZE);
    }

    public boolean isOverlayPrimaryHovered(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, overlayPrimaryX, overlayPrimaryY, overlayButtonWidth, overlayButtonHeight);
    }

    public boolean isOverlaySecondaryHovered(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, overlaySecondaryX, overlaySecondaryY, overlayButtonWidth, overlayButtonHeight);
    }

    /**
     * All four edges are inclusive, so a box matches width + 1 by height + 1 pixels. Boxes sharing
     * an edge both match, and whichever is tested first wins.
     */
    public static boolean inside(double mouseX, double mouseY, int boxX, int boxY, int boxWidth, int boxHeight) {
        if (mouseX < boxX || mouseX > boxX + boxWidth) {
            return false;
        }
        return mouseY >= boxY && mouseY <= boxY + boxHeight;
    }
}
