package com.ralberex.traveloptics.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * SpectralBlinkActivationOverlay - GUI overlay for the Spectral Blink activation effect.
 * 
 * Displays 8 screen-filling frames when triggered.
 * 
 * Animation: Plays over 600ms (0.6 seconds).
 */
@OnlyIn(Dist.CLIENT)
public class SpectralBlinkActivationOverlay {

    /**
     * These three values depend on each other: 8 frames × 75 ms = 600 ms. Changing one of them
     * means checking the others.
     */
    private static final int TOTAL_FRAMES = 8;
    private static final long TOTAL_DURATION = 600L;  // 0.6 seconds at 75ms per frame
    private static final long FRAME_DURATION = 75L;  // 75ms per frame (~13.3 FPS)
    
    // Pre-load all frame textures
    private static final ResourceLocation[] FRAME_TEXTURES = new ResourceLocation[TOTAL_FRAMES];
    static {
        for (int i = 0; i < TOTAL_FRAMES; i++) {
            // Frame files are numbered from zero, 00 through 07.
            FRAME_TEXTURES[i] = new ResourceLocation(
                "traveloptics",
                "textures/gui/spectral_blink_activation/" +
                "spectral_activation_frame_" + String.format("%02d", i) + ".png"
            );
        }
    }
    
    // Animation state
    private static boolean isActive = false;
    private static long effectStartTime = 0L;
    
    /**
     * Render the spectral blink activation overlay.
     * 
     * @param graphics The GUI graphics renderer
     * @param player The player
     * @param screenWidth Screen width
     * @param screenHeight Screen height
     */
    public static void renderOverlay(GuiGraphics graphics, Player player, int screenWidth, int screenHeight) {
        // Nothing draws without a player, yet the effect stays active. Its timer keeps running, so
        // it may already have expired by the next call.
        if (!isActive || player == null) {
            return;
        }
        
        // Calculate elapsed time
        long elapsed = System.currentTimeMillis() - effectStartTime;
        
        // If animation duration has passed, deactivate
        if (elapsed >= TOTAL_DURATION) {
            isActive = false;
            return;
        }
        
        // Determine which frame to display based on elapsed time
        int currentFrame = (int) (elapsed / FRAME_DURATION);
        // This clamp keeps the texture index in range if the total duration ever exceeds frames ×
        // frame length.
        currentFrame = Math.min(currentFrame, TOTAL_FRAMES - 1);
        
        // Render the current frame filling the entire screen
        renderFrame(graphics, currentFrame, screenWidth, screenHeight);
    }
    
    /**
     * Render a single frame of the activation effect.
     * The effect fills the entire screen.
     */
    private static void renderFrame(GuiGraphics graphics, int frameIndex, int screenWidth, int screenHeight) {
        // The shader colour is forced to opaque white so that tint left by earlier HUD drawing
        // does not carry into these frames.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // Render the frame filling the entire screen
        graphics.m_280163_(
            FRAME_TEXTURES[frameIndex],
            0, 0,  // Position
            0f, 0f,  // Texture coordinates (0,0 = top-left)
            screenWidth, screenHeight,  // Draw full screen size
            screenWidth, screenHeight  // Texture dimensions (full texture size)
        );
        
        RenderSystem.disableBlend();
    }
    
    /**
     * Trigger the Spectral Blink activation effect.
     */
    public static void triggerEffect() {
        // Triggering while the effect is active restarts it from frame 0.
        isActive = true;
        effectStartTime = System.currentTimeMillis();
    }
    
    /**
     * Check if the overlay is currently active.
     */
    public static boolean isActive() {
        return isActive;
    }
}
