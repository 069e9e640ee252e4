/*
 * Draws black bars at the top and bottom of the screen that slide in, hold, then slide out. show
 * stores three phase lengths in ticks and a bar height fraction in static fields, then records the
 * start in wall-clock milliseconds. Each overlay post event turns elapsed time into a 0–1 progress
 * and draws both bars at that fraction of their maximum height. Once all three phases have passed,
 * or hide is called, active turns false and nothing is drawn until show runs again.
 */
package com.ralberex.traveloptics.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class LetterboxOverlay {
 
    /**
     * One shared animation: a later show call replaces the timings and restarts from zero.
     */
    private static boolean active     = false;
    private static long    startTime  = 0;
 
    /**
     * Defaults that apply only until show is called; show replaces each of them with a clamped
     * value.
     */
    private static int introTicks = 20;
    private static int holdTicks  = 60;
    private static int outroTicks = 20;
    private static float fillRatio = 0.12F;
 
    private static int totalTicks() {
        return introTicks + holdTicks + outroTicks;
    }

    /**
     * Intro and outro are kept at 1 or more, so the divisions in computeBarProgress never divide
     * by zero; hold may be 0. fill stays within 0.01 to 0.49, so the two bars together cover at
     * most 98% of the height.
     */
    public static void show(int intro, int hold, int outro, float fill) {
        introTicks = Math.max(1, intro);
        holdTicks  = Math.max(0, hold);
        outroTicks = Math.max(1, outro);
        fillRatio  = Math.max(0.01F, Math.min(0.49F, fill));
        startTime  = System.currentTimeMillis();
        active     = true;
    }
 
    public static void hide() {
        active = false;
    }
 
    /**
     * LOWEST priority places this handler after higher-priority listeners of the same event. It
     * does not filter by overlay type, so it runs on every overlay's post event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!active) return;
 
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
 
        long elapsed = System.currentTimeMillis() - startTime;
        // Ticks convert at 50 ms each, so the default 20/60/20 lasts 5000 ms.
        long totalMs = totalTicks() * 50L;
 
        if (elapsed >= totalMs) {
            active = false;
            return;
        }
 
        float barProgress = computeBarProgress(elapsed);
        renderBars(event.getGuiGraphics(), mc, barProgress);
    }
 
    /**
     * Piecewise: an eased rise during the intro, 1 during the hold, and an eased fall during the
     * outro. With a 20-tick intro (1000 ms), 500 ms gives t = 0.5 and a result of 0.875. The outro
     * subtracts easeInCubic from 1, so the bars leave slowly and then speed up. Capping t at 1
     * keeps the result from going below 0.
     */
    private static float computeBarProgress(long elapsedMs) {
        long introMs = introTicks * 50L;
        long holdMs  = holdTicks  * 50L;
        long outroMs = outroTicks * 50L;
 
        if (elapsedMs < introMs) {
            float t = (float) elapsedMs / introMs;
            return easeOutCubic(t);
        }
 
        if (elapsedMs < introMs + holdMs) {
            return 1.0F;
        }
 
        float t = (float)(elapsedMs - introMs - holdMs) / outroMs;
        return 1.0F - easeInCubic(Math.min(t, 1.0F));
    }
 
    private static void renderBars(GuiGraphics gui, Minecraft mc, float progress) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
 
        // Heights truncate to whole units: a 240-high screen with fill 0.12 gives 28, and progress
        // 0.875 then gives 24. A zero height skips drawing, as at the very start of the intro.
        int maxBarHeight = (int)(sh * fillRatio);
        int barHeight    = (int)(maxBarHeight * progress);
        if (barHeight <= 0) return;
 
        Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();
 
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
 
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
 
        // Both bars are full-width opaque black quads in one buffer. The top bar spans 0 to
        // barHeight and the bottom bar spans sh - barHeight to sh.
        float topY0 = 0;
        float topY1 = barHeight;
        float botY0 = sh - barHeight;
        float botY1 = sh;
 
        builder.m_252986_(matrix, 0,  topY0, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();
        builder.m_252986_(matrix, 0,  topY1, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();
        builder.m_252986_(matrix, sw, topY1, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();
        builder.m_252986_(matrix, sw, topY0, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();

        builder.m_252986_(matrix, 0,  botY0, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();
        builder.m_252986_(matrix, 0,  botY1, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();
        builder.m_252986_(matrix, sw, botY1, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();
        builder.m_252986_(matrix, sw, botY0, 0).m_85950_(0f, 0f, 0f, 1.0f).m_5752_();
 
        // The built buffer is uploaded and drawn here, and blend is then turned off regardless of
        // its earlier state.
        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.disableBlend();
    }
 
    private static float easeOutCubic(float t) { return 1 - (1 - t) * (1 - t) * (1 - t); }
    private static float easeInCubic(float t)  { return t * t * t; }
}
