/*
 * Plays a list of impact frames as a full-screen post pass, showing one frame per client tick.
 * trigger stores the list and rewinds the index. Each START-phase, unpaused client tick advances
 * the index and clears the sequence once the index reaches the list size. The AFTER_LEVEL pass
 * runs at lowest priority and pushes the current frame's values as uniforms. Only one sequence
 * exists at a time: a new trigger replaces a running one rather than queueing behind it.
 */
package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.api.client.shader.DirectPostShaderRenderer;
import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.network.ImpactFramePacket;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Holds one per-tick impact-frame sequence and applies it as a full-screen post-processing pass.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ImpactFrameHandler {

    private static DirectPostShaderRenderer shaderRenderer;
    /**
     * Null means no sequence is playing; otherwise ticks is the index of the frame drawn this
     * tick.
     */
    private static List<ImpactFramePacket.Frame> frames;
    private static int ticks = 0;

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The config toggle only suppresses drawing; onClientTick still advances and ends the
        // sequence while it is off.
        if (!ClientConfig.enableImpactFrame.get()) return;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        if (shaderRenderer == null || frames == null) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.m_91104_()) return;

        // The index is in range because trigger never stores an empty list and onClientTick clears
        // the sequence as soon as ticks reaches the size.
        ImpactFramePacket.Frame frame = frames.get(ticks);
        shaderRenderer.setUniform("Threshold", frame.threshold());
        shaderRenderer.setUniform("ThresholdLerp", frame.softness());
        shaderRenderer.setUniform("ColorBleed", frame.colorBleed());
        shaderRenderer.setUniform("Aberration", frame.aberration());
        shaderRenderer.setUniform("Streak", frame.streak());
        shaderRenderer.setUniform("EffectMix", frame.effectMix());
        setColor("Highlight", frame.highlight());
        setColor("Shadow", frame.shadow());
        shaderRenderer.renderToScreen();
    }

    /**
     * Splits a packed 0xRRGGBB int into three 0..1 uniforms; e.g. 0xFF8000 gives R 1.0, G about
     * 0.502, B 0.0. Bits above the low 24 are ignored.
     */
    private static void setColor(String prefix, int rgb) {
        shaderRenderer.setUniform(prefix + "R", ((rgb >> 16) & 0xFF) / 255.0f);
        shaderRenderer.setUniform(prefix + "G", ((rgb >> 8) & 0xFF) / 255.0f);
        shaderRenderer.setUniform(prefix + "B", (rgb & 0xFF) / 255.0f);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START || Minecraft.m_91087_().m_91104_()) return;
        if (frames == null) return;

        // With 3 frames, indices 0, 1 and 2 are each shown for one tick; the increment to 3 then
        // clears the sequence.
        if (++ticks >= frames.size()) clear();
    }

    public static void trigger(List<ImpactFramePacket.Frame> sequence) {
        // An empty sequence stops any running one instead of being stored, which keeps
        // frames.get(ticks) from failing.
        if (sequence.isEmpty()) {
            clear();
            return;
        }

        frames = sequence;
        ticks = 0;
    }

    public static void clear() {
        frames = null;
        ticks = 0;
    }

    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // Closes the previous renderer before replacing it, so reinitializing on a reload doesn't
        // keep the old one open.
        if (shaderRenderer != null) shaderRenderer.close();
        shaderRenderer = new DirectPostShaderRenderer(ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/impact_frame.json"));
        shaderRenderer.initialize(resourceManager);
    }

    public static void close() {
        if (shaderRenderer != null) {
            // Clearing the field makes onRenderLevel skip drawing until initializeShader runs
            // again.
            shaderRenderer.close();
            shaderRenderer = null;
        }
    }
}
