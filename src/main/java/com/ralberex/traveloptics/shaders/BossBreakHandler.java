/*
 * Plays one timed full-screen post-process effect after the level renders. triggerBreakEffect
 * starts it by recording the wall-clock time and setting strength to peak, onClientTick recomputes
 * progress and strength from elapsed time, and onRenderLevel passes Strength, Progress and Impact
 * to the shader while strength stays above a small threshold. All state is static, so a new
 * trigger restarts the single running effect. initializeShader must run before anything draws;
 * until then the render handler logs one warning and skips.
 */
package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.api.client.shader.DirectPostShaderRenderer;
import com.ralberex.traveloptics.config.ClientConfig;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class BossBreakHandler {
    /**
     * Null until initializeShader runs and again after close.
     */
    private static DirectPostShaderRenderer shaderRenderer;
    
    private static float effectStrength = 0.0f;
    private static float effectProgress = 0.0f;
    private static float effectIntensity = 1.0f; 
    private static long triggerTime = 0;

    /**
     * Both durations are milliseconds, compared against System.currentTimeMillis differences.
     */
    private static final long EFFECT_DURATION = 900; 
    private static final long IMPACT_DURATION = 190; 
    /**
     * Share of EFFECT_DURATION held at full strength: 0.26 × 900 = 234 ms.
     */
    private static final float HOLD_FRACTION = 0.26f;
    private static final float PEAK_STRENGTH = 1.0f; 
    
    /**
     * Never reset, so the missing-renderer warning appears at most once per session even across
     * later closes.
     */
    private static boolean loggedNullRenderer = false;

    @SubscribeEvent(priority = EventPriority.LOWEST) 
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The config check comes first, so with the effect disabled no warning is logged either.
        if (!ClientConfig.enableParryImpact.get()) return; 
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        
        if (shaderRenderer == null) {
            if (!loggedNullRenderer) {
                TravelopticsMod.LOGGER.warn("Boss break shader renderer is null!");
                loggedNullRenderer = true;
            }
            return; 
        }

        // Uses the same threshold as updateEffect, so drawing stops as soon as the fade sets
        // strength to zero.
        if (effectStrength <= 0.001f) return; 

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.m_91104_()) return;

        shaderRenderer.setUniform("Strength", effectStrength);
        shaderRenderer.setUniform("Progress", effectProgress);
        shaderRenderer.setUniform("Impact", calculateImpact());

        shaderRenderer.renderToScreen();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (Minecraft.m_91087_().m_91104_()) return;
        updateEffect();
    }

    /**
     * Strength follows the wall clock, and ticks only sample it, so it changes in per-tick steps;
     * the clock keeps running while paused, so an effect can finish during a pause.
     */
    private static void updateEffect() {
        if (effectStrength > 0.001f) {
            long elapsed = System.currentTimeMillis() - triggerTime;
            float progress = Math.min(1.0f, elapsed / (float) EFFECT_DURATION);
            effectProgress = progress;

            // Hold at peak for the first part, then fade out quadratically
            if (progress < HOLD_FRACTION) {
                effectStrength = PEAK_STRENGTH * effectIntensity;
            } else {
                // Example with intensity 1: at 567 ms progress is 0.63, so fadeProgress = 1 −
                // (0.63 − 0.26) / 0.74 = 0.5 and strength = 0.25.
                float fadeProgress = 1.0f - ((progress - HOLD_FRACTION) / (1.0f - HOLD_FRACTION));
                effectStrength = PEAK_STRENGTH * effectIntensity * fadeProgress * fadeProgress;
            }

            // Zeroing both values here stops later ticks and the render handler, since both check
            // strength against the threshold.
            if (progress >= 1.0f) {
                effectStrength = 0.0f;
                effectProgress = 0.0f;
            }
        }
    }

    /**
     * Computed on each render call rather than each tick, so the short impact window is not
     * limited to tick steps.
     */
    private static float calculateImpact() {
        long elapsed = System.currentTimeMillis() - triggerTime;
        if (elapsed > IMPACT_DURATION) return 0.0f;
        
        // Cubic falloff over the short impact window
        float impactProgress = (float) elapsed / IMPACT_DURATION;
        // Example: 95 ms after the trigger, impactProgress is 0.5, so impact = 0.5³ = 0.125, then
        // scaled by intensity.
        float impact = 1.0f - impactProgress;
        impact = impact * impact * impact;
        
        return impact * effectIntensity;
    }

    public static void triggerBreakEffect(float intensity) {
        // Clamped to 0.1–2.0, so peak strength and impact can reach 2 and are not capped at 1
        // here.
        effectIntensity = Mth.m_14036_(intensity, 0.1f, 2.0f);
        effectStrength = PEAK_STRENGTH * effectIntensity; 
        effectProgress = 0.0f;
        triggerTime = System.currentTimeMillis();
    }

    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // Closes any previous renderer first so a resource reload does not leave the old one open.
        if (shaderRenderer != null) {
            shaderRenderer.close();
        }

        shaderRenderer = new DirectPostShaderRenderer(
                ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/boss_break.json"));
        shaderRenderer.initialize(resourceManager);
    }

    /**
     * After this the render handler warns only if it has not already done so, then skips drawing.
     */
    public static void close() {
        if (shaderRenderer != null) {
            shaderRenderer.close();
            shaderRenderer = null;
        }
    }
}
