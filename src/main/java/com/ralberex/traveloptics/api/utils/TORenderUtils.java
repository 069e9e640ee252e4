/*
 * Draws flat GUI shapes by writing coloured quads straight into the tesselator's buffer:
 * gradients, solid and clipped rectangles, clipped borders, faded rules and title markers. It also
 * provides a textured-rect helper, ARGB palette constants and colour and easing utilities. Each
 * shape call opens one batch with beginQuads, which enables blending and a shader for
 * position-plus-colour vertices. Each quad adds four vertices transformed by the current pose
 * matrix, and endQuads uploads the batch and turns blending off. The static uiScale is shared by
 * all callers, is set through setUiScale and scales only scissor coordinates.
 */
package com.ralberex.traveloptics.api.utils;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Client-only class with static members; uiScale is its only mutable state.
 */
@OnlyIn(Dist.CLIENT)
public class TORenderUtils {

    // ─── Colour palette ───────────────────────────────────────────────────────

    public static final int BG_OVERLAY        = 0xF5050A0D;
    /**
     * Colours are 0xAARRGGBB. For example, 0xFF is fully opaque, and the E0 prefix used on button
     * colours is 224/255, about 88% opacity.
     */
    public static final int BORDER_DARK       = 0xFFB8860B;
    public static final int BORDER_LIGHT      = 0xFFFFE87C;
    public static final int BORDER_HIGHLIGHT  = 0xFFFFFFAA;

    public static final int BUTTON_BG_TOP     = 0xE0221E15;
    public static final int BUTTON_BG_BOTTOM  = 0xE0121008;
    public static final int BUTTON_HOVER_TOP  = 0xE0332E25;
    public static final int BUTTON_HOVER_BOT  = 0xE0221E18;

    public static final int TITLE_BAR_TOP     = 0xE0181410;
    public static final int TITLE_BAR_BOT     = 0xE00E0B08;
    public static final int WINDOW_BG_TOP     = 0xE8100D08;
    public static final int WINDOW_BG_BOT     = 0xE808070A;

    public static final int TEXT_PRIMARY      = 0xFFFFFFFF;
    public static final int TEXT_GOLDEN       = 0xFFFFE87C;
    public static final int TEXT_MUTED        = 0xFF998855;

    public static final int TASKBAR_BG_TOP    = 0xF0181208;
    public static final int TASKBAR_BG_BOT    = 0xF00E0C06;

    /**
     * Defaults to 1.0, so scissor coordinates pass through unchanged until setUiScale is called.
     */
    private static float uiScale = 1.0f;

    // ─── Textures ─────────────────────────────────────────────────────────────

    public static void drawTexturedRect(GuiGraphics graphics, ResourceLocation texture,
                                        int x, int y, int width, int height, int alpha) {
        // The alpha argument is masked to its low byte and normalised, so 128 becomes about 0.502
        // shader alpha.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, (alpha & 0xFF) / 255.0F);
        // Width and height are passed as both the drawn size and the texture size, so the whole
        // image from UV 0,0 is stretched over the rectangle.
        graphics.m_280163_(texture, x, y, 0.0F, 0.0F, width, height, width, height);
        // Shader colour is global render state, so it is reset to opaque white to keep later draws
        // from being tinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    // ─── Gradient fills ───────────────────────────────────────────────────────

    /** Vertical gradient rectangle — topColor at y, bottomColor at y+height */
    public static void drawVerticalGradient(GuiGraphics graphics, int x, int y,
                                            int width, int height,
                                            int topColor, int bottomColor) {
        // Takes the pose matrix from the graphics stack, so the quad follows any translation or
        // scale the caller has pushed.
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = beginQuads();
        verticalQuad(buffer, matrix, x, y, x + width, y + height, topColor, bottomColor);
        endQuads(buffer);
    }

    /** Horizontal gradient rectangle — leftColor at x, rightColor at x+width */
    public static void drawHorizontalGradient(GuiGraphics graphics, int x, int y,
                                              int width, int height,
                                              int leftColor, int rightColor) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = beginQuads();
        horizontalQuad(buffer, matrix, x, y, x + width, y + height, leftColor, rightColor);
        endQuads(buffer);
    }

    /** Single-colour filled rectangle */
    public static void drawSolidRect(GuiGraphics graphics, int x, int y,
                                     int width, int height, int color) {
        // A solid fill is a vertical gradient whose two colours are equal.
        drawVerticalGradient(graphics, x, y, width, height, color, color);
    }

