package com.ralberex.traveloptics.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Manages the "Saelune" glitch flicker effect on the Zaevorath name.
 *
 * The name occasionally flashes to "Saelune" in short bursts, then snaps back.
 *
 * Timing: random cooldown between bursts.
 * Visual: font glitch (name switch) + horizontal slice tear + double-image echo.
 */
public class ZaevorathGlitchRenderer {

    // ── Cooldown ranges ──────────────────────────────────────────────────

    /**
     * Cooldown between glitch bursts. A burst is a short group of glitch frames.
     * Snappy chaos spike, not a constant name change.
     */
    private static final int GLITCH_COOLDOWN_MIN = 20;   // ticks (~1s)
    /**
     * nextInt's bound is exclusive, so cooldowns are 20–99 ticks.
     */
    private static final int GLITCH_COOLDOWN_MAX = 100;  // ticks (~5s)

    /** Number of flicker frames per burst - short violent spike. */
    private static final int GLITCH_BURST_MIN = 4;
    /**
     * With the same exclusive bound, bursts last 4–13 frames. 14 is never rolled.
     */
    private static final int GLITCH_BURST_MAX = 14;

    /** Chance of a glitch burst actually firing when cooldown expires. */
    private static final float GLITCH_FIRE_CHANCE = 0.50f;

    // ── Visual parameters ────────────────────────────────────────────────

    /** Pink / white name colours with a dark purple shadow. */
    private static final int GLITCH_COLOR_A = 0xFF44FF;
    private static final int GLITCH_COLOR_B = 0xFFFFFF;
    private static final int GLITCH_SHADOW  = 0x660066;

    /** Semi-transparent echo tints — broken holographic duplicate. */
    private static final int ECHO_COLOR_A = 0x8800FF44;
    /**
     * The leading 0x88 byte is alpha, so echoes draw about half transparent under the opaque name.
     */
    private static final int ECHO_COLOR_B = 0x88FF4400;

    /** Max pixel offset for digital tear jitter. */
    private static final int ECHO_OFFSET_X = 3;
    private static final int ECHO_OFFSET_Y = 1;

    public static final int COLOR_NATURE_MAIN = 0x73D700;
    public static final int COLOR_NATURE_SHADOW = 0x2A5000;
    public static final int COLOR_FIRE_MAIN = 0xFF871D;
    public static final int COLOR_FIRE_SHADOW = 0x6B2A00;
    public static final int COLOR_AQUA_MAIN = 0x76D3F6;
    public static final int COLOR_AQUA_SHADOW = 0x1A4A5A;

    // ── State ────────────────────────────────────────────────────────────

    private static final Random RANDOM = new Random();

    /**
     * The cooldown is not counted down during a burst. The value rolled when a burst fires becomes
     * the quiet gap after it.
     */
    private static int glitchCooldown = 0;
    private static int glitchFramesRemaining = 0;

    private static boolean showSaelune = false;
    private static int glitchOffsetX = 0;
    private static float glitchOffsetY = 0f;
    private static float glitchScaleX = 1f;
    private static boolean drawEcho = false;
    private static boolean skipSlice = false;
    private static int sliceY = 0;

    // ── Tick ─────────────────────────────────────────────────────────────

    public static void tick() {
        // Active glitch burst
        if (glitchFramesRemaining > 0) {
            // Every burst tick re-rolls all visual parameters. The return skips both the reset and
            // the cooldown.
            glitchFramesRemaining--;
            showSaelune = RANDOM.nextBoolean();

            // Random digital glitch tear and squash
            glitchOffsetX = RANDOM.nextInt(ECHO_OFFSET_X * 2 + 1) - ECHO_OFFSET_X;
            // Y jitter is in [-1, 1) px and X jitter is -3..3 px.
            glitchOffsetY = (RANDOM.nextFloat() - 0.5f) * 2f * ECHO_OFFSET_Y;
            glitchScaleX = 0.88f + RANDOM.nextFloat() * 0.28f;  // 0.88 – 1.16
            drawEcho = RANDOM.nextFloat() < 0.60f;
            skipSlice = RANDOM.nextFloat() < 0.40f;
            // The tear row is 0–8, inside the 9-row text height used below (drawY + 9).
            sliceY = RANDOM.nextInt(9);
            return;
        }

        // Reset
        showSaelune = false;
        glitchOffsetX = 0;
        glitchOffsetY = 0f;
        glitchScaleX = 1f;
        drawEcho = false;
        skipSlice = false;

        // Cooldown — count down until next burst
        if (glitchCooldown > 0) {
            // A cooldown of N takes N ticks to reach 0. The tick after that re-rolls it.
            glitchCooldown--;
            return;
        }

        // Cooldown expired — reset and maybe fire
        glitchCooldown = GLITCH_COOLDOWN_MIN + RANDOM.nextInt(GLITCH_COOLDOWN_MAX - GLITCH_COOLDOWN_MIN);

        // A failed roll starts another full cooldown, so quiet gaps can stack.
        if (RANDOM.nextFloat() < GLITCH_FIRE_CHANCE) {
            glitchFramesRemaining = GLITCH_BURST_MIN + RANDOM.nextInt(GLITCH_BURST_MAX - GLITCH_BURST_MIN);
        }
    }

