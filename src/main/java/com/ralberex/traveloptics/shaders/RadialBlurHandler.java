/*
 * Keeps a client-side list of timed radial blur effects, each tied to a world position, and each
 * frame draws one full-screen post pass driven by the strongest of them. trigger adds entries.
 * onClientTick ages each entry once per unpaused client tick and drops it after its fade-in, peak
 * and fade-out ticks have passed. onRenderLevel, at the AFTER_LEVEL stage, scores every entry
 * against the player and passes the strongest value and that entry's wave settings to the shader.
 * initializeShader must run before anything is drawn, and close sets the renderer back to null,
 * which stops all drawing.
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
 * A general-purpose, area-based radial blur effect handler.
 *
 * Renders through DirectPostShaderRenderer and takes low-level, primitive
 * animation parameters.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class RadialBlurHandler {

    // --- State Management ---
    private static final long EPOCH = Util.m_137550_();
    /**
     * Entries are added by trigger, aged and pruned by onClientTick and read by onRenderLevel;
     * clear empties it at once, ending every effect mid-fade.
     */
    private static final List<ActiveBlur> activeBlurs = new ArrayList<>();
    /**
     * Null until initializeShader runs and again after close; onRenderLevel returns early while it
     * is null.
     */
    private static DirectPostShaderRenderer shaderRenderer;
    
    // --- State for dynamic parameters ---
    private static float currentWaveSpeed = 0.4f;
    /**
     * Last wave settings sent to the shader; they are only overwritten when some entry has
     * positive strength, so otherwise they keep the previous dominant entry's values.
     */
    private static float currentWaveCount = 3.0f;

    // --- Event Handlers ---

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Skipping every other stage keeps the pass to the point after the level has been drawn.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || shaderRenderer == null) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // No player or a paused game draws nothing, matching onClientTick, which also stops aging
        // entries while paused.
        if (player == null || mc.m_91104_()) return;

        float partialTicks = event.getPartialTick();
        
        ActiveBlur dominantBlur = null;
        float maxStrength = 0.0f;

        // Find the most powerful active blur effect affecting the player.
        for (ActiveBlur blur : activeBlurs) {
            float strength = blur.strength(player, partialTicks);
            // Comparing strictly from 0 means zero-strength entries never become dominant, and on
            // a tie the earlier-triggered entry wins.
            if (strength > maxStrength) {
                maxStrength = strength;
                dominantBlur = blur;
            }
        }

        // Intensity passed to trigger can exceed 1, e.g. intensity 2.5 at its peak is capped to
        // 1.0 here.
        float finalStrength = Math.min(maxStrength, 1.0f);
        
        // Take the wave parameters from the dominant effect.
        if (dominantBlur != null) {
            currentWaveSpeed = dominantBlur.waveSpeed;
            currentWaveCount = dominantBlur.waveCount;
        }

        // Below this threshold no pass is drawn at all, so faded-out or out-of-range effects add
        // no rendering work.
        if (finalStrength > 0.001f) {
            // Feed data to the shader pass
            shaderRenderer.setUniform("Strength", finalStrength);
            // Seconds since this class was loaded, e.g. 12345 ms elapsed gives 12.345.
            shaderRenderer.setUniform("EffectTime", (float) (Util.m_137550_() - EPOCH) / 1000.0f);
            shaderRenderer.setUniform("CenterRadius", 0.3f);
            shaderRenderer.setUniform("WaveSpeed", currentWaveSpeed);
            shaderRenderer.setUniform("WaveCount", currentWaveCount);
            
            shaderRenderer.renderToScreen();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START || Minecraft.m_91087_().m_91104_()) return;

        Iterator<ActiveBlur> iterator = activeBlurs.iterator();
        while (iterator.hasNext()) {
            ActiveBlur blur = iterator.next();
            blur.ticks++;
            // Removal waits until ticks exceeds the total, e.g. with 10+20+10 ticks the entry is
            // dropped on its 41st tick; strength already returns 0 from age 40.
            if (blur.ticks > blur.totalDuration()) {
                iterator.remove();
            }
        }
    }

    // --- Public API ---

    public static void trigger(Vec3 position, float radius, float intensity, int fadeInDuration, int peakDuration, int fadeOutDuration, boolean distanceFalloff, float waveSpeed, float waveCount) {
        activeBlurs.add(new ActiveBlur(position, radius, intensity, fadeInDuration, peakDuration, fadeOutDuration, distanceFalloff, waveSpeed, waveCount));
    }

    public static void trigger(Vec3 position, float radius, float intensity, int fadeInDuration, int peakDuration, int fadeOutDuration, boolean distanceFalloff) {
        // Uses wave speed 2.5 and wave count 3.0 when the caller gives none.
        trigger(position, radius, intensity, fadeInDuration, peakDuration, fadeOutDuration, distanceFalloff, 2.5f, 3.0f);
    }

    public static void clear() {
        activeBlurs.clear();
    }
    
    // --- Internal Data Structure ---

    private static class ActiveBlur {
        final Vec3 position;
        final float radius, intensity;
        final int fadeInDuration, peakDuration, fadeOutDuration;
        final boolean distanceFalloff;
        final float waveSpeed, waveCount;
        int ticks = 0;

        ActiveBlur(Vec3 position, float radius, float intensity, int fadeIn, int peak, int fadeOut, boolean falloff, float waveSpeed, float waveCount) {
            this.position = position;
            this.radius = radius;
            this.intensity = intensity;
            this.fadeInDuration = fadeIn;
            this.peakDuration = peak;
            this.fadeOutDuration = fadeOut;
            this.distanceFalloff = falloff;
            this.waveSpeed = waveSpeed;
            this.waveCount = waveCount;
        }
        
        int totalDuration() { return fadeInDuration + peakDuration + fadeOutDuration; }

        /**
         * Zero outside the radius; otherwise intensity, optionally scaled down with distance, then
         * shaped by a linear ramp up, a hold and a linear ramp down over the entry's age in ticks.
         */
        float strength(Player player, float partialTicks) {
            double distance = this.position.m_82554_(player.m_20299_(partialTicks));
            if (distance > this.radius) return 0.0f;
            float baseIntensity = this.intensity;
            if (this.distanceFalloff) {
                // Linear falloff, e.g. radius 8 and distance 2 give factor 1 - 0.25 = 0.75, and a
                // distance equal to the radius gives 0.
                baseIntensity *= (float) Math.max(0.0, 1.0 - (distance / this.radius));
            }
            // Adding partialTicks smooths the ramps between ticks, e.g. ticks 4 and partialTicks
            // 0.5 in a 10-tick fade-in give 45% of baseIntensity.
            float currentAge = this.ticks + partialTicks;
            if (currentAge < this.fadeInDuration) {
                return (this.fadeInDuration == 0) ? baseIntensity : baseIntensity * (currentAge / this.fadeInDuration);
            } else if (currentAge < this.fadeInDuration + this.peakDuration) {
                return baseIntensity;
            } else if (currentAge < this.fadeInDuration + this.peakDuration + this.fadeOutDuration) {
                if (this.fadeOutDuration == 0) return 0.0f;
                float fadeOutAge = currentAge - (this.fadeInDuration + this.peakDuration);
                // e.g. fadeIn 10, peak 20, fadeOut 10 at age 35: fadeOutAge is 5, so half of
                // baseIntensity.
                return baseIntensity * (1.0f - (fadeOutAge / this.fadeOutDuration));
            }
            return 0.0f;
        }
    }

    // --- Lifecycle Methods ---

    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // Closing the existing renderer first lets this be called again, replacing the old
        // instance rather than keeping two.
        if (shaderRenderer != null) {
            shaderRenderer.close();
        }

        // Create the shader renderer instance pointing to the radial blur post-effect JSON.
        shaderRenderer = new DirectPostShaderRenderer(
                ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/radial_blur.json")
        );

        shaderRenderer.initialize(resourceManager);
    }
    
    public static void close() {
        if (shaderRenderer != null) {
            // Nulling the field after closing makes onRenderLevel skip drawing until
            // initializeShader runs again.
            shaderRenderer.close();
            shaderRenderer = null;
        }
    }
}
