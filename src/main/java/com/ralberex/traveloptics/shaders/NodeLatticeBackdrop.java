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
 * Draws the node lattice core shader as a GUI backdrop across a rectangle, tinted and driven by
 * the activity, corruption, settled and seed values passed in at render time.
 */
@OnlyIn(Dist.CLIENT)
public final class NodeLatticeBackdrop {

    /** Wall-clock origin for the shader's animation time. */
    private static final long EPOCH = Util.m_137550_();

    /**
     * There are no instances; everything is static.
     */
    private NodeLatticeBackdrop() {}

    /**
     * Draws the lattice over the given rectangle.
     *
     * @param tint RGB color of the lattice
     */
    public static void render(GuiGraphics graphics, int contentX, int contentY, int contentWidth, int contentHeight,
                       float alpha, int tint, float activity, float corruption, float settled, float seed) {
        ShaderInstance shader = TravelopticsShaders.getNodeLattice();
        // A zero height would make Aspect divide by zero. An empty rectangle or zero alpha draws
        // nothing visible.
        if (shader == null || contentWidth <= 0 || contentHeight <= 0 || alpha <= 0F) {
            return; // shader not loaded or nothing to draw
        }

        graphics.m_280262_(); // flush pending GUI draws before drawing with the custom shader

        // Seconds since class load, with no scale applied.
        float time = (Util.m_137550_() - EPOCH) / 1000.0F;
        // Only the low 24 bits are used, so a top alpha byte in tint is ignored. For example,
        // 0xFF8040 gives r = 1.0, g ≈ 0.502 and b ≈ 0.251.
        float r = ((tint >> 16) & 0xFF) / 255.0F;
        float g = ((tint >>  8) & 0xFF) / 255.0F;
        float b = ( tint        & 0xFF) / 255.0F;

        RenderSystem.setShader(TravelopticsShaders::getNodeLattice);
        shader.m_173356_("Time").m_5985_(time);
        shader.m_173356_("Aspect").m_5985_((float) contentWidth / (float) contentHeight);
        shader.m_173356_("Alpha").m_5985_(alpha);
        shader.m_173356_("Tint").m_5889_(r, g, b);
        shader.m_173356_("Activity").m_5985_(activity);
        shader.m_173356_("Corruption").m_5985_(corruption);
        shader.m_173356_("Settled").m_5985_(settled);
        shader.m_173356_("Seed").m_5985_(seed);

        // Alpha blending for the fade; no culling and no depth writes for the background quad.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        // This is one quad in position-plus-UV format, with vertices ordered bottom-left,
        // bottom-right, top-right, top-left.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // UVs run 0..1 across the rectangle.
        buffer.m_252986_(matrix, contentX, contentY + contentHeight, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, contentX + contentWidth, contentY + contentHeight, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, contentX + contentWidth, contentY, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(matrix, contentX, contentY, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        tesselator.m_85914_();

        // These restore fixed values (depth writes on, cull on, blend off), not whatever was in
        // effect before the call.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }
}
