/*
 * Tracks timed world-space heat-haze sources and turns them into one strength value for a post
 * shader. trigger adds a source with fade-in, peak and fade-out lengths in ticks. The START-phase
 * client tick advances each source and removes it once its total length has passed. At AFTER_LEVEL
 * the strongest source affecting the player sets the Strength uniform, capped at 1, together with
 * a running EffectTime. Overlapping sources never add up; only the maximum counts.
 * initializeShader must run first, and close turns rendering off.
 */
package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.api.client.shader.DirectPostShaderRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
 * Applies a full-screen heat-haze post effect after the level is rendered while the player is within
 * range of an active world-space haze source.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class HeatHazeHandler {

    /**
     * Fixed at class load so EffectTime stays a small seconds count that a float can hold
     * precisely.
     */
    private static final long EPOCH = net.minecraft.Util.m_137550_();
    private static final List<ActiveHaze> activeHazes = new ArrayList<>();
    private static DirectPostShaderRenderer shaderRenderer;

    private static class ActiveHaze {
        final Vec3 position;
        final float radius;
        final float intensity;
        final int fadeInDuration;
        final int peakDuration;
        final int fadeOutDuration;
        final boolean distanceFalloff;
        /**
         * Whole client ticks since the trigger; the partial tick is added when strength is
         * computed.
         */
        int ticks = 0;

        ActiveHaze(Vec3 position, float radius, float intensity, int fadeInDuration, int peakDuration, int fadeOutDuration, boolean distanceFalloff) {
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

        /**
         * Combines a distance factor and a timeline factor. Outside the radius the result is 0.
         * With falloff, a player 3 blocks from a 4-block source gets 0.25 of the intensity. The
         * timeline then scales that value.
         */
        float strength(Player player, float delta) {
            double distance = position.m_82554_(player.m_20299_(delta));
            if (distance > radius) return 0.0f;

            float baseIntensity = intensity;
            if (distanceFalloff) {
                baseIntensity *= (float) Math.max(0.0, 1.0 - (distance / radius));
            }

            float ticksElapsed = ticks + delta;
            if (ticksElapsed < fadeInDuration) {
                // Linear fade-in: 2.5 ticks into a 10-tick fade-in gives 0.25 of the base
                // intensity.
                return fadeInDuration == 0 ? baseIntensity : baseIntensity * (ticksElapsed / fadeInDuration);
            }
            if (ticksElapsed < fadeInDuration + peakDuration) {
                return baseIntensity;
            }
            if (ticksElapsed < fadeInDuration + peakDuration + fadeOutDuration) {
                if (fadeOutDuration == 0) return 0.0f;
                float timeInFadeOut = ticksElapsed - (fadeInDuration + peakDuration);
                // Linear fade-out: 5 ticks into a 20-tick fade-out leaves 0.75 of the base
                // intensity.
                return baseIntensity * (1.0f - (timeInFadeOut / fadeOutDuration));
            }
            // Covers the one tick between the end of the timeline and removal in onClientTick.
            return 0.0f;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        if (shaderRenderer == null) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.m_91104_() || activeHazes.isEmpty()) return;

        float delta = event.getPartialTick();
        float totalHaze = 0.0f;
        for (ActiveHaze haze : activeHazes) {
            // Takes the maximum, not the sum, so standing inside several hazes looks like the
            // strongest one alone.
            totalHaze = Math.max(totalHaze, haze.strength(player, delta));
        }
        // Capped because intensity values above 1 are allowed at trigger time.
        totalHaze = Math.min(totalHaze, 1.0f);
        // Skips the full-screen pass when the haze would be too faint to see.
        if (totalHaze <= 0.001f) return;

        shaderRenderer.setUniform("Strength", totalHaze);
        shaderRenderer.setUniform("EffectTime", (net.minecraft.Util.m_137550_() - EPOCH) / 1000.0f);
        shaderRenderer.renderToScreen();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Advances only in the START phase and not while paused, so the fades freeze with the
        // game.
        if (event.phase != TickEvent.Phase.START || Minecraft.m_91087_().m_91104_()) return;

        Iterator<ActiveHaze> iterator = activeHazes.iterator();
        while (iterator.hasNext()) {
            ActiveHaze haze = iterator.next();
            haze.ticks++;
            // Removed once ticks passes the total, e.g. 5+10+5 lasts until the 21st tick.
            if (haze.ticks > haze.totalDuration()) iterator.remove();
        }
    }

    public static void trigger(Vec3 position, float radius, float intensity, int fadeInDuration, int peakDuration, int fadeOutDuration, boolean distanceFalloff) {
        activeHazes.add(new ActiveHaze(position, radius, intensity, fadeInDuration, peakDuration, fadeOutDuration, distanceFalloff));
    }

    public static void clear() {
        activeHazes.clear();
    }

    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // Releases the old renderer before replacing it, so calling this again on reload doesn't
        // leave the old one open.
        if (shaderRenderer != null) shaderRenderer.close();
        shaderRenderer = new DirectPostShaderRenderer(ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/heat_haze.json"));
        shaderRenderer.initialize(resourceManager);
    }

    public static void close() {
        if (shaderRenderer != null) {
            shaderRenderer.close();
            shaderRenderer = null;
        }
    }
}
