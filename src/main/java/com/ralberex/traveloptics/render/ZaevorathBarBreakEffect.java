package com.ralberex.traveloptics.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Shared timer and transform state for the cinematic Bar Break sequence.
 *
 * Tracks the shake and the transition separately so HUD renderers can distinguish between:
 *   - Impact shake (screen shake + flicker)
 *   - Transition glitch (Zaevorath/Saelune name swap + aggressive chaos)
 */
public class ZaevorathBarBreakEffect {

    /**
     * Shake length in ticks. It is shorter than the 25-tick transition, so the bar stops shaking
     * while the name swap keeps running.
     */
    private static final int SHAKE_DURATION = 15;

    /** Total transition duration in ticks */
    private static final int GLITCH_TRANSITION_DURATION = 25;

    /**
     * shakeTicks is checked after its decrement, so the values 14 to 11 take the burst branch.
     * That is 4 ticks, matching this constant.
     */
    private static final int IMPACT_BURST_TICKS  = 4;

    private static int     shakeTicks         = 0;
    private static int     glitchTransitionTicks = 0;
    private static int     shakeOffsetX       = 0;
    private static int     shakeOffsetY       = 0;
    private static boolean inTransition       = false;
    private static boolean cachedShowLunaThisFrame = false;

    // ── Advanced chaos layers ──────────────────────────────
    /** Horizontal glitch slice: one random strip gets shifted sideways. Re-rolled every tick. */
    private static boolean hasGlitchSlice = false;
    private static int     glitchSliceY   = 0;
    private static int     glitchSliceShiftX = 0;
    private static int     glitchSliceHeight = 0; // height of the shifted strip

    /** Second independent slice that can overlap the first for heavy layering. */
    private static boolean hasSecondSlice = false;
    private static int     glitchSlice2Y = 0;
    private static int     glitchSlice2ShiftX = 0;
    private static int     glitchSlice2Height = 0;

    private static final Random RANDOM = new Random();

    /**
     * Calling this mid-sequence restarts both timers from full. It does not extend them.
     */
    public static void triggerBreak() {
        shakeTicks = SHAKE_DURATION;
        glitchTransitionTicks = GLITCH_TRANSITION_DURATION;
        inTransition = true;
    }

    public static void tick() {
        if (shakeTicks > 0) {
            shakeTicks--;
            // First IMPACT_BURST_TICKS = violent big jolt. After that = quick decay.
            if (shakeTicks >= SHAKE_DURATION - IMPACT_BURST_TICKS) {
                // Peak burst: big wide shake for the first few ticks
                int burstMag = 14 + RANDOM.nextInt(9);
                // Burst magnitudes are 14–22 px on X and 4–9 px on Y, each with a random sign.
                shakeOffsetX = (RANDOM.nextBoolean() ? 1 : -1) * burstMag;
                shakeOffsetY = (RANDOM.nextBoolean() ? 1 : -1) * (4 + RANDOM.nextInt(6));
            } else {
                // Tight decay jitter fading toward 0
                float rawProgress = (float) shakeTicks / (SHAKE_DURATION - IMPACT_BURST_TICKS);
                float curve = rawProgress * rawProgress;
                // Example: shakeTicks 10 gives (10/11)^2 ≈ 0.83, and 13 * 0.83 = 10.7, so
                // maxOffset is 11. At shakeTicks 0 it is 1. The +1 keeps the nextInt bound at 3 or
                // more.
                int maxOffset = (int) (13 * curve) + 1;
                shakeOffsetX = RANDOM.nextInt(maxOffset * 2 + 1) - maxOffset;
                shakeOffsetY = RANDOM.nextInt(maxOffset * 2 + 1) - maxOffset;
            }
        } else {
            // The tick that brings shakeTicks to 0 still rolls ±1 offsets. They are zeroed here on
            // the next tick, although isShaking() already returns false.
            shakeOffsetX = 0;
            shakeOffsetY = 0;
        }

        if (glitchTransitionTicks > 0) {
            glitchTransitionTicks--;

            // progress is taken after the decrement, so it runs from 24/25 down to 0 and never
            // reaches 1.
            float progress = (float) glitchTransitionTicks / GLITCH_TRANSITION_DURATION;

            float lunaChance;
            // Phases by remaining ticks: 24–13 is a coin flip, 12–6 is a fixed 0.85, and 5–0 falls
            // linearly from 0.85 (5 * 4.25 / 25) to 0.
            if (progress > 0.5f) {
                // Early transition: full 50/50 swap
                lunaChance = RANDOM.nextBoolean() ? 1.0f : 0.0f;
            } else if (progress > 0.2f) {
                // Mid: heavy Saelune dominance
                lunaChance = 0.85f;
            } else {
                // Final fade-out: Saelune chance drops toward 0
                lunaChance = progress * 4.25f; // reaches ~0.85 and then drops to 0
            }
            // nextFloat() is in [0, 1), so a chance of 1.0 always passes and 0.0 never does. The
            // early phase is therefore a plain coin flip.
            cachedShowLunaThisFrame = RANDOM.nextFloat() < lunaChance;

            // ── Horizontal slice: only in the earlier part of the transition ──
            if (progress > 0.3f && RANDOM.nextFloat() < 0.80f) {
                // The first slice appears only while 8 or more ticks remain (8/25 = 0.32). Its row
                // is 0–19 px from the bar top, whatever the bar height.
                hasGlitchSlice = true;
                glitchSliceY = RANDOM.nextInt(20);
                glitchSliceShiftX = RANDOM.nextInt(22) - 11; // -11 to +10 px
                glitchSliceHeight = 3 + RANDOM.nextInt(7);  // 3-9px strip
            } else {
                hasGlitchSlice = false;
            }

            // The second slice needs 9 or more ticks remaining. It shifts -8..7 px and is 2–6 px
            // high.
            if (progress > 0.35f && RANDOM.nextFloat() < 0.6f) { // Second slice for heavier corruption
                hasSecondSlice = true;
                glitchSlice2Y = RANDOM.nextInt(20);
                glitchSlice2ShiftX = RANDOM.nextInt(16) - 8;
                glitchSlice2Height = 2 + RANDOM.nextInt(5);
            } else {
                hasSecondSlice = false;
            }

            // The last tick ends the transition and clears every per-frame flag, so renderers stop
            // on that same tick.
            if (glitchTransitionTicks == 0) {
                inTransition = false;
                cachedShowLunaThisFrame = false;
                hasGlitchSlice = false;
                hasSecondSlice = false;
            }
        } else {
            // Outside a transition these flags stay false even while the shake is still running.
            cachedShowLunaThisFrame = false;
            hasGlitchSlice = false;
            hasSecondSlice = false;
        }
    }

