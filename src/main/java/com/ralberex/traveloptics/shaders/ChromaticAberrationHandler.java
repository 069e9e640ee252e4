/*
 * Drives one screen-wide post-process effect from any number of positioned, timed sources. trigger
 * adds a source; onClientTick ages every source by one tick and drops it once past its fade-in,
 * peak and fade-out; onRenderLevel scores each source against the player's interpolated position,
 * keeps the largest score, caps it at 1 and draws the shader. Sources live in one static list
 * shared by these methods and emptied by clear. initializeShader must have set the renderer before
 * anything draws.
 */
package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.api.client.shader.DirectPostShaderRenderer;
import com.ralberex.traveloptics.config.ClientConfig;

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

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ChromaticAberrationHandler {
    private static final long EPOCH = Util.m_137550_();
    /**
     * Sources in trigger order; removed only by the tick handler or clear.
     */
    private static final List<ActiveAberration> activeAberrations = new ArrayList<>();
    private static DirectPostShaderRenderer shaderRenderer;

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The config flag gates only drawing; onClientTick still ages and expires sources while
        // the effect is disabled.
        if (!ClientConfig.enableChromaticAberration.get()) {
            return;
        }

        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || shaderRenderer == null) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.m_91104_() || activeAberrations.isEmpty()) {
            return;
        }

        // The strongest active aberration wins
        float delta = event.getPartialTick();
        float totalAberration = 0f;
        for (ActiveAberration aberration : activeAberrations) {
            // Taking the maximum rather than a sum means overlapping sources never stack past the
            // strongest one.
            totalAberration = Math.max(totalAberration, aberration.strength(player, delta));
        }
        totalAberration = Math.min(totalAberration, 1.0f);
        if (totalAberration > 0.001f) {
            shaderRenderer.setUniform("Strength", totalAberration);
            // Seconds since class load, giving the shader a steadily increasing time value.
            shaderRenderer.setUniform("EffectTime", (Util.m_137550_() - EPOCH) / 1000.0f);
            shaderRenderer.renderToScreen();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (Minecraft.m_91087_().m_91104_()) return;

        // An explicit iterator lets expired sources be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<ActiveAberration> iterator = activeAberrations.iterator();
        while (iterator.hasNext()) {
            ActiveAberration aberration = iterator.next();
            aberration.ticks++;
            // Removal needs ticks to exceed the total. Example: durations 5/10/5 total 20, so the
            // source is dropped on the tick that brings ticks to 21.
            if (aberration.ticks > aberration.totalDuration()) {
                iterator.remove();
            }
        }
    }

    /**
     * Durations are in client ticks and radius is in world units; none of the arguments are
     * validated.
     */
    public static void trigger(Vec3 position, float radius, float intensity, int fadeInDuration,
            int peakDuration, int fadeOutDuration, boolean distanceFalloff) {
        activeAberrations.add(new ActiveAberration(position, radius, intensity,
                fadeInDuration, peakDuration, fadeOutDuration, distanceFalloff));
    }

    public static void clear() {
        activeAberrations.clear();
    }

    private static class ActiveAberration {
        final Vec3 position;
        final float radius;
        final float intensity;
        final int fadeInDuration;
        final int peakDuration;
        final int fadeOutDuration;
        final boolean distanceFalloff;
        /**
         * Advanced only by onClientTick; strength adds the partial tick so fades move smoothly
         * between ticks.
         */
        int ticks = 0;

        ActiveAberration(Vec3 position, float radius, float intensity,
                         int fadeInDuration, int peakDuration, int fadeOutDuration,
                         boolean distanceFalloff) {
            this.position = position;
            this.radius = radius;
            this.intensity = intensity;
            this.fadeInDuration = fadeInDuration;
            this.peakDuration = peakDuration;
            this.fadeOutDuration = fadeOutDuration;
            this.distanceFalloff = distanceFalloff;
        }

        int totalDuration() {
            return fadeInDuration + peakDuration + fadeOutDuration;
        }

        float strength(Player player, float delta) {
            // Measured from the source to a player position interpolated by delta, so the result
            // changes every frame as the player moves.
            double distance = position.m_82554_(player.m_20299_(delta));
            if (distance > radius) {
                return 0f;
            }

            float baseIntensity = intensity;
            if (distanceFalloff) {
                // Example: radius 10 at distance 4 gives a factor of 1 − 0.4 = 0.6; the max with 0
                // guards against a negative factor.
                baseIntensity *= (float) Math.max(0.0, 1.0 - distance / radius);
            }

            // Linear fade in, hold at peak, linear fade out
            float ticksElapsed = ticks + delta;
            if (ticksElapsed < fadeInDuration) {
                // Example: fadeIn 10 at ticksElapsed 2.5 gives 0.25 × baseIntensity.
                return fadeInDuration == 0 ? baseIntensity
                        : baseIntensity * (ticksElapsed / fadeInDuration);
            }

            if (ticksElapsed < fadeInDuration + peakDuration) {
                return baseIntensity;
            }

            if (ticksElapsed < fadeInDuration + peakDuration + fadeOutDuration) {
                if (fadeOutDuration == 0) {
                    return 0f;
                }
                float timeInFadeOut = ticksElapsed - (fadeInDuration + peakDuration);
                // Example: fadeIn 5, peak 10, fadeOut 20 at ticksElapsed 25 gives timeInFadeOut 10
                // and 0.5 × baseIntensity.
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
                ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/chromatic_aberration.json"));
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
