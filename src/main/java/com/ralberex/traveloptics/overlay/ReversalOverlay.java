/*
 * Draws a short client-side combat feedback burst for a hit or a miss, driven entirely by static
 * state. triggerEffect or triggerMissEffect records the outcome and a start time, and
 * renderOverlay, called every frame, turns the elapsed time into fade, easing and shake values.
 * renderReversalEffect then lays out a spinning slash texture, a primary text line and an optional
 * combo line, all scaled around one shared pivot. On a hit the combo count steps up from the
 * previous stack count; on a miss the lost stacks drain to zero. Because the state is shared, a
 * new trigger restarts whatever is currently playing.
 */
package com.ralberex.traveloptics.overlay;

import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.effects.reversal.ReversalComboManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * ReversalOverlay - Screen overlay for the Reversal ability.
 *
 * The effect is rendered as a short combat-feedback beat: damage lands first,
 * the combo count then steps upward, and a miss visibly loses the current stacks.
 */
@OnlyIn(Dist.CLIENT)
public class ReversalOverlay {
    /**
     * Lifetime of one burst in milliseconds; renderOverlay clears isActive once it is reached, and
     * the final 500 ms fade out.
     */
    private static final long TOTAL_DURATION = 3000L;
    /**
     * Each slash frame lasts 150 ms, so the four textures loop every 600 ms for as long as the
     * burst runs.
     */
    private static final long FRAME_DURATION = 150L;
    /**
     * Pushes the block below the screen middle by this fraction of the height; for example, a 540
     * px screen gives 95 px.
     */
    private static final float BASE_Y_FRACTION = 0.176F;
    /**
     * Screen height at which the uiScale ratio is exactly 1, giving 1.15 before the 0.82 and 1.08
     * bounds come into play.
     */
    private static final float REFERENCE_HEIGHT = 540.0F;
    private static final int HOTBAR_CLEARANCE = 52;

    /**
     * These curve lengths are all measured from effectStartTime, except STEP_POP_DURATION, which
     * runs from the last change of the shown stack count.
     */
    private static final long FLASH_DURATION = 110L;
    private static final long IMPACT_DURATION = 460L;
    private static final long TALLY_DURATION = 480L;
    private static final long STEP_POP_DURATION = 180L;
    private static final long DRAIN_DURATION = 1500L;
    private static final long SAG_DURATION = 900L;

    private static final ResourceLocation[] FRAME_TEXTURES = {
            ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/reversal/reversal_1.png"),
            ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/reversal/reversal_2.png"),
            ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/reversal/reversal_3.png"),
            ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/reversal/reversal_4.png")
    };

    private static boolean isActive = false;
    private static long effectStartTime = 0L;
    private static boolean isProjectile = false;
    private static float damage = 0.0F;
    private static int comboStacks = 0;
    private static boolean showCombo = false;
    private static boolean isMiss = false;
    private static int lostStacks = 0;
    /**
     * Starting value of the counter animation; a hit sets it one below the new stack count, and a
     * miss sets it to the lost count.
     */
    private static int previousStacks = 0;
    /**
     * Starts at -1 so that the first rendered frame always registers as a step and triggers a pop.
     */
    private static int lastRenderedStacks = -1;
    private static long lastStepTime = 0L;

    public static void renderOverlay(GuiGraphics graphics, Player player, int screenWidth, int screenHeight) {
        // The config check comes before the timeout, so while the overlay is disabled isActive is
        // never cleared here.
        if (!(Boolean) ClientConfig.enableReversalOverlay.get()) {
            return;
        }
        if (!isActive || player == null) {
            return;
        }

        long elapsed = System.currentTimeMillis() - effectStartTime;
        if (elapsed >= TOTAL_DURATION) {
            isActive = false;
            return;
        }

        float alpha = 1.0F;
        // Linear fade over the last 500 ms; for example, elapsed 2750 gives alpha (3000-2750)/500
        // = 0.5.
        if (elapsed > (TOTAL_DURATION - 500)) {
            alpha = (TOTAL_DURATION - elapsed) / 500.0F;
        }

        renderReversalEffect(graphics, screenWidth, screenHeight, elapsed, alpha);
    }