    // ─── Clipped geometry ─────────────────────────────────────────────────────

    /**
     * Filled rectangle with corners clipped by `clipSize` pixels.
     * Built from a full-height centre strip and two shorter side strips.
     */
    public static void drawClippedGradientRect(GuiGraphics graphics,
                                               int x, int y, int width, int height,
                                               int clipSize,
                                               int topColor, int bottomColor) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = beginQuads();
        // The centre strip spans the full height between the notches, and the two side strips
        // (next lines) are shortened by clipSize at top and bottom. For example, width 20, height
        // 10 and clip 3 give a centre from x+3 to x+17 and side strips from y+3 to y+7. With clip
        // 0 the side strips have zero width.
        verticalQuad(buffer, matrix, x + clipSize,         y,                x + width - clipSize, y + height, topColor, bottomColor);
        verticalQuad(buffer, matrix, x,                    y + clipSize,     x + clipSize,         y + height - clipSize, topColor, bottomColor);
        verticalQuad(buffer, matrix, x + width - clipSize, y + clipSize,     x + width,            y + height - clipSize, topColor, bottomColor);
        endQuads(buffer);
    }

    /**
     * Clipped border outline with a horizontal gradient across top/bottom edges.
     * Outlines the corners for a clipped-rect look.
     */
    public static void drawClippedBorder(GuiGraphics graphics,
                                         int x, int y, int width, int height,
                                         int clipSize,
                                         int lightColor, int darkColor) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = beginQuads();

        // Main edges
        horizontalQuad(buffer, matrix, x + clipSize,              y,                    x + width - clipSize, y + 1,              lightColor, darkColor);
        // The bottom edge reverses the colour order. Together with the vertical edges, this leaves
        // the top-left and bottom-right ends light and the other two corners dark, which matches
        // the corner pieces.
        horizontalQuad(buffer, matrix, x + clipSize,              y + height - 1,       x + width - clipSize, y + height,         darkColor, lightColor);
        verticalQuad(buffer,   matrix, x,                         y + clipSize,         x + 1,                    y + height - clipSize, lightColor, darkColor);
        verticalQuad(buffer,   matrix, x + width - 1,             y + clipSize,         x + width,                y + height - clipSize, darkColor, lightColor);

        // Top-left corner
        verticalQuad(buffer, matrix, x,               y + clipSize - 1,     x + clipSize,           y + clipSize,         lightColor, lightColor);
        // Each corner is an L of two 1px strips: a row at y+clipSize-1 and a column at
        // x+clipSize-1. The L joins the start of the top edge (x+clipSize, y) to the start of the
        // left edge (x, y+clipSize). With clip 3, the row covers x..x+2 on y+2 and the column
        // covers y..y+2 on x+2.
        verticalQuad(buffer, matrix, x + clipSize-1,  y,                    x + clipSize,           y + clipSize,         lightColor, lightColor);
        // Top-right corner
        verticalQuad(buffer, matrix, x + width - clipSize,   y + clipSize - 1,  x + width,        y + clipSize,         darkColor, darkColor);
        verticalQuad(buffer, matrix, x + width - clipSize,   y,                 x + width-clipSize+1, y + clipSize,     darkColor, darkColor);
        // Bottom-left corner
        verticalQuad(buffer, matrix, x,               y + height - clipSize,        x + clipSize,           y + height - clipSize + 1, darkColor, darkColor);
        verticalQuad(buffer, matrix, x + clipSize-1,  y + height - clipSize,        x + clipSize,           y + height,                darkColor, darkColor);
        // Bottom-right corner
        verticalQuad(buffer, matrix, x + width - clipSize,   y + height - clipSize,     x + width,            y + height-clipSize+1, lightColor, lightColor);
        verticalQuad(buffer, matrix, x + width - clipSize,   y + height - clipSize,     x + width-clipSize+1, y + height,            lightColor, lightColor);

        // All twelve quads are drawn in one upload.
        endQuads(buffer);
    }

    /** 1px horizontal rule starting at x, fading out toward both ends */
    public static void drawFadedRule(GuiGraphics graphics, int x, int y, int ruleWidth, int color) {
        // Integer halving drops the last pixel on odd widths: a ruleWidth of 9 gives half 4, so
        // only 8 pixels are drawn.
        int half = ruleWidth / 2;
        // Keeps RGB with alpha 0, so the fade changes only opacity and not hue.
        int clear = color & 0x00FFFFFF;
        drawHorizontalGradient(graphics, x,        y, half, 1, clear, color);
        drawHorizontalGradient(graphics, x + half, y, half, 1, color, clear);
    }

    /** Section-title marker: a vertical bar + a small stub to the right */
    public static void drawTitleMarker(GuiGraphics graphics, int x, int y, int color) {
        // The bar is 2×7 pixels. The 1×3 stub sits one pixel to its right at y+2..y+4, centred on
        // the bar's height.
        drawSolidRect(graphics, x,     y,     2, 7, color);
        drawSolidRect(graphics, x + 3, y + 2, 1, 3, color);
    }

    // ─── Utility ─────────────────────────────────────────────────────────────

    /** Enable a scissor (clip) region in logical coordinates */
    public static void enableScissor(GuiGraphics graphics, int x1, int y1, int x2, int y2) {
        // Scales each logical corner by uiScale and rounds it on its own. For example, scale 1.5
        // and x1 = 3 give 4.5, which Math.round turns into 5.
        graphics.m_280588_(
                Math.round(x1 * uiScale),
                Math.round(y1 * uiScale),
                Math.round(x2 * uiScale),
                Math.round(y2 * uiScale));
    }

    public static void setUiScale(float scale) { uiScale = scale; }

    /** Replace the alpha channel with a 0–1 float */
    public static int applyAlpha(int color, float alpha) {
        // The cast truncates: alpha 0.5 gives 127.5, which becomes 127. The 0xFF mask keeps only
        // the low 8 bits before the value is shifted into the top byte.
        int a = (int) (alpha * 255.0f) & 0xFF;
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /** Replace the alpha channel with an explicit 0–255 int */
    public static int applyAlpha(int color, int alpha) {
        // The low byte of alpha becomes the new top byte; the RGB bits are kept as they are.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** Ease-out cubic: fast start, slow landing. t is 0.0–1.0. */
    public static float easeOutCubic(float t) {
        // For example, t = 0.5 gives inv 0.5, inv cubed 0.125, and a result of 0.875. t = 0 gives
        // 0 and t = 1 gives 1.
        float inv = 1.0f - t;
        return 1.0f - inv * inv * inv;
    }

    // ─── Private rendering helpers ────────────────────────────────────────────

    private static BufferBuilder beginQuads() {
        // Every call must be followed by endQuads on the returned buffer, which draws the batch
        // and undoes the blend enable.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        // Uses the tesselator's shared builder, so one batch has to be ended before another
        // begins.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        return buffer;
    }

    private static void endQuads(BufferBuilder buffer) {
        // Finishes the builder and draws the batch immediately, then leaves blending disabled
        // whatever its earlier state was.
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private static void verticalQuad(BufferBuilder buffer, Matrix4f matrix,
                                     int x1, int y1, int x2, int y2,
                                     int topColor, int bottomColor) {
        // Vertices go top-left, bottom-left, bottom-right, top-right. Both quad helpers use this
        // same winding order.
        vertex(buffer, matrix, x1, y1, topColor);
        vertex(buffer, matrix, x1, y2, bottomColor);
        vertex(buffer, matrix, x2, y2, bottomColor);
        vertex(buffer, matrix, x2, y1, topColor);
    }

    private static void horizontalQuad(BufferBuilder buffer, Matrix4f matrix,
                                       int x1, int y1, int x2, int y2,
                                       int leftColor, int rightColor) {
        // Both x1 vertices take the left colour and both x2 vertices take the right colour, so the
        // colour changes only along x.
        vertex(buffer, matrix, x1, y1, leftColor);
        vertex(buffer, matrix, x1, y2, leftColor);
        vertex(buffer, matrix, x2, y2, rightColor);
        vertex(buffer, matrix, x2, y1, rightColor);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix,
                               int x, int y, int color) {
        // Splits ARGB into channels. Alpha uses the unsigned shift >>> so that a value such as
        // 0xF5 gives 245 rather than a negative number.
        buffer.m_252986_(matrix, x, y, 0.0F)
                .m_6122_((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, color >>> 24)
                .m_5752_();
    }
}
