/*
 * Shows a timed challenge-complete banner on the HUD. display stores two title words, a formatted
 * time label, an accent color and a lifetime in static fields, then stamps the start time.
 * onRenderOverlay runs on each post-render event of the crosshair overlay, measures elapsed time
 * and hands it to render. render derives staggered animation values from elapsed and draws, in
 * order, a shader banner, a star burst, the two words, a shader separator and a time plate. Once
 * elapsed reaches the lifetime, active is cleared and nothing is drawn until display is called
 * again.
 */
package com.ralberex.traveloptics.overlay;

import com.ralberex.traveloptics.api.utils.TORenderUtils;
import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.init.TravelopticsShaders;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ChallengeCompleteOverlay {
    /**
     * Static state written by display and read on every frame. Only one banner exists at a time,
     * so a new display call overwrites it and restarts the animation.
     */
    private static Component leftWord;
    private static Component rightWord;
    private static Component timeLabel;
    /**
     * Packed 0xRRGGBB accent used for the shader tints and the time plate fill; display replaces
     * it.
     */
    private static int accentColor = 0xB9BDE4;

    /**
     * triggerTime is the Util.m_137550_ value taken at display, and lifetimeMs is the span elapsed
     * is compared against. active gates all rendering.
     */
    private static long triggerTime;
    private static long lifetimeMs;
    private static boolean active;

    /**
     * Fraction of screen height where the title line sits. It is public, mutable and read every
     * frame: with a screen height of 240, titleY is 48.
     */
    public static float VERTICAL_POSITION_RATIO = 0.20F;

    /**
     * Does nothing when the config toggle is off, which leaves any banner already showing
     * untouched. The duration is multiplied by 50, so 100 ticks gives a lifetime of 5000 to
     * compare against differences of Util.m_137550_.
     */
    public static void display(Component leftWord, Component rightWord, int timeTicks, int color, int durationTicks) {
        if (!ClientConfig.enableChallengeCompleteBanner.get()) {
            return;
        }

        ChallengeCompleteOverlay.leftWord = leftWord;
        ChallengeCompleteOverlay.rightWord = rightWord;
        // The time is formatted once here rather than every frame. For example, 1300 ticks becomes
        // "1m 5s", which is inserted into the translated label.
        ChallengeCompleteOverlay.timeLabel = Component.m_237110_("gui.overlay.traveloptics.challenge_complete.time", formatTime(timeTicks));
        accentColor = color;
        lifetimeMs = durationTicks * 50L;
        triggerTime = Util.m_137550_();
        active = true;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Filtering to the crosshair overlay draws the banner once per pass, instead of after
        // every HUD overlay's post event.
        if (!active || event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // When minecraft.f_91074_ is null nothing is drawn, but elapsed keeps counting, so time
        // spent in that state still uses up the lifetime.
        if (minecraft.f_91074_ == null) {
            return;
        }

        long elapsed = Util.m_137550_() - triggerTime;
        // Expiry is checked only here, so active turns false on the first rendered frame at or
        // past the lifetime.
        if (elapsed >= lifetimeMs) {
            active = false;
            return;
        }

        render(event.getGuiGraphics(), minecraft, elapsed);
    }

    /**
     * Every value is a function of elapsed, so skipped frames cause no drift. globalAlpha fades
     * linearly over the last 500: with a lifetime of 5000 and elapsed 4750, fadeStart is 4500 and
     * alpha is 1 - 250/500 = 0.5. A lifetime under 500 makes fadeStart negative, so the banner
     * starts partly faded; a lifetime of 300 gives 0.6 at elapsed 0.
     */
    private static void render(GuiGraphics gui, Minecraft minecraft, long elapsed) {
        long fadeStart = lifetimeMs - 500L;
        float globalAlpha = elapsed > fadeStart ? 1.0F - (float) (elapsed - fadeStart) / 500.0F : 1.0F;
        float shaderTime = elapsed / 1000.0F;

        // Staggered timeline: the star plays from 0 to 1700, the words from 1040, the banner from
        // 1100, the separator from 1440 and the time plate from 1620. starAlpha begins dropping
        // once starProgress passes 0.45 (elapsed 765), because smoothLimit works on (p - 0.45) /
        // 0.45.
        float starProgress = phase(elapsed, 0L, 1700L);
        float starAlpha = globalAlpha * (1.0F - smoothLimit(starProgress));
        float textIntro = easeOutBack(phase(elapsed, 1040L, 400L));
        float textAlpha = globalAlpha * phase(elapsed, 1040L, 240L);
        float bannerReveal = easeOutCubic(phase(elapsed, 1100L, 460L));
        float separatorReveal = easeOutCubic(phase(elapsed, 1440L, 300L));
        float timeAlpha = globalAlpha * phase(elapsed, 1620L, 320L);

        int screenWidth = minecraft.m_91268_().m_85445_();
        int screenHeight = minecraft.m_91268_().m_85446_();
        int center = screenWidth / 2;

        int titleY = (int) (screenHeight * VERTICAL_POSITION_RATIO);
        // The title height is 9 times the 1.35 scale (12.15), and the banner adds 15 for 27.15,
        // centered on the title's middle. The banner width is both words plus the 7 gap, scaled,
        // plus 155, with 250 as the minimum: words of 40 and 50 give 97 * 1.35 + 155 = 285.95.
        float titleScale = 1.35F;
        float titleHeight = 9.0F * titleScale;
        float bannerHeight = titleHeight + 15.0F;
        float bannerWidth = Math.max(250.0F, ((minecraft.f_91062_.m_92852_(leftWord) + 7 + minecraft.f_91062_.m_92852_(rightWord)) * titleScale) + 155.0F);
        float bannerY = titleY + titleHeight * 0.5F - bannerHeight * 0.5F;

        // The banner shader draws both the main banner (Shape 0) and the separator (Shape 1). A
        // null shader makes drawShaderQuad skip the quad.
        ShaderInstance bannerShader = TravelopticsShaders.getChallengeBanner();
        drawShaderQuad(gui, bannerShader, center - bannerWidth * 0.5F, bannerY, bannerWidth, bannerHeight, shader -> {
            shader.m_173356_("Time").m_5985_(shaderTime);
            shader.m_173356_("Alpha").m_5985_(globalAlpha);
            shader.m_173356_("Reveal").m_5985_(bannerReveal);
            shader.m_173356_("Shape").m_5985_(0.0F);
            applyTint(shader, accentColor);
        });

        ShaderInstance starShader = TravelopticsShaders.getChallengeStar();
        // The star is a square 2.5 times the banner height, centered on the banner's middle. It is
        // drawn before the words, so the text lands on top of it.
        float starSize = bannerHeight * 2.5F;
        drawShaderQuad(gui, starShader, center - starSize * 0.5F, bannerY + bannerHeight * 0.5F - starSize * 0.5F, starSize, starSize, shader -> {
            shader.m_173356_("Time").m_5985_(shaderTime);
            shader.m_173356_("Alpha").m_5985_(starAlpha);
            shader.m_173356_("Progress").m_5985_(starProgress);
            applyTint(shader, accentColor);
        });

        drawWords(gui, minecraft, center, titleY, titleScale, textIntro, textAlpha);

        // The separator is 48% of the banner width and 8 tall, placed 3 below the banner; the time
        // plate is anchored 12 below the separator's top.
        float separatorWidth = bannerWidth * 0.48F;
        float separatorY = bannerY + bannerHeight + 3.0F;
        drawShaderQuad(gui, bannerShader, center - separatorWidth * 0.5F, separatorY, separatorWidth, 8.0F, shader -> {
            shader.m_173356_("Time").m_5985_(shaderTime);
            shader.m_173356_("Alpha").m_5985_(globalAlpha);
            shader.m_173356_("Reveal").m_5985_(separatorReveal);
            shader.m_173356_("Shape").m_5985_(1.0F);
            applyTint(shader, accentColor);
        });

        drawTimePlate(gui, minecraft, center, (int) (separatorY + 12.0F), timeAlpha, shaderTime);
    }

    /**
     * Both words start centered on the screen middle (offset -width/2) and move to final positions
     * 7 apart as intro rises. intro comes from easeOutBack, so the words briefly overshoot.
     * Offsets are in unscaled units because drawScaledWord applies them after scaling. Drawing is
     * skipped while alpha is at or below 0.02.
     */
    private static void drawWords(GuiGraphics gui, Minecraft minecraft, int center, int y, float scale, float intro, float alpha) {
        if (alpha <= 0.02F) {
            return;
        }

        int leftWidth = minecraft.f_91062_.m_92852_(leftWord);
        int rightWidth = minecraft.f_91062_.m_92852_(rightWord);
        float totalWidth = leftWidth + 7.0F + rightWidth;
        float leftFinal = -totalWidth * 0.5F;
        float rightFinal = leftFinal + leftWidth + 7.0F;
        int textColor = TORenderUtils.applyAlpha(0xFFFFFFFF, alpha);

        drawScaledWord(gui, minecraft, leftWord, center, y, scale, Mth.m_14179_(intro, -leftWidth * 0.5F, leftFinal), textColor);
        drawScaledWord(gui, minecraft, rightWord, center, y, scale, Mth.m_14179_(intro, -rightWidth * 0.5F, rightFinal), textColor);
    }

    /**
     * Order matters: translate to the anchor, scale, then shift by offsetX, so the offset is
     * multiplied by scale but the anchor is not. The push and pop keep this transform from leaking
     * into later draws.
     */
    private static void drawScaledWord(GuiGraphics gui, Minecraft minecraft, Component word, int center, int y, float scale, float offsetX, int color) {
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(center, y, 0.0F);
        gui.m_280168_().m_85841_(scale, scale, 1.0F);
        gui.m_280168_().m_252880_(offsetX, 0.0F, 0.0F);
        gui.m_280614_(minecraft.f_91062_, word, 0, 0, color, true);
        gui.m_280168_().m_85849_();
    }

    /**
     * The plate is the label width plus 20 wide and the font's f_92710_ plus 6 tall, scaled to
     * 0.85 around (center, y). left = -width/2 centers it, and the label sits (height -
     * f_92710_)/2 = 3 below the plate top. The outer border alpha pulses by 0.8 + 0.2 times
     * Mth.m_14031_ of the time. The fill is a gradient between the accent darkened to 26% and
     * darkened to 10%.
     */
    private static void drawTimePlate(GuiGraphics gui, Minecraft minecraft, int center, int y, float alpha, float shaderTime) {
        if (alpha <= 0.02F) {
            return;
        }

        int width = minecraft.f_91062_.m_92852_(timeLabel) + 20;
        int height = minecraft.f_91062_.f_92710_ + 6;
        int left = -width / 2;
        float pulse = 0.8F + 0.2F * Mth.m_14031_(shaderTime * 1.9F);
        int borderColor = TORenderUtils.applyAlpha(0xFFF3F7FC, alpha * pulse);
        int innerBorderColor = TORenderUtils.applyAlpha(accentColor, alpha * 0.85F);

        gui.m_280262_();
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(center, y, 0.0F);
        gui.m_280168_().m_85841_(0.85F, 0.85F, 1.0F);

        TORenderUtils.drawClippedGradientRect(gui, left, 0, width, height, 3, shade(accentColor, 0.26F, alpha * 0.92F), shade(accentColor, 0.10F, alpha * 0.92F));
        TORenderUtils.drawClippedBorder(gui, left, 0, width, height, 3, borderColor, innerBorderColor);
        gui.m_280614_(minecraft.f_91062_, timeLabel, -minecraft.f_91062_.m_92852_(timeLabel) / 2, (height - minecraft.f_91062_.f_92710_) / 2, TORenderUtils.applyAlpha(0xFFE9EEF4, alpha), true);

        gui.m_280168_().m_85849_();
    }

    /**
     * Skips drawing when the shader is null or either size is not positive. Uniforms are applied
     * after the shader is set and before the quad is emitted. UVs run 0 to 1 left to right and top
     * (v 0) to bottom (v 1). Blend, cull and depth mask are set afterwards to fixed values, not to
     * whatever they were before.
     */
    private static void drawShaderQuad(GuiGraphics gui, ShaderInstance shader, float x, float y, float width, float height, UniformSetup uniforms) {
        if (shader == null || width <= 0.0F || height <= 0.0F) {
            return;
        }

        gui.m_280262_();
        RenderSystem.setShader(() -> shader);
        uniforms.apply(shader);
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder builder = tesselator.m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        builder.m_252986_(matrix, x, y + height, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        builder.m_252986_(matrix, x + width, y + height, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        builder.m_252986_(matrix, x + width, y, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        builder.m_252986_(matrix, x, y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        tesselator.m_85914_();

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void applyTint(ShaderInstance shader, int color) {
        // Unpacks 0xRRGGBB into 0–1 floats and ignores any higher byte: 0xB9BDE4 gives about
        // 0.725, 0.741 and 0.894.
        shader.m_173356_("Tint").m_5889_(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F, (color & 255) / 255.0F);
    }

    private static int shade(int color, float multiplier, float alpha) {
        // Each channel is scaled by multiplier and truncated, so red 185 * 0.26 = 48.1 becomes 48.
        // The repacked color and alpha then go to TORenderUtils.applyAlpha.
        int r = (int) (((color >> 16) & 255) * multiplier);
        int g = (int) (((color >> 8) & 255) * multiplier);
        int b = (int) ((color & 255) * multiplier);
        return TORenderUtils.applyAlpha((r << 16) | (g << 8) | b, alpha);
    }

    private static float phase(long elapsed, long start, long duration) {
        // Computes elapsed as a fraction of a window: phase(1240, 1040, 400) computes 0.5. That
        // ratio is passed to Mth.m_14036_ with bounds 0 and 1.
        return Mth.m_14036_((float) (elapsed - start) / duration, 0.0F, 1.0F);
    }

    private static float smoothLimit(float value) {
        return Mth.m_14036_((value - 0.45F) / 0.45F, 0.0F, 1.0F);
    }

    /**
     * Returns 0 at 0 and 1 at 1 but exceeds 1 in between. At 0.5, shifted is -0.5 and the result
     * is 1 - 0.338 + 0.425 ≈ 1.088, which makes the words overshoot before settling.
     */
    private static float easeOutBack(float value) {
        float c1 = 1.70158F;
        float c3 = 2.70158F;
        float shifted = value - 1.0F;
        return 1.0F + c3 * shifted * shifted * shifted + c1 * shifted * shifted;
    }

    private static float easeOutCubic(float value) {
        // At 0.5 this returns 1 - 0.125 = 0.875, so reveals move fast at first and slow near the
        // end.
        float inverse = 1.0F - value;
        return 1.0F - inverse * inverse * inverse;
    }

    /**
     * Negative ticks count as 0, and ticks are divided by 20 with the remainder dropped. Leading
     * zero units are omitted: 74500 ticks is 3725 seconds and gives "1h 2m 5s", while 100 ticks
     * gives "5s".
     */
    private static String formatTime(int ticks) {
        int totalSeconds = Math.max(0, ticks) / 20;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        if (hours > 0) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        if (minutes > 0) {
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }

    @FunctionalInterface
    private interface UniformSetup {
        void apply(ShaderInstance shader);
    }
}
