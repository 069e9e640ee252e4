/*
 * Drives a full-screen post-process effect, with a flicker control, from any number of positioned,
 * timed sources. trigger adds a source to one shared static list; each unpaused client tick ages
 * every source and removes it once its fade-in, peak and fade-out have elapsed. Each frame after
 * the level renders, every source is scored against the player's interpolated position, and the
 * highest score, capped at 1, is drawn together with that source's flicker value. initializeShader
 * must set the renderer before anything draws. No config flag is checked here.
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ElectricalGlitchHandler {
    private static final long EPOCH = Util.m_137550_();
    /**
     * Sources in trigger order; removed only by the tick handler or clear.
     */
    private static final List<ActiveGlitch> activeGlitches = new ArrayList<>();
    private static DirectPostShaderRenderer shaderRenderer;

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || shaderRenderer == null) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.m_91104_() || activeGlitches.isEmpty()) {
            return;
        }

        // The strongest active glitch wins and supplies its flicker intensity
        float delta = event.getPartialTick();
        float totalGlitch = 0f;
        // Taken only from the winning source, so a weak source with high flicker cannot override a
        // stronger one.
        float maxFlicker = 0f;
        for (ActiveGlitch glitch : activeGlitches) {
            float strength = glitch.strength(player, delta);
            // The strict comparison keeps the earlier source on ties; when every score is 0 the
            // flicker stays 0, but nothing is drawn in that case.
            if (strength > totalGlitch) {
                totalGlitch = strength;
                maxFlicker = glitch.flickerIntensity;
            }
        }
        // The cap applies after the flicker value has been chosen, so the flicker still comes from
        // the source that scored highest before capping.
        totalGlitch = Math.min(totalGlitch, 1.0f);

        if (totalGlitch > 0.001f) {
            shaderRenderer.setUniform("Strength", totalGlitch);
            // Seconds since class load, giving the shader a steadily increasing time value.
            shaderRenderer.setUniform("EffectTime", (Util.m_137550_() - EPOCH) / 1000.0f);
            shaderRenderer.setUniform("FlickerIntensity", maxFlicker);
            shaderRenderer.renderToScreen();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (Minecraft.m_91087_().m_91104_()) return;

        // Iterator removal lets expired sources drop out during the loop without a
        // ConcurrentModificationException.
        Iterator<ActiveGlitch> iterator = activeGlitches.iterator();
        while (iterator.hasNext()) {
            ActiveGlitch glitch = iterator.next();
            glitch.ticks++;
            // A source stays one tick past its total. Example: durations 4/8/4 total 16, so it is
            // removed when ticks reaches 17, by which point strength already returns 0.
            if (glitch.ticks > glitch.totalDuration()) {
                iterator.remove();
            }
        }
    }

    /**
     * Durations are in client ticks and radius is in world units; only flickerIntensity is
     * clamped, inside the constructor.
     */
    public static void trigger(Vec3 position, float radius, float intensity, int fadeInDuration,
            int peakDuration, int fadeOutDuration, boolean distanceFalloff, float flickerIntensity) {
        activeGlitches.add(new ActiveGlitch(position, radius, intensity, fadeInDuration, peakDuration,
                fadeOutDuration, distanceFalloff, flickerIntensity));
    }

    public static void clear() {
        activeGlitches.clear();
    }

    private static class ActiveGlitch {
        final Vec3 position;
        final float radius;
        final float intensity;
        final int fadeInDuration;
        final int peakDuration;
        final int fadeOutDuration;
        final boolean distanceFalloff;
        final float flickerIntensity;
        /**
         * Advanced only by onClientTick; strength adds the partial tick for smooth fades.
         */
        int ticks = 0;

        ActiveGlitch(Vec3 position, float radius, float intensity, int fadeInDuration, int peakDuration,
                int fadeOutDuration, boolean distanceFalloff, float flickerIntensity) {
            this.position = position;
            this.radius = radius;
            this.intensity = intensity;
            this.fadeInDuration = fadeInDuration;
            this.peakDuration = peakDuration;
            this.fadeOutDuration = fadeOutDuration;
            this.distanceFalloff = distanceFalloff;
            // Clamped to 0–1. Example: 1.5 becomes 1.0 and −0.2 becomes 0.0 before it can reach
            // the shader.
            this.flickerIntensity = Mth.m_14036_(flickerIntensity, 0.0f, 1.0f);
        }

        int totalDuration() {
            return fadeInDuration + peakDuration + fadeOutDuration;
        }

        float strength(Player player, float delta) {
            // Measured from the source to a player position interpolated by delta, so the score
            // updates every frame as the player moves.
            double distance = position.m_82554_(player.m_20299_(delta));
            if (distance > radius) {
                return 0f;
            }
            float baseIntensity = intensity;
            if (distanceFalloff) {
                // Example: radius 8 at distance 6 gives a factor of 1 − 0.75 = 0.25.
                baseIntensity *= (float) Math.max(0.0, 1.0 - distance / radius);
            }
            // Linear fade in, hold at peak, linear fade out
            float ticksElapsed = ticks + delta;
            if (ticksElapsed < fadeInDuration) {
                // Example: fadeIn 4 at ticksElapsed 1 gives 0.25 × baseIntensity.
                return fadeInDuration == 0 ? baseIntensity : baseIntensity * (ticksElapsed / fadeInDuration);
            }
            if (ticksElapsed < fadeInDuration + peakDuration) {
                return baseIntensity;
            }
            if (ticksElapsed < fadeInDuration + peakDuration + fadeOutDuration) {
                if (fadeOutDuration == 0) {
                    return 0f;
                }
                float timeInFadeOut = ticksElapsed - (fadeInDuration + peakDuration);
                // Example: fadeIn 4, peak 8, fadeOut 4 at ticksElapsed 15 gives timeInFadeOut 3
                // and 0.25 × baseIntensity.
                return baseIntensity * (1f - (timeInFadeOut / fadeOutDuration));
            }
            return 0f;
        }
    }

    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // Closes any previous renderer before replacing it, so reloading resources does not leave
        // the old one open.
        if (shaderRenderer != null) {
            shaderRenderer.close();
        }
        shaderRenderer = new DirectPostShaderRenderer(
                ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/electrical_glitch.json"));
        shaderRenderer.initialize(resourceManager);
    }

    /**
     * Leaves the source list untouched; sources keep aging, but nothing draws until
     * initializeShader runs again.
     */
    public static void close() {
        if (shaderRenderer != null) {
            shaderRenderer.close();
            shaderRenderer = null;
        }
    }
}
