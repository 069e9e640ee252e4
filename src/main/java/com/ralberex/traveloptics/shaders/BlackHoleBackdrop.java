/*
 * Draws an animated shader-driven backdrop into a screen rectangle by filling one quad with the
 * shader supplied by TravelopticsShaders. Each setter changes one field and returns this, so
 * presets like nightwardenUI are built by chaining calls. The ScreenBackdrop queries report the
 * scrim value and whether the surface wash is replaced. render feeds elapsed time and every
 * tunable field to the shader as uniforms, switches blend, cull and depth-write state, draws, and
 * then sets that state back.
 */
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

@OnlyIn(Dist.CLIENT)
public class BlackHoleBackdrop implements ScreenBackdrop {
    /**
     * Read once when the class loads, so the Time uniform starts near zero and stays a small float
     * rather than a large absolute clock value.
     */
    private static final long EPOCH = Util.m_137550_();

    private float centerX = 0.70F;
    private float centerY = 0.50F;
    private float zoom = 0.85F;
    private float tilt = 0.16F;
    private float spinSpeed = 10.0F;
    /**
     * Kept as a float because it is sent through the same float uniform path as the other
     * parameters; steps takes an int and widens it.
     */
    private float stepCount = 80.0F;
    private float drift = 1.0F;
    private float exposure = 1.0F;
    private float vignetteStrength = 0.58F;
    private float timeScale = 1.0F;
    private float scrim = 0.45F;
    /**
     * Starts true, and only keepSurfaceWash turns it off; nothing in this class sets it back to
     * true.
     */
    private boolean replacesWash = true;

    /**
     * Each value passed here equals its field initializer, so this preset matches a fresh
     * instance; timeScale and replacesWash keep their defaults of 1.0 and true.
     */
    public static BlackHoleBackdrop nightwardenUI() {
        return new BlackHoleBackdrop()
                .center(0.70F, 0.50F)
                .zoom(0.85F)
                .tilt(0.16F)
                .spin(10.0F)
                .steps(80)
                .drift(1.0F)
                .exposure(1.0F)
                .vignette(0.58F)
                .scrim(0.45F);
    }

    /**
     * Sent unchanged as the two-component Center uniform; no range check is applied.
     */
    public BlackHoleBackdrop center(float x, float y) {
        this.centerX = x;
        this.centerY = y;
        return this;
    }

    public BlackHoleBackdrop zoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public BlackHoleBackdrop tilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public BlackHoleBackdrop exposure(float exposure) {
        this.exposure = exposure;
        return this;
    }

    public BlackHoleBackdrop vignette(float vignetteStrength) {
        this.vignetteStrength = vignetteStrength;
        return this;
    }

    /**
     * Multiplies elapsed seconds before they reach the shader, so 0 freezes the animation, 2
     * doubles its speed, and a negative value runs time backward.
     */
    public BlackHoleBackdrop timeScale(float timeScale) {
        this.timeScale = timeScale;
        return this;
    }

    public BlackHoleBackdrop spin(float spinSpeed) {
        this.spinSpeed = spinSpeed;
        return this;
    }

    public BlackHoleBackdrop drift(float drift) {
        this.drift = drift;
        return this;
    }

    public BlackHoleBackdrop steps(int stepCount) {
        this.stepCount = stepCount;
        return this;
    }

    public BlackHoleBackdrop scrim(float scrim) {
        this.scrim = scrim;
        return this;
    }

    public BlackHoleBackdrop keepSurfaceWash() {
        this.replacesWash = false;
        return this;
    }

    @Override
    public float scrimStrength() {
        return scrim;
    }

    @Override
    public boolean replacesSurfaceWash() {
        return replacesWash;
    }

    @Override
    public void render(GuiGraphics graphics, int x, int y, int width, int height, float alpha) {
        ShaderInstance shader = TravelopticsShaders.getBlackHoleBackdrop();
        // Skips drawing when the shader is not loaded, the area is empty or the backdrop is fully
        // transparent; the height check also keeps the Aspect division below from dividing by
        // zero.
        if (shader == null || width <= 0 || height <= 0 || alpha <= 0.0F) {
            return;
        }

        graphics.m_280262_();
        // Example: 90,000 clock units after class load with timeScale 0.5 gives (90000 / 1000) ×
        // 0.5 = 45.0.
        float time = (Util.m_137550_() - EPOCH) / 1000.0F * timeScale;
        RenderSystem.setShader(TravelopticsShaders::getBlackHoleBackdrop);
        shader.m_173356_("Time").m_5985_(time);
        // Example: a 320×180 area gives 1.777…, which the shader receives so it can correct for
        // non-square regions.
        shader.m_173356_("Aspect").m_5985_((float) width / (float) height);
        shader.m_173356_("Alpha").m_5985_(alpha);
        shader.m_173356_("Exposure").m_5985_(exposure);
        shader.m_173356_("Zoom").m_5985_(zoom);
        shader.m_173356_("Tilt").m_5985_(tilt);
        shader.m_173356_("Vignette").m_5985_(vignetteStrength);
        shader.m_173356_("StepCount").m_5985_(stepCount);
        shader.m_173356_("SpinSpeed").m_5985_(spinSpeed);
        shader.m_173356_("Drift").m_5985_(drift);
        shader.m_173356_("Center").m_7971_(centerX, centerY);

        // Blending lets alpha fade the backdrop over what is already drawn, and turning off depth
        // writes keeps the quad from hiding later GUI elements; the calls after the draw turn cull
        // back on and blend off unconditionally, whatever state was active before.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        // Using the current pose matrix makes the quad follow any translation or scale already
        // applied to graphics.
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // Corners go bottom-left, bottom-right, top-right, top-left, each paired with 0/1
        // coordinates so (0,0) lands at (x,y) and (1,1) at the opposite corner.
        buffer.m_252986_(matrix, x, y + height, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, x + width, y + height, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, x + width, y, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(matrix, x, y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        tesselator.m_85914_();

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }
}