    // ── Render ───────────────────────────────────────────────────────────

    public static void renderName(GuiGraphics guiGraphics, int screenCenterX,
                                   int nameY, int mainColor, int shadowColor) {
        Minecraft mc = Minecraft.m_91087_();
        // On the last burst frame the counter is already 0 but showSaelune keeps its rolled value.
        // This term keeps that frame glitched.
        boolean isGlitching = glitchFramesRemaining > 0 || showSaelune;

        // Determine actor name and colors
        Component displayName;
        int displayColor;
        int displayShadow;

        if (isGlitching && showSaelune) {
            displayName = Component.m_237113_("Saelune");
            // The colour is rolled per render frame, not per tick, so it flickers at frame rate.
            // The echo tint and the tear shift below do the same.
            displayColor = RANDOM.nextBoolean() ? GLITCH_COLOR_A : GLITCH_COLOR_B;
            displayShadow = GLITCH_SHADOW;
        } else {
            displayName = Component.m_237113_("Zaevorath");
            displayColor = mainColor;
            displayShadow = shadowColor;
        }

        // Width is measured unscaled for whichever name is shown, so each name is centred on its
        // own. Example: width 51 puts the left edge at centre - 25.
        int textWidth = mc.f_91062_.m_92852_(displayName);
        int drawX = screenCenterX - textWidth / 2 + (isGlitching ? glitchOffsetX : 0);
        float drawY = nameY + (isGlitching ? glitchOffsetY : 0f);

        PoseStack poseStack = guiGraphics.m_280168_();

        // ── Echo (double-image) — draw BEFORE main text ──────────
        if (isGlitching && drawEcho) {
            // The echo is drawn first so the main text paints over it.
            poseStack.m_85836_();
            poseStack.m_252880_(drawX + ECHO_OFFSET_X, drawY + ECHO_OFFSET_Y, 0f);
            // The scale comes after the translate, so the squash is anchored at the left edge, not
            // the centre.
            poseStack.m_85841_(glitchScaleX, 1f, 1f);
            mc.f_91062_.m_272191_(
                displayName.m_7532_(),
                0f, 0f,
                RANDOM.nextBoolean() ? ECHO_COLOR_A : ECHO_COLOR_B,
                false,
                poseStack.m_85850_().m_252922_(),
                guiGraphics.m_280091_(),
                Font.DisplayMode.NORMAL,
                0,
                240
            );
            poseStack.m_85849_();
        }

        // ── Horizontal slice jump (digital tear) — special rendering ──
        if (isGlitching && skipSlice) {
            // Top part (normal)
            int sliceAbsY = (int) drawY + sliceY;
            // When sliceY is 0 there is no top part, and only the shifted bottom is drawn.
            if (sliceAbsY > (int) drawY) {
                guiGraphics.m_280262_();
                guiGraphics.m_280588_(0, (int) drawY, guiGraphics.m_280182_(), sliceAbsY);
                poseStack.m_85836_();
                poseStack.m_252880_(drawX, drawY, 0f);
                poseStack.m_85841_(glitchScaleX, 1f, 1f);
                mc.f_91062_.m_168645_(
                    displayName.m_7532_(),
                    0f, 0f, displayColor, displayShadow,
                    poseStack.m_85850_().m_252922_(),
                    guiGraphics.m_280091_(),
                    240
                );
                poseStack.m_85849_();
                // Each scissor is disabled before the next one is enabled. They never nest.
                guiGraphics.m_280262_();
                guiGraphics.m_280618_();
            }

            // Bottom part (shifted sideways)
            int bottomY = sliceAbsY + 2;
            // The bottom part starts 2 rows below the tear row, so those 2 rows stay blank as a
            // skipped line.
            guiGraphics.m_280262_();
            guiGraphics.m_280588_(0, bottomY, guiGraphics.m_280182_(), (int) (drawY + 9));
            poseStack.m_85836_();
            poseStack.m_252880_(drawX + RANDOM.nextInt(5) - 2, drawY, 0f); // Horizontal tear shift
            poseStack.m_85841_(glitchScaleX, 1f, 1f);
            mc.f_91062_.m_168645_(
                displayName.m_7532_(),
                0f, 0f, displayColor, displayShadow,
                poseStack.m_85850_().m_252922_(),
                guiGraphics.m_280091_(),
                240
            );
            poseStack.m_85849_();
            guiGraphics.m_280262_();
            guiGraphics.m_280618_();
        } else {
            // ── Main text (normal or with scale glitch) ──────────────
            poseStack.m_85836_();
            poseStack.m_252880_(drawX, drawY, 0f);
            // Outside a glitch the name is drawn unscaled and without offsets.
            if (isGlitching) {
                poseStack.m_85841_(glitchScaleX, 1f, 1f);
            }
            mc.f_91062_.m_168645_(
                displayName.m_7532_(),
                0f, 0f, displayColor, displayShadow,
                poseStack.m_85850_().m_252922_(),
                guiGraphics.m_280091_(),
                240
            );
            poseStack.m_85849_();
        }
    }

}