    public static boolean isShaking() {
        return shakeTicks > 0;
    }

    /** True for the entire 25-tick cinematic transition: shake + Zaevorath/Saelune flicker. */
    public static boolean isInTransition() {
        return inTransition;
    }

    /** Determines which actor name should be shown for the current frame during transition. */
    public static boolean showLunaThisFrame() {
        return cachedShowLunaThisFrame;
    }

    public static int getShakeX() {
        return shakeOffsetX;
    }

    public static int getShakeY() {
        return shakeOffsetY;
    }

    // ── Glitch slice accessors ──────────
    public static boolean hasGlitchSlice() { return hasGlitchSlice; }
    public static int getGlitchSliceY() { return glitchSliceY; }
    public static int getGlitchSliceShiftX() { return glitchSliceShiftX; }
    public static int getGlitchSliceHeight() { return glitchSliceHeight; }

    public static boolean hasSecondSlice() { return hasSecondSlice; }
    public static int getGlitchSlice2Y() { return glitchSlice2Y; }
    public static int getGlitchSlice2ShiftX() { return glitchSlice2ShiftX; }
    public static int getGlitchSlice2Height() { return glitchSlice2Height; }

    // ── Bar Distortion Renderer ──────────────────────────────

    /** Render glitch effects on bar elements using scissor + texture offset tricks. */
    public static void applyGlitchSliceOnBar(GuiGraphics guiGraphics, ResourceLocation tex, int barX, int barY, int totalWidth, int barHeight,
                                             int texU, int texFillV, int texW, int texH) {
        // Nothing is drawn outside the transition, even if the shake is active.
        if (!isInTransition()) return;

        // Impact Displacement for bar (double image bleed)
        if (isShaking()) {
            // A shake X of 0 counts as non-positive, so the echo shifts right by 7.
            int echoShift = getShakeX() > 0 ? -7 : 7; // Bleed opposite to the shake direction
            RenderSystem.setShaderColor(1f, 1f, 1f, 0.35f);
            guiGraphics.m_280163_(tex, barX + echoShift, barY, texU, texFillV, totalWidth, barHeight, texW, texH);
            // This resets to opaque white, not to any earlier colour. Leaving alpha at 0.35 would
            // fade every later draw.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        // First slice distortion
        if (hasGlitchSlice()) {
            renderBarSlice(guiGraphics, tex, barX, barY, totalWidth, barHeight, texU, texFillV, texW, texH,
                           getGlitchSliceY(), getGlitchSliceShiftX(), getGlitchSliceHeight());
        }

        // Second slice for heavier layered corruption
        if (hasSecondSlice()) {
            renderBarSlice(guiGraphics, tex, barX, barY, totalWidth, barHeight, texU, texFillV, texW, texH,
                           getGlitchSlice2Y(), getGlitchSlice2ShiftX(), getGlitchSlice2Height());
        }
    }

    /**
     * The whole bar is drawn shifted by sliceShiftX, and only the scissor limits it to the strip
     * rows. The draw keeps barY, so the strip lines up vertically with the bar.
     */
    public static void renderBarSlice(GuiGraphics guiGraphics, ResourceLocation tex, int barX, int barY,
                                      int totalWidth, int barHeight, int texU, int texFillV, int texW, int texH,
                                      int sliceY, int sliceShiftX, int sliceH) {
        int scissorTop = barY + sliceY;
        int scissorBot = scissorTop + sliceH;
        // A strip height of zero or less draws nothing.
        if (scissorTop >= scissorBot) return;

        // The strip is given in GUI coordinates as corners; GuiGraphics converts them to window
        // pixels.
        guiGraphics.m_280588_(0, scissorTop,
                guiGraphics.m_280182_(), scissorBot);
        
        guiGraphics.m_280163_(tex, barX + sliceShiftX, barY, texU, texFillV,
                totalWidth, barHeight, texW, texH);

        // The scissor must be disabled before returning, or later draws stay clipped to this
        // strip.
        guiGraphics.m_280618_();
    }

}
