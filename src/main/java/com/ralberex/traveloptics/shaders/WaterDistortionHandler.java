/*
 * Keeps client-side timed water distortion effects, each tied to a world position, and draws a
 * full-screen post pass when any of them reaches the player. trigger adds entries, and
 * onClientTick ages each one per unpaused client tick and removes it once its fade-in, peak and
 * fade-out ticks are over. onRenderLevel takes the highest strength across entries at the
 * AFTER_LEVEL stage and passes it, with elapsed time, to the shader. initializeShader must succeed
 * before anything is drawn, and close releases the renderer and stops drawing.
 */
package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.api.client.shader.DirectPostShaderRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the client only, so the two static handlers below are
 * called without manual registration.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class WaterDistortionHandler {

    private static final long EPOCH = Util.m_137550_();
    /**
     * Shared between trigger, clear, the tick handler that ages and removes entries and the render
     * handler that reads them.
     */
    private static final List<ActiveDistortion> activeDistortions = new ArrayList<>();
    /**
     * Null until initializeShader runs and again after close; the render handler does nothing
     * while it is null.
     */
    private static DirectPostShaderRenderer shaderRenderer;

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || shaderRenderer == null) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // An empty list exits before any work; even with entries the pass only draws when one is
        // strong enough at the player.
        if (player == null || mc.m_91104_() || activeDistortions.isEmpty()) return;

        float partialTicks = event.getPartialTick();
        float totalStrength = 0.0f;

        for (ActiveDistortion distortion : activeDistortions) {
            float strength = distortion.strength(player, partialTicks);
            // Overlapping effects do not add up: the strongest wins, e.g. strengths 0.4 and 0.7
            // give 0.7.
            totalStrength = Math.max(totalStrength, strength);
        }

        // Caps intensities above 1 passed to trigger, so the shader never receives more than 1.0.
        totalStrength = Math.min(totalStrength, 1.0f);

        if (totalStrength > 0.001f) {
            shaderRenderer.setUniform("Strength", totalStrength);
            // Seconds since this class was loaded, which the shader receives as its time input.
            shaderRenderer.setUniform("EffectTime", (float) (Util.m_137550_() - EPOCH) / 1000.0f);
            shaderRenderer.renderToScreen();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        
        // Aging is frozen while paused, matching the render handler, which also skips drawing
        // then.
        if (Minecraft.m_91087_().m_91104_()) return;

        Iterator<ActiveDistortion> iterator = activeDistortions.iterator();
        while (iterator.hasNext()) {
            ActiveDistortion distortion = iterator.next();
            distortion.ticks++;
            // An entry survives until ticks exceeds the sum of its three phases, e.g. 5+10+5 ticks
            // is removed on the 21st tick.
            if (distortion.ticks > distortion.totalDuration()) {
                iterator.remove();
            }
        }
    }

    public static void trigger(Vec3 position, float radius, float intensity, int fadeInDuration, int peakDuration, int fadeOutDuration, boolean distanceFalloff) {
        activeDistortions.add(new ActiveDistortion(position, radius, intensity, fadeInDuration, peakDuration, fadeOutDuration, distanceFalloff));
    }

    public static void clear() {
        activeDistortions.clear();
    }

    private static class ActiveDistortion {
        final Vec3 position;
        final float radius;
        final float intensity;
        final int fadeInDuration;
        final int peakDuration;
        final int fadeOutDuration;
        final boolean distanceFalloff;
        int ticks = 0;

        ActiveDistortion(Vec3 position, float radius, float intensity, int fadeIn, int peak, int fadeOut, boolean distanceFalloff) {
            this.position = position;
            this.radius = radius;
            this.intensity = intensity;
            this.fadeInDuration = fadeIn;
            this.peakDuration = peak;
            this.fadeOutDuration = fadeOut;
            this.distanceFalloff = distanceFalloff;
        }

        int totalDuration() {
            return fadeInDuration + peakDuration + fadeOutDuration;
        }

        float strength(Player player, float partialTicks) {
            double distance = this.position.m_82554_(player.m_20299_(partialTicks));
            // Positions beyond the radius get no effect at all, whatever the phase.
            if (distance > this.radius) return 0.0f;

            float baseIntensity = this.intensity;
            
            // Weaken the effect linearly towards the edge of the radius.
            if (this.distanceFalloff) {
                // e.g. radius 10 and distance 4 keep 60% of intensity; at the radius itself the
                // factor is 0.
                baseIntensity *= (float) Math.max(0.0, 1.0 - (distance / this.radius));
            }

            // Age includes partialTicks so strength changes smoothly between ticks.
            float currentAge = this.ticks + partialTicks;
            if (currentAge < this.fadeInDuration) {
                 // e.g. fade-in 8 at age 2 gives a quarter of baseIntensity.
                 return (this.fadeInDuration == 0) ? baseIntensity : baseIntensity * (currentAge / (float)this.fadeInDuration);
            } else if (currentAge < this.fadeInDuration + this.peakDuration) {
                 return baseIntensity;
            } else if (currentAge < this.fadeInDuration + this.peakDuration + this.fadeOutDuration) {
                 if (this.fadeOutDuration == 0) return 0.0f;
                 float fadeOutAge = currentAge - (this.fadeInDuration + this.peakDuration);
                 // e.g. fade-out 20 with fadeOutAge 15 leaves 25% of baseIntensity.
                 return baseIntensity * (1.0f - (fadeOutAge / this.fadeOutDuration));
            }
            
            return 0.0f;
        }
    }
    
    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // Closing the existing renderer first lets a repeat call replace it rather than keep two.
        if (shaderRenderer != null) {
            shaderRenderer.close();
        }

        // Build the DirectPostShaderRenderer for the water distortion shader
        shaderRenderer = new DirectPostShaderRenderer(
                ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/water_distortion.json")
        );

        shaderRenderer.initialize(resourceManager);
    }

    public static void close() {
        if (shaderRenderer != null) {
            shaderRenderer.close();
            // Nulling the field after closing stops onRenderLevel from drawing until
            // initializeShader runs again.
            shaderRenderer = null;
        }
    }
}
