package com.ralberex.traveloptics.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * SpectralBlinkOverlay - GUI overlay for the Spectral Blink teleportation effect.
 * 
 * Displays 13 screen-filling frames spread evenly over the animation duration.
 * 
 * Animation: Plays over variable duration (configured via setAnimationDuration).
 */
@OnlyIn(Dist.CLIENT)
public class SpectralBlinkOverlay {

    private static final int TOTAL_FRAMES = 13;
    /**
     * This field is mutable despite its constant-style name. It is read on every render, so
     * changing it mid-animation shifts the current frame and the end time.
     */
    private static long ANIMATION_DURATION = 500L;  // Default: 500ms
    
    // Pre-load all frame textures
    private static final ResourceLocation[] FRAME_TEXTURES = new ResourceLocation[TOTAL_FRAMES];
    static {
        for (int i = 0; i < TOTAL_FRAMES; i++) {
            // Frames are named: spectral_blink_overlay_01.png through spectral_blink_overlay_13.png
            String frameName = String.format("spectral_blink_overlay_%02d", i + 1);
            FRAME_TEXTURES[i] = new ResourceLocation(
                "traveloptics",
                "textures/gui/spectral_blink_teleport/" + frameName + ".png"
            );
        }
    }
    
    // Animation state
    private static boolean isActive = false;
    private static long effectStartTime = 0L;
    
    /**
     * Render the spectral blink overlay.
     * 
     * @param graphics The GUI graphics renderer
     * @param player The player
     * @param screenWidth Screen width
     * @param screenHeight Screen height
     */
    public static void renderOverlay(GuiGraphics graphics, Player player, int screenWidth, int screenHeight) {
        if (!isActive || player == null) {
            return;
        }
        
        // Calculate elapsed time
        long elapsed = System.currentTimeMillis() - effectStartTime;
        
        // If animation duration has passed, deactivate
        if (elapsed >= ANIMATION_DURATION) {
            isActive = false;
            return;
        }
        
        // Calculate which frame to display based on elapsed time and animation duration
        // This ensures the animation completes within the configured duration
        float progress = (float) elapsed / (float) ANIMATION_DURATION;
        // Frames are spread evenly over whatever duration is set. With 500 ms and elapsed 260,
        // progress is 0.52 and 0.52 × 13 = 6.76, so frame 6 shows. The min keeps the index at 12
        // or below.
        int currentFrame = Math.min((int) (progress * TOTAL_FRAMES), TOTAL_FRAMES - 1);
        
        // Render the current frame filling the entire screen
        renderFrame(graphics, currentFrame, screenWidth, screenHeight);
    }
    
    /**
     * Render a single frame of the overlay.
     * The texture fills the entire screen at full opacity.
     */
    private static void renderFrame(GuiGraphics graphics, int frameIndex, int screenWidth, int screenHeight) {
        // The shader colour is reset to opaque white so that tint left by earlier HUD drawing does
        // not carry into the frames.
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
     * Trigger the Spectral Blink effect.
     */
    public static void triggerEffect() {
        // Calling this again while active restarts from the first frame, using the duration
        // current at render time.
        isActive = true;
        effectStartTime = System.currentTimeMillis();
    }
    
    /**
     * Set the animation duration.
     * 
     * @param durationMs Duration in milliseconds
     */
    public static void setAnimationDuration(long durationMs) {
        // The 50 ms floor keeps the duration positive, so the progress division above always has a
        // non-zero divisor.
        ANIMATION_DURATION = Math.max(50L, durationMs);  // Minimum 50ms
    }
    
    /**
     * Get the current animation duration.
     * 
     * @return Duration in milliseconds
     */
    public static long getAnimationDuration() {
        return ANIMATION_DURATION;
    }
    
    /**
     * Check if the effect is currently active.
     */
    public static boolean isEffectActive() {
        return isActive;
    }
    
    /**
     * Stop the effect.
     */
    public static void stopEffect() {
        // This hides the overlay at once. effectStartTime is left as is, and the next trigger
        // overwrites it.
        isActive = false;
    }
}
