package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.api.client.ScreenBackdrop;
import com.ralberex.traveloptics.init.TravelopticsShaders;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * The "lunar tide" backdrop: a {@link ScreenBackdrop} that draws the lunar tide core shader, a
 * caustic water field, across a UI rectangle. All shader inputs are set through the chainable
 * setters; {@link #zaevorathUI()} returns the preset used by the zaevorath UI.
 */
@OnlyIn(Dist.CLIENT)
public class LunarTideBackdrop implements ScreenBackdrop {

    /** Wall-clock origin for the shader's animation time. */
    private static final long EPOCH = Util.m_137550_();

    // Fractional center of the caustic field within the drawn rectangle.
    private float centerX = 0.64F;
    private float centerY = 0.3F;

    /**
     * These defaults equal the zaevorathUI preset, so a bare instance looks the same as the
     * preset.
     */
    private float zoom = 1.0F;
    private float pitch = 0.34F;
    private float tideRate = 1.0F;
    private float causticGain = 1.0F;
    private float murk = 1.0F;
    private float exposure = 1.0F;
    private float vignetteStrength = 0.52F;

    /** Multiplier on the animation time. */
    private float timeScale = 1.0F;

    /** Dark scrim strength reported to the screen drawing this backdrop. */
    private float scrim = 0.42F;

    /** Whether this backdrop replaces the surface wash instead of being layered under it. */
    private boolean replacesWash = true;

    /** The zaevorath caustics look. */
    public static LunarTideBackdrop zaevorathUI() {
        // This restates the field defaults explicitly, so the preset keeps this look even if a
        // default is changed. timeScale and the surface wash flag keep their defaults.
        return new LunarTideBackdrop()
                .center(0.64F, 0.30F)
                .zoom(1F)
                .pitch(0.34F)
                .tide(1.0F).caustics(1.0F).murk(1.0F)
                .exposure(1.0F)
                .vignette(0.52F)
                .scrim(0.42F);
    }

    /** Fractional center of the rectangle that the caustics are drawn around. */
    public LunarTideBackdrop center(float x, float y) {
        this.centerX = x;
        this.centerY = y;
        return this;
    }

    /** Sets the shader's {@code Zoom} uniform. */
    public LunarTideBackdrop zoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    /** Sets the shader's {@code Pitch} uniform. */
    public LunarTideBackdrop pitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    /** Sets the shader's {@code TideRate} uniform. */
    public LunarTideBackdrop tide(float tideRate) {
        this.tideRate = tideRate;
        return this;
    }

    /** Sets the shader's {@code CausticGain} uniform. */
    public LunarTideBackdrop caustics(float causticGain) {
        this.causticGain = causticGain;
        return this;
    }

    /** Sets the shader's {@code Murk} uniform. */
    public LunarTideBackdrop murk(float murk) {
        this.murk = murk;
        return this;
    }

    /** Sets the shader's {@code Exposure} uniform. */
    public LunarTideBackdrop exposure(float exposure) {
        this.exposure = exposure;
        return this;
    }

    /** Sets the shader's {@code Vignette} uniform. */
    public LunarTideBackdrop vignette(float vignetteStrength) {
        this.vignetteStrength = vignetteStrength;
        return this;
    }

    /** Multiplier on the animation time: 1 is normal speed, less than 1 slows the field. */
    public LunarTideBackdrop timeScale(float timeScale) {
        this.timeScale = timeScale;
        return this;
    }

    /** Strength of the dark scrim reported by {@link #scrimStrength()}. */
    public LunarTideBackdrop scrim(float scrim) {
        this.scrim = scrim;
        return this;
    }

    /** Keeps the surface wash instead of replacing it with this backdrop. */
    public LunarTideBackdrop keepSurfaceWash() {
        // The wash flag starts true, and this is the only setter for it. No method turns it back
        // on.
        this.replacesWash = false;
        return this;
    }

    @Override
    public float scrimStrength() {
        return this.scrim;
    }

    @Override
    public boolean replacesSurfaceWash() {
        return this.replacesWash;
    }

    @Override
    public void render(GuiGraphics graphics, int contentX, int contentY, int contentWidth, int contentHeight,
                       float intensity) {
        ShaderInstance shader = TravelopticsShaders.getLunarTide();
        // A zero height would make Aspect divide by zero, and zero width, zero height or zero
        // intensity would draw nothing visible.
        if (shader == null || contentWidth <= 0 || contentHeight <= 0 || intensity <= 0F) {
            return; // shader not loaded or nothing to draw
        }

        graphics.m_280262_(); // flush pending GUI draws before drawing with the custom shader

        // Seconds since class load, scaled by the instance's time scale.
        float time = ((Util.m_137550_() - EPOCH) / 1000.0F) * this.timeScale;

        // The uniforms below are written to the instance fetched above. The supplier is what
        // RenderSystem binds for the draw.
        RenderSystem.setShader(TravelopticsShaders::getLunarTide);
        shader.m_173356_("Time").m_5985_(time);
        // For example, a 320 x 180 rectangle gives an Aspect of about 1.778.
        shader.m_173356_("Aspect").m_5985_((float) contentWidth / (float) contentHeight);
        shader.m_173356_("Alpha").m_5985_(intensity);
        shader.m_173356_("Exposure").m_5985_(this.exposure);
        shader.m_173356_("Zoom").m_5985_(this.zoom);
        shader.m_173356_("Vignette").m_5985_(this.vignetteStrength);
        shader.m_173356_("Pitch").m_5985_(this.pitch);
        shader.m_173356_("TideRate").m_5985_(this.tideRate);
        shader.m_173356_("CausticGain").m_5985_(this.causticGain);
        shader.m_173356_("Murk").m_5985_(this.murk);
        shader.m_173356_("Center").m_7971_(this.centerX, this.centerY);

        // Alpha blending for the intensity fade; no culling and no depth writes for the background quad.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        // This is one quad in position-plus-UV format.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // UVs run 0..1 across the rectangle.
        buffer.m_252986_(matrix, contentX, contentY + contentHeight, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, contentX + contentWidth, contentY + contentHeight, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, contentX + contentWidth, contentY, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(matrix, contentX, contentY, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        // This draws the quad with the shader and states set above.
        tesselator.m_85914_();

        // These restore fixed values (depth writes on, cull on, blend off), not whatever was in
        // effect before the call.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }
}