    private static void renderReversalEffect(GuiGraphics graphics, int screenWidth, int screenHeight, long elapsed, float alpha) {
        int xOffset = (Integer) ClientConfig.reversalOverlayXOffset.get();
        int yOffset = (Integer) ClientConfig.reversalOverlayYOffset.get();
        float uiScale = 1.15F * Mth.m_14036_(screenHeight / REFERENCE_HEIGHT, 0.82F, 1.08F);
        int centerX = screenWidth / 2 + xOffset;
        int centerY = screenHeight / 2 + Mth.m_14143_(screenHeight * BASE_Y_FRACTION) + yOffset;

        // The frame number wraps with modulo; for example, elapsed 700 gives 700/150 = 4, and 4 %
        // 4 = 0.
        int currentFrame = (int) ((elapsed / FRAME_DURATION) % FRAME_TEXTURES.length);

        Font font = Minecraft.m_91087_().f_91062_;
        PoseStack poseStack = graphics.m_280168_();

        int slashSize = 156;
        // A miss zeroes every hit curve here. On a hit, intensity starts at 0.65 and grows with
        // comboStacks relative to the maximum, which amplifies the punch, the shake and the
        // echoes.
        float intensity = isMiss ? 0.0F : 0.65F + (float) comboStacks / ReversalComboManager.getMaxStacks();
        // At elapsed 0 easeOutBack returns 0, so punch starts at 1 and reaches 0 at 460 ms. Near
        // t=0.8 the ease overshoots to about 1.053, so punch briefly goes negative, which shrinks
        // the text slightly and disables the shake, echoes and bar.
        float punch = isMiss ? 0.0F : 1.0F - easeOutBack(progress(elapsed, IMPACT_DURATION));
        float flash = isMiss ? 0.0F : 1.0F - progress(elapsed, FLASH_DURATION);
        float sag = isMiss ? easeOutCubic(progress(elapsed, SAG_DURATION)) : 0.0F;
        float breathe = isMiss ? 0.0F : Mth.m_14031_(elapsed * 0.007F) * 0.025F;

        String primaryText = isMiss
                ? "Missed"
                : (isProjectile ? "Projectile" : String.format("%.0f", damage));
        float baseTextScale;
        if (isMiss || isProjectile) {
            baseTextScale = 1.4F;
        } else {
            int damageLength = primaryText.length();
            // Longer damage strings shrink by 0.15 per character beyond three; for example, 5
            // characters give 2.1, and 13 or more reach the 1.0 floor.
            if (damageLength <= 3) {
                baseTextScale = 2.4F;
            } else {
                baseTextScale = Math.max(2.4F - ((damageLength - 3) * 0.15F), 1.0F);
            }
        }
        float layoutScale = baseTextScale * 1.1F;
        // textScale carries the animation, while layoutScale does not, so the line heights and
        // positions stay fixed while the text pops.
        float textScale = layoutScale * (1.0F + punch * 1.15F * intensity + breathe) * (1.0F - sag * 0.12F);

        int primaryHeight = (int) (Objects.requireNonNull(font).f_92714_ * layoutScale);
        boolean showSecondaryLine = showCombo || isMiss;

        int displayedStacks;
        if (isMiss) {
            // Counts down from lostStacks at elapsed 0 to 0 at 1500 ms, easing fast at first.
            displayedStacks = Mth.m_14167_(lostStacks * (1.0F - easeOutCubic(progress(elapsed, DRAIN_DURATION))));
        } else {
            float tally = easeOutCubic(progress(elapsed, TALLY_DURATION));
            // Steps from previousStacks to comboStacks as tally eases from 0 to 1 over 480 ms.
            displayedStacks = previousStacks + Mth.m_14143_((comboStacks - previousStacks) * tally);
        }
        // Each change in the shown count restarts the secondary line's pop by recording the
        // elapsed time at which the change occurred.
        if (displayedStacks != lastRenderedStacks) {
            lastRenderedStacks = displayedStacks;
            lastStepTime = elapsed;
        }
        float stepPop = isMiss ? 0.0F : 1.0F - progress(elapsed - lastStepTime, STEP_POP_DURATION);
        float displayedBonus = ReversalComboManager.getComboBonus(displayedStacks);
        String secondaryText = displayedStacks + " Combo +" + String.format("%.2f", displayedBonus) + "x";
        float secondaryScale = 1.08F;
        int secondaryHeight = (int) (Objects.requireNonNull(font).f_92714_ * secondaryScale);

        // The slash contributes only slashSize-70 = 86 px, because the primary text starts at
        // startY+86 while the slash centre sits at startY+78, so the two overlap.
        int totalHeight = slashSize - 70 + primaryHeight + (showSecondaryLine ? (2 + secondaryHeight) : 0);
        int startY = centerY - (totalHeight / 2);
        // This estimates where the block's bottom lands once it is scaled around its centre. If
        // the bottom would come within 52 px of the screen bottom, the block is raised by the
        // overflow. The pivot moves with the block, so the shift is not divided by the scale.
        int scaledBottom = Mth.m_14167_((startY + totalHeight) * uiScale - (uiScale - 1.0F) * centerY);
        int maxBottom = screenHeight - 52;
        if (scaledBottom > maxBottom) {
            startY -= scaledBottom - maxBottom;
        }

        // The slash centre sits 78 px below startY.
        int slashCenterY = (int) (startY + (slashSize / 2.0F));
        int pivotY = startY + (totalHeight / 2);

        // Scales everything about (centerX, pivotY) so the block grows from its own centre; this
        // push is matched by the pop at the end of the method.
        poseStack.m_85836_();
        poseStack.m_252880_(centerX, pivotY, 0.0F);
        poseStack.m_85841_(uiScale, uiScale, 1.0F);
        poseStack.m_252880_(-centerX, -pivotY, 0.0F);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int accentColor = comboColor(comboStacks);

        // The bar is drawn before the slash and the text so that both paint over it.
        if (!isMiss) {
            int barY = startY + (slashSize - 70) + (primaryHeight / 2);
            renderImpactBar(graphics, centerX, barY, punch, alpha, intensity, accentColor);
        }

        // The shader colour alpha applies the fade to the texture blit; it is reset to opaque
        // before returning so that later drawing is not faded.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

        float slashScale = 1.4F * (1.0F + punch * 0.35F * intensity) * (1.0F - sag * 0.06F);
        // The base angle is 99 degrees. A hit swings back by up to 22*intensity degrees at impact
        // and unwinds as punch falls, while a miss drifts up to 5 degrees as it sags.
        float slashSpin = 99.0F + (isMiss ? sag * 5.0F : -punch * 22.0F * intensity);

        poseStack.m_85836_();
        poseStack.m_252880_(centerX, slashCenterY + sag * 3.0F, 0.0F);
        poseStack.m_85841_(slashScale, slashScale, 1.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(slashSpin));
        // The 112 px texture is offset by half its size so it is centred on the translated point
        // before the scale and rotation apply.
        poseStack.m_252880_(-56.0F, -56.0F, 0.0F);
        graphics.m_280163_(FRAME_TEXTURES[currentFrame], 0, 0, 0.0F, 0.0F, 112, 112, 112, 112);
        poseStack.m_85849_();

        int textY = startY + (slashSize - 70);
        // Squaring punch makes the shake die off quickly; for example, punch 0.5 with intensity 1
        // gives 2.25 px.
        float shakeAmp = punch > 0.0F ? (punch * punch * 9.0F * intensity) : 0.0F;
        float shakeX = isMiss ? 0.0F : (Mth.m_14031_(elapsed * 0.16F) * shakeAmp);
        float shakeY = isMiss ? (sag * 5.0F) : (Mth.m_14089_(elapsed * 0.21F) * shakeAmp * 0.7F);
        int primaryColor = isMiss
                ? colorWithAlpha(lerpColor(0xFF3B3B, 0xE02626, sag), alpha)
                : colorWithAlpha(lerpColor(accentColor, 0xFFFFFF, Math.min(1.0F, flash + punch * 0.6F)), alpha);

        if (!isMiss && punch > 0.02F) {
            // Three enlarged, fading copies sit behind the number; copy n is spread by 0.3n and
            // has its alpha divided by n.
            for (int echo = 1; echo <= 3; echo++) {
                float spread = punch * intensity * ((0.30F * echo));
                float echoAlpha = alpha * punch * 0.30F / echo;
                drawCenteredScaled(graphics, font, primaryText, centerX + shakeX, textY + shakeY,
                        textScale * (1.0F + spread), colorWithAlpha(accentColor, echoAlpha), false);
            }
        }
        // A white, enlarged copy flashes during the first 110 ms only.
        if (!isMiss && flash > 0.01F) {
            drawCenteredScaled(graphics, font, primaryText, centerX + shakeX, textY + shakeY,
                    textScale * (1.0F + flash * 0.9F), colorWithAlpha(0xFFFFFF, alpha * flash * 0.8F), false);
        }
        // The main text is drawn last and with a shadow, so it sits on top of the echoes and the
        // flash.
        drawCenteredScaled(graphics, font, primaryText, centerX + shakeX, textY + shakeY,
                textScale, primaryColor, true);

        if (showSecondaryLine) {
            int secondaryY = textY + primaryHeight + 2;
            float secondaryPop = isMiss ? 0.0F : stepPop * (0.55F + intensity * 0.25F);
            // On a hit the combo line lifts 3 px on each step and settles; on a miss it sinks up
            // to 4 px with sag.
            float secondaryDrift = isMiss ? (sag * 4.0F) : (-stepPop * 3.0F);
            float finalSecondaryScale = secondaryScale * (1.0F + secondaryPop);
            int secondaryColor = isMiss
                    ? colorWithAlpha(lerpColor(0xFF7A7A, 0xE85555, sag), alpha * (1.0F - sag * 0.15F))
                    : colorWithAlpha(lerpColor(accentColor, 0xFFFFFF, stepPop * 0.85F), alpha);

            if (!isMiss && stepPop > 0.02F) {
                drawCenteredScaled(graphics, font, secondaryText, centerX, secondaryY + secondaryDrift,
                        finalSecondaryScale * (1.0F + stepPop * 0.35F), colorWithAlpha(accentColor, alpha * stepPop * 0.35F), false);
            }

            drawCenteredScaled(graphics, font, secondaryText, centerX, secondaryY + secondaryDrift,
                    finalSecondaryScale, secondaryColor, (!isMiss && stepPop > 0.05F));
        }

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }

