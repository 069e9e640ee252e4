package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.api.client.shader.DirectPostShaderRenderer;
import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.effects.reversal.ReversalComboManager;
import com.ralberex.traveloptics.network.ImpactFramePacket;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles rendering of the parry impact screen effect.
 * The effect starts at peak strength and decays along a cubic curve over {@code EFFECT_DURATION},
 * with a short flash at the start. A parry at max combo stacks also plays an impact frame sequence.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ParryImpactHandler {
    
    /**
     * This is null until initializeShader runs, and null again after close().
     */
    private static DirectPostShaderRenderer shaderRenderer;
    private static float effectStrength = 0.0f;
    private static float effectProgress = 0.0f;
    private static float effectIntensity = 1.0f;
    private static long triggerTime = 0;
    private static final long EFFECT_DURATION = 430; // total effect duration in ms
    private static final long FLASH_DURATION = 120; // duration of the initial flash in ms
    private static final float PEAK_STRENGTH = 0.9f; // strength right after a parry
    /**
     * The null-renderer warning is logged once. The flag is never reset, even after a later
     * initialization.
     */
    private static boolean loggedNullRenderer = false;
    
    /**
     * Renders the parry impact effect before the GUI is drawn.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        if (!ClientConfig.enableParryImpact.get()) {
            return;
        }
        
        if (shaderRenderer == null) {
            if (!loggedNullRenderer) {
                TravelopticsMod.LOGGER.warn("Parry shader renderer is null!");
                loggedNullRenderer = true;
            }
            return;
        }
        
        // 0.001 is the same cutoff updateEffect uses, so strength at or below it counts as off.
        if (effectStrength <= 0.001f) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Strength is not drawn without a player or while paused. Timing uses the wall clock, so
        // the effect keeps aging during a pause.
        if (mc.f_91074_ == null || mc.m_91104_()) {
            return;
        }

        shaderRenderer.setUniform("Strength", effectStrength);
        // The flash is recomputed every frame. Strength and progress only change once per client
        // tick.
        shaderRenderer.setUniform("Flash", calculateFlash());
        shaderRenderer.setUniform("Intensity", effectIntensity);
        shaderRenderer.setUniform("Progress", effectProgress);
        shaderRenderer.renderToScreen();
    }
    
    /**
     * Updates the effect animation at the start of each unpaused client tick.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) {
            return;
        }
        
        updateEffect();
    }
    
    /**
     * Updates effect progress and strength from the time since the trigger.
     */
    private static void updateEffect() {
        // Once strength is at or below 0.001, nothing updates until the next trigger.
        if (effectStrength > 0.001f) {
            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - triggerTime;
            
            // Progress over the full duration
            float progress = Math.min(1.0f, (float) elapsed / EFFECT_DURATION);
            effectProgress = progress;
            
            // Cubic decay: (1 - t)^3
            float fade = 1.0f - progress;
            // For example, at 215 ms the progress is 0.5, so strength is 0.9 × 0.125 = 0.1125.
            effectStrength = PEAK_STRENGTH * fade * fade * fade;

            // Resetting both values makes onRenderGui skip drawing until the next trigger.
            if (progress >= 1.0f) {
                effectStrength = 0.0f;
                effectProgress = 0.0f;
            }
        }
    }

    private static float calculateFlash() {
        long elapsed = System.currentTimeMillis() - triggerTime;
        // The flash is zero after 120 ms, even while the main effect is still decaying.
        if (elapsed > FLASH_DURATION) {
            return 0.0f;
        }

        float progress = elapsed / (float) FLASH_DURATION;
        // The clamp caps the intensity factor to [0.6, 1.4], so the flash peaks at 0.55 × 1.4 =
        // 0.77. For example, at 60 ms with intensity 1.0 the flash is 0.275.
        return (1.0f - progress) * 0.55f * Mth.m_14036_(effectIntensity, 0.6f, 1.4f);
    }
    
    /**
     * Triggers the parry effect.
     * @param stackCount Number of combo stacks (affects intensity)
     * @param isFullCombo Whether the combo is at max stacks
     */
    public static void triggerParryEffect(int stackCount, boolean isFullCombo) {
        effectStrength = PEAK_STRENGTH;
        effectProgress = 0.0f;
        // More stacks = stronger effect
        effectIntensity = 0.65f + (float) stackCount / ReversalComboManager.getMaxStacks();
        // Triggering again during an effect restarts it from peak strength.
        triggerTime = System.currentTimeMillis();
        
        // A max combo also plays the impact frame sequence
        if (isFullCombo) {
            ImpactFrameHandler.trigger(MAX_STACK_FRAMES);
        }
    }
    
    /**
     * Creates the post shader from the given resource manager, closing any previous one.
     */
    public static void initializeShader(ResourceManager resourceManager) throws IOException {
        // The old renderer is closed before it is replaced, so reloading does not leave the
        // previous shader open.
        if (shaderRenderer != null) {
            shaderRenderer.close();
        }
        
        shaderRenderer = new DirectPostShaderRenderer(
            ResourceLocation.fromNamespaceAndPath("traveloptics", "shaders/post/parry_impact.json")
        );
        shaderRenderer.initialize(resourceManager);
    }
    
    /**
     * Releases the shader.
     */
    public static void close() {
        if (shaderRenderer != null) {
            shaderRenderer.close();
            // Clearing the field makes onRenderGui return early until the shader is initialized
            // again.
            shaderRenderer = null;
        }
    }
    
    // Impact frames played on a max-stack parry, in order; colors are grey (0xA6A6A6) and black.
    private static final List<ImpactFramePacket.Frame> MAX_STACK_FRAMES = List.of(
            ImpactFramePacket.Frame.of(0xA6A6A6, 0x000000).threshold(0.8F).effectMix(0.45F),
            ImpactFramePacket.Frame.of(0xA6A6A6, 0x000000).threshold(0.74F).effectMix(0.75F),
            ImpactFramePacket.Frame.of(0xA6A6A6, 0x000000).threshold(0.68F).softness(0.0F),
            ImpactFramePacket.Frame.of(0xA6A6A6, 0x000000).threshold(0.68F).softness(0.0F).aberration(0.1F),
            ImpactFramePacket.Frame.of(0xA6A6A6, 0x000000).threshold(0.68F).softness(0.0F).aberration(0.2F),
            // Inverted colors with growing streaks
            ImpactFramePacket.Frame.of(0x000000, 0xA6A6A6).threshold(0.5F).softness(0.0F).streak(0.06F),
            ImpactFramePacket.Frame.of(0x000000, 0xA6A6A6).threshold(0.5F).softness(0.0F).streak(0.14F),
            ImpactFramePacket.Frame.of(0x000000, 0xA6A6A6).threshold(0.5F).softness(0.0F).streak(0.22F),
            ImpactFramePacket.Frame.of(0xA6A6A6, 0x000000).threshold(0.26F).softness(0.0F).streak(0.34F),
            ImpactFramePacket.Frame.of(0xA6A6A6, 0x000000).threshold(0.2F).streak(0.14F)
    );
}
