/*
 * Plays timed full-screen cinematic post effects that are anchored to world positions. trigger
 * queues an entry and stamps it with a rising sequence number. Each START-phase client tick that
 * isn't paused advances every entry's tick counter and drops entries that have run past intro plus
 * peak plus outro. The AFTER_LEVEL pass picks one entry in range of the player, turns its timeline
 * into strength, reveal and fringe uniforms, and draws the shader to the screen. Nothing renders
 * until initializeShader has built the renderer, or after close has cleared it.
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

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class GradientCinematicHandler {

    /**
     * Captured at class load, so EffectTime counts seconds from then rather than from a large
     * absolute millisecond value, which keeps the float small and precise.
     */
    private static final long EPOCH = net.minecraft.Util.m_137550_();
    private static final List<ActiveCinematic> activeCinematics = new ArrayList<>();
    /**
     * Only ever incremented, so a lower sequence always means an earlier trigger; the render pass
     * relies on this to choose one cinematic.
     */
    private static int nextSequence = 0;

    private static class ActiveCinematic {
        final int sequence;
        final Vec3 position;
        final float radius;
        final float intensity;
        final int introDuration;
        final int peakDuration;
        final int outroDuration;
        /**
         * Whole client ticks since the trigger; the render pass adds the partial tick to
         * interpolate smoothly between ticks.
         */
        int ticks = 0;

        ActiveCinematic(int sequence, Vec3 position, float radius, float intensity, int introDuration, int peakDuration, int outroDuration) {
            this.sequence = sequence;
            this.position = position;
            this.radius = radius;
            this.intensity = intensity;
            this.introDuration = introDuration;
            this.peakDuration = peakDuration;
            this.outroDuration = outroDuration;
        }

        /**
         * Length in ticks; onClientTick removes the entry once ticks exceeds this, e.g. 10+20+10
         * is removed on the 41st tick.
         */
        int totalDuration() {
            return introDuration + peakDuration + outroDuration;
        }

        /** Returns {strength, reveal progress, fringe strength} for the current point in the timeline. */
        float[] state(float delta) {
            float ticksElapsed = ticks + delta;
            
            // Intro uses a cubic ease-out, so reveal rises quickly and then slows: halfway through
            // (t=0.5) it is already 1-0.125=0.875.
            if (ticksElapsed < introDuration) {
                float t = introDuration == 0 ? 1.0f : ticksElapsed / introDuration;
                float eased = 1.0f - (1.0f - t) * (1.0f - t) * (1.0f - t);
                return new float[]{intensity * eased, eased, 0.0f};
            } else if (ticksElapsed < introDuration + peakDuration) {
                // Fringe is non-zero only during the peak, where it equals the intensity.
                return new float[]{intensity, 1.0f, intensity};
            } else if (ticksElapsed < introDuration + peakDuration + outroDuration) {
                // Outro mirrors the intro, with reveal = 1 - eased, so it falls fast at first:
                // halfway through, reveal is 0.125.
                float t = outroDuration == 0 ? 1.0f : (ticksElapsed - (introDuration + peakDuration)) / outroDuration;
                float eased = 1.0f - (1.0f - t) * (1.0f - t) * (1.0f - t);
                float revealProgress = 1.0f - eased;
                return new float[]{intensity * revealProgress, revealProgress, 0.0f};
            }
            
            // Reached between the end of the timeline and removal on the next tick; the zero
            // reveal makes the render pass skip drawing.
            return new float[]{0.0f, 0.0f, 0.0f};
        }
    }

    private static DirectPostShaderRenderer shaderRenderer;

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        if (shaderRenderer == null || activeCinematics.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.m_91104_()) return;

        float delta = event.getPartialTick();

        // The earliest-triggered cinematic within range of the player wins.
        ActiveCinematic dominant = null;
        for (ActiveCinematic cinematic : activeCinematics) {
            // Entries whose center is farther than their radius from the player's position at this
            // partial tick are ignored.
            if (cinematic.position.m_82554_(player.m_20299_(delta)) > cinematic.radius) continue;
            // Overlapping cinematics are not blended; the earliest one in range is shown alone
            // until it ends or the player leaves it.
            if (dominant == null || cinematic.sequence < dominant.sequence) {
                dominant = cinematic;
            }
        }
        if (dominant == null) return;

        float[] state = dominant.state(delta);
        // Only strength is capped at 1, because intensity may exceed 1; reveal and fringe already
        // stay within 0..1.
        float currentStrength = Math.min(state[0], 1.0f);
        float currentReveal = state[1];
        float currentFringe = state[2];
        // Skips the draw when the effect is essentially invisible, such as at the very end of the
        // outro.
        if (currentReveal <= 0.001f) return;

        shaderRenderer.setUniform("Strength", currentStrength);
        shaderRenderer.setUniform("EffectTime", (net.minecraft.Util.m_137550_() - EPOCH) / 1000.0f);
        shaderRenderer.setUniform("RevealProgress", currentReveal);
        shaderRenderer.setUniform("FringeStrength", currentFringe);
        shaderRenderer.renderToScreen();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Timelines advance only once per tick, in the START phase and never while paused, so the
        // effect freezes along with the game.
        if (event.phase != TickEvent.Phase.START || Minecraft.m_91087_().m_91104_()) return;

        Iterator<ActiveCinematic> iterator = activeCinematics.iterator();
        while (iterator.hasNext()) {
            ActiveCinematic cinematic = iterator.next();
            cinematic.ticks++;
            if (cinematic.ticks > cinematic.totalDuration()) iterator.remove();
        }
    }

    public static void trigger(Vec3 position, float radius, float intensity, int introDuration, int peakDuration, int outroDuration) {
        activeCinematics.add(new ActiveCinematic(nextSequence++, position, radius, intensity, introDuration, peakDuration, outroDuration));
    }

    public static void clear() {
        activeCinematics.clear();
    }

    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // Closes any previous renderer before building a new one, so calling this again on a
        // resource reload replaces the old renderer instead of keeping it open.
        if (shaderRenderer != null) shaderRenderer.close();
        shaderRenderer = new DirectPostShaderRenderer(ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/gradient_cinematic.json"));
        shaderRenderer.initialize(resourceManager);
    }

    public static void close() {
        if (shaderRenderer != null) {
            // Nulling the field makes onRenderLevel return early until initializeShader runs
            // again.
            shaderRenderer.close();
            shaderRenderer = null;
        }
    }
}