    /**
     * The bar widens as punch falls; for example, punch 0.5 with intensity 1 gives a half-width of
     * 0.5*125 = 62 px. It is a 2 px accent core with faint white lines above and below at a third
     * of its alpha.
     */
    private static void renderImpactBar(GuiGraphics graphics, int centerX, int centerY, float punch, float alpha, float intensity, int color) {
        if (punch <= 0.02F) {
            return;
        }
        int halfWidth = (int) ((1.0F - punch) * (70.0F + intensity * 55.0F));
        int barAlpha = (int) (Mth.m_14036_(alpha * punch * 0.7F, 0.0F, 1.0F) * 255.0F);
        if (barAlpha <= 0 || halfWidth <= 0) {
            return;
        }
        graphics.m_280509_(centerX - halfWidth, centerY - 1, centerX + halfWidth, centerY + 1,
                (barAlpha << 24) | (color & 0x00FFFFFF));
        graphics.m_280509_(centerX - halfWidth, centerY - 3, centerX + halfWidth, centerY - 2,
                ((barAlpha / 3) << 24) | 0x00FFFFFF);
        graphics.m_280509_(centerX - halfWidth, centerY + 2, centerX + halfWidth, centerY + 3,
                ((barAlpha / 3) << 24) | 0x00FFFFFF);
    }

