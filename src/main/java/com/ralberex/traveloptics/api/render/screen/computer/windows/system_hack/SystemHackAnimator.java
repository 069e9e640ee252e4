package com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Transient motion state for one System Hack session: cell feedback, sequence
 * slot pops, row flashes, button depression, the two-phase cover/reveal
 * transition, and the index, rules and overlay reveal timers.
 *
 * <p>Everything here is cosmetic and independent of the level data.
 */
@OnlyIn(Dist.CLIENT)
public class SystemHackAnimator {

    /** Button ids used by {@link #pressButton(int)} and {@link #getButtonPress(int)}. */
    public static final int BUTTON_NONE       = 0;
    public static final int BUTTON_ABORT      = 1;
    public static final int BUTTON_COMPLETE   = 2;
    public static final int BUTTON_INFO       = 3;
    public static final int BUTTON_BACK       = 4;
    public static final int BUTTON_OVERLAY_PRIMARY   = 5;
    public static final int BUTTON_OVERLAY_SECONDARY = 6;

    /** Phase of the cover transition. */
    public enum Transition { IDLE, COVER, REVEAL }

    /**
     * Durations are in the same units as the delta passed to update; a value of 1 reaches 0 after
     * this much accumulated delta.
     */
    private static final float COVER_DURATION     = 0.30F;
    private static final float REVEAL_DURATION    = 0.42F;
    private static final float CELL_PRESS_DURATION = 0.30F;
    private static final float SLOT_POP_DURATION  = 0.26F;
    private static final float ROW_FLASH_DURATION = 0.55F;
    private static final float BUTTON_PRESS_DURATION = 0.22F;

    /** Per-cell press depth, 1 just pressed down to 0 after easing back out. */
    private float[] cellPress = new float[0];
    /** Cells whose last press was a rejected attempt. */
    private boolean[] cellRejected = new boolean[0];
    /** Per-slot pop scale, 1 just added down to 0 settled at rest size. */
    private float[] slotPop = new float[0];
    /** Per-sequence flash. */
    private float[] rowFlash = new float[0];
    /** Depression of the currently pressed button. */
    private float buttonPress;
    private int pressedButton = BUTTON_NONE;
    /** Time since the index reveal started, climbing from 0. */
    private float indexReveal;
    /** Time since the rules reveal started, climbing from 0. */
    private float rulesReveal;
    /** Time since the overlay reveal started, climbing from 0. */
    private float overlayReveal;

    private Transition transition = Transition.IDLE;
    private float transitionProgress;
    /** Normalised point the transition radiates from. */
    private float focusX = 0.5F;
    private float focusY = 0.5F;
    private Runnable pendingAction;

    /** Advances every running animation by the frame's delta. */
    public void update(float partialTick) {
        // These timers are never capped. Readers treat them as elapsed time, and the reset methods
        // set them back to 0 to replay a reveal.
        indexReveal  += partialTick;
        rulesReveal  += partialTick;
        overlayReveal += partialTick;
        buttonPress = decay(buttonPress, partialTick, BUTTON_PRESS_DURATION);
        // Once the depression has fully decayed, no button counts as pressed, so getButtonPress
        // returns 0 for every id.
        if (buttonPress <= 0F) {
            pressedButton = BUTTON_NONE;
        }
        decayAll(cellPress, partialTick, CELL_PRESS_DURATION);
        decayAll(slotPop, partialTick, SLOT_POP_DURATION);
        decayAll(rowFlash, partialTick, ROW_FLASH_DURATION);
        updateTransition(partialTick);
    }

    /**
     * COVER climbs 0 to 1 over COVER_DURATION and REVEAL falls back to 0 over REVEAL_DURATION. The
     * clamps stop a large delta from overshooting, and any delta left over at the turn is not
     * carried into the next phase.
     */
    private void updateTransition(float partialTick) {
        if (transition == Transition.COVER) {
            transitionProgress = Math.min(1F, transitionProgress + partialTick / COVER_DURATION);
            if (transitionProgress >= 1F) {
                // The pending action runs exactly once, at full cover and before REVEAL starts, so
                // whatever it swaps in is what gets revealed. It is cleared only after it returns.
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
                transition = Transition.REVEAL;
            }
        } else if (transition == Transition.REVEAL) {
            transitionProgress = Math.max(0F, transitionProgress - partialTick / REVEAL_DURATION);
            if (transitionProgress <= 0F) {
                transition = Transition.IDLE;
            }
        }
    }

