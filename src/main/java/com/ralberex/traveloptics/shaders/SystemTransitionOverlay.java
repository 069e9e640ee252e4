package com.ralberex.traveloptics.shaders;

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
 * Draws the system transition effect as a *screen overlay* using a core shader.
 */
@OnlyIn(Dist.CLIENT)
public final class SystemTransitionOverlay {
    /**
     * Static-only utility with no instances.
     */
    private SystemTransitionOverlay() {}

    private static final long EPOCH = Util.m_137550_();

    /**
     * Render the effect across a viewport rectangle.
     *
     * @param graphics GuiGraphics
     * @param x,y,width,height Target rectangle in GUI space
     * @param progress total progress passed to the shader
     * @param phase    phase value passed to the shader
     * @param focusX,focusY  focus position passed to the shader
     * @param tint     0xRRGGBB color tint used by the shader
     * @param alpha    master alpha for the effect
     * @return true if the shader was available and the draw was attempted
     */
    public static boolean render(GuiGraphics graphics, int x, int y, int width, int height,
                                 float progress, float phase,
                                 float focusX, float focusY,
                                 int tint, float alpha) {
        ShaderInstance sh = TravelopticsShaders.getSystemTransition();
        // Nothing is drawn for a missing shader, an empty rectangle or non-positive alpha. The
        // height check also keeps Aspect from dividing by zero.
        if (sh == null || width <= 0 || height <= 0 || alpha <= 0.0f) return false;

        graphics.m_280262_(); // flush

        // time (seconds)
        float time = (Util.m_137550_() - EPOCH) / 1000.0f;

        // Unpack 0xRRGGBB into 0..1 channels, so 0xFF8000 gives r 1.0, g about 0.502 and b 0. Bits
        // above the low 24 are ignored.
        float r = ((tint >> 16) & 0xFF) / 255f;
        float gg= ((tint >> 8)  & 0xFF) / 255f;
        float b = ( tint        & 0xFF) / 255f;

        RenderSystem.setShader(TravelopticsShaders::getSystemTransition);

        // Uniforms
        sh.m_173356_("Time").m_5985_(time);
        sh.m_173356_("Aspect").m_5985_((float) width / (float) height);
        sh.m_173356_("Alpha").m_5985_(alpha);
        sh.m_173356_("Tint").m_5889_(r, gg, b);
        sh.m_173356_("Progress").m_5985_(progress);
        sh.m_173356_("Phase").m_5985_(phase);
        sh.m_173356_("Focus").m_7971_(focusX, focusY);

        // Alpha blend, no culling, no depth writes
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        // Quad
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        Tesselator t = Tesselator.m_85913_();
        BufferBuilder bb = t.m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // Corners run bottom-left, bottom-right, top-right, top-left, with texture coordinates
        // spanning 0 to 1 over the rectangle. Culling is off, so winding does not matter.
        bb.m_252986_(pose, x,         y+height, 0).m_7421_(0f,1f).m_5752_();
        bb.m_252986_(pose, x+width,   y+height, 0).m_7421_(1f,1f).m_5752_();
        bb.m_252986_(pose, x+width,   y,        0).m_7421_(1f,0f).m_5752_();
        bb.m_252986_(pose, x,         y,        0).m_7421_(0f,0f).m_5752_();
        t.m_85914_();

        // restore
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        return true;
    }
}