    /**
     * Translating before scaling makes (x, y) the top centre of the text; the half-width offset is
     * in unscaled units because the scale is applied after it.
     */
    private static void drawCenteredScaled(GuiGraphics graphics, Font font, String text, float x, float y,
                                           float scale, int color, boolean shadow) {
        PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, 0.0F);
        poseStack.m_85841_(scale, scale, 1.0F);
        graphics.m_280056_(font, text, -font.m_92895_(text) / 2, 0, color, shadow);
        poseStack.m_85849_();
    }

    private static int comboColor(int stacks) {
        return 0x00FFFF;
    }

    /**
     * The fraction elapsed/duration, bounded to the 0..1 range passed in.
     */
    private static float progress(long elapsed, long duration) {
        return Mth.m_14036_((float) elapsed / (float) duration, 0.0F, 1.0F);
    }

    /**
     * Fast start and slow finish; for example, t=0.5 gives 0.875.
     */
    private static float easeOutCubic(float t) {
        float inverted = 1.0F - t;
        return 1.0F - (inverted * inverted * inverted);
    }

    /**
     * Returns 0 at t=0 and 1 at t=1, with an overshoot above 1 shortly before the end.
     */
    private static float easeOutBack(float t) {
        float overshoot = 1.90F;
        float scaled = overshoot + 1.0F;
        float inverted = t - 1.0F;
        return 1.0F + (scaled * inverted * inverted * inverted) + (overshoot * inverted * inverted);
    }

    /**
     * Mixes the red, green and blue bytes separately; any alpha byte in the inputs is dropped.
     */
    private static int lerpColor(int from, int to, float t) {
        float clamped = Mth.m_14036_(t, 0.0F, 1.0F);
        int r = Mth.m_269140_(clamped, (from >> 16) & 0xFF, (to >> 16) & 0xFF);
        int g = Mth.m_269140_(clamped, (from >> 8) & 0xFF, (to >> 8) & 0xFF);
        int b = Mth.m_269140_(clamped, from & 0xFF, to & 0xFF);
        return (r << 16) | (g << 8) | b;
    }

    private static int colorWithAlpha(int rgb, float alpha) {
        // Alpha goes into the top byte; for example, 0.5 gives 127.
        return ((int) (Mth.m_14036_(alpha, 0.0F, 1.0F) * 255.0F) << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Starting the tally one stack below the new count makes the combo line visibly step up by
     * one; the step tracking is reset so the first frame pops.
     */
    public static void triggerEffect(boolean projectile, float dmg, float mult, int stacks, boolean displayCombo) {
        isActive = true;
        effectStartTime = System.currentTimeMillis();
        isProjectile = projectile;
        damage = dmg;
        previousStacks = Math.max(0, stacks - 1);
        comboStacks = stacks;
        showCombo = displayCombo;
        isMiss = false;
        lastRenderedStacks = -1;
        lastStepTime = 0L;
    }

    /**
     * Leaves damage and comboStacks from the last hit in place; showCombo is cleared, yet the
     * combo line still draws because isMiss turns it on.
     */
    public static void triggerMissEffect(int stacksLost) {
        isActive = true;
        effectStartTime = System.currentTimeMillis();
        isMiss = true;
        lostStacks = stacksLost;
        previousStacks = stacksLost;
        showCombo = false;
        lastRenderedStacks = -1;
        lastStepTime = 0L;
    }

    public static boolean isActive() {
        return isActive;
    }
}