    /**
     * Starts a transition: the current surface fills out from
     * {@code originX, originY} (normalised 0–1) and, once it is covered,
     * {@code action} runs and the new surface reveals from the same point.
     */
    public void beginTransition(float originX, float originY, Runnable action) {
        // Progress restarts at 0 and the action is replaced. Starting a transition while one is
        // running drops the earlier action without running it.
        this.focusX = Mth.m_14036_(originX, 0F, 1F);
        this.focusY = Mth.m_14036_(originY, 0F, 1F);
        this.pendingAction = action;
        this.transition = Transition.COVER;
        this.transitionProgress = 0F;
    }

    /** Rebuilds all per-slot animation state for a fresh level's geometry. */
    public void prepareLevel(int gridCellCount, int bufferSize, int sequenceCount) {
        // Negative counts produce empty arrays. All earlier per-cell, per-slot and per-row state
        // is discarded; button, index and rules timers are kept, and only the overlay reveal
        // restarts.
        this.cellPress    = new float[Math.max(0, gridCellCount)];
        this.cellRejected = new boolean[Math.max(0, gridCellCount)];
        this.slotPop      = new float[Math.max(0, bufferSize)];
        this.rowFlash     = new float[Math.max(0, sequenceCount)];
        this.overlayReveal = 0F;
    }

    /** A grid cell was pressed. {@code rejected} marks a rejected attempt. */
    public void pressCell(int cell, boolean rejected) {
        // Out-of-range indices are ignored, matching the reads, which return 0 or false for them.
        if (cell < 0 || cell >= cellPress.length) return;
        cellPress[cell] = 1F;
        // The rejected flag does not decay. It holds the last press's verdict until that cell is
        // pressed again or prepareLevel runs.
        cellRejected[cell] = rejected;
    }

    /** A code was placed in buffer {@code slot}. */
    public void popSlot(int slot) {
        if (slot < 0 || slot >= slotPop.length) return;
        slotPop[slot] = 1F;
    }

    /** Flashes a sequence row. */
    public void flashRow(int sequence) {
        if (sequence < 0 || sequence >= rowFlash.length) return;
        rowFlash[sequence] = 1F;
    }

    /** A button was pressed. */
    public void pressButton(int button) {
        // Any id is accepted. A new press replaces the previous one, so at most one button is
        // depressed at a time.
        this.pressedButton = button;
        this.buttonPress = 1F;
    }

    /** Replays the index reveal. */
    public void resetIndexReveal() {
        this.indexReveal = 0F;
    }

    /** Replays the rules reveal. */
    public void resetRulesReveal() {
        this.rulesReveal = 0F;
    }

    /** Replays the overlay reveal. */
    public void resetOverlayReveal() {
        this.overlayReveal = 0F;
    }

    // === READS ===

    public float getCellPress(int cell) {
        return cell < 0 || cell >= cellPress.length ? 0F : cellPress[cell];
    }

    public boolean isCellRejected(int cell) {
        return cell >= 0 && cell < cellRejected.length && cellRejected[cell];
    }

    public float getSlotPop(int slot) {
        return slot < 0 || slot >= slotPop.length ? 0F : slotPop[slot];
    }

    public float getRowFlash(int sequence) {
        return sequence < 0 || sequence >= rowFlash.length ? 0F : rowFlash[sequence];
    }

    public float getButtonPress(int button) {
        return pressedButton == button ? buttonPress : 0F;
    }

    /** Time elapsed since the index reveal started. */
    public float getIndexReveal() {
        return indexReveal;
    }

    /** Time elapsed since the rules reveal started. */
    public float getRulesReveal() {
        return rulesReveal;
    }

    /** Time elapsed since the overlay reveal started. */
    public float getOverlayReveal() {
        return overlayReveal;
    }

    public boolean isTransitioning() {
        return transition != Transition.IDLE;
    }

    /** Cover fill progress, 0 empty to 1 filled. */
    public float getTransitionProgress() {
        return transitionProgress;
    }

    /** 0 while covering, 1 once revealing. */
    public float getTransitionPhase() {
        // IDLE also reports 0, so check isTransitioning to tell idle apart from covering.
        return transition == Transition.REVEAL ? 1F : 0F;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * Linear decay floored at 0. For example, 1 with duration 0.22 and a delta of 0.05 drops to
     * about 0.773 after one frame and hits 0 on the fifth.
     */
    private static float decay(float value, float partialTick, float duration) {
        return Math.max(0F, value - partialTick / duration);
    }

    private static void decayAll(float[] values, float partialTick, float duration) {
        for (int i = 0; i < values.length; i++) {
            values[i] = decay(values[i], partialTick, duration);
        }
    }
}
