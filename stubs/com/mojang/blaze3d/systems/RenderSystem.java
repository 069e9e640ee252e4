// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/** No GL: keeps only the state that callers read back. */
public class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static Supplier<ShaderInstance> shader;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static final PoseStack modelViewStack = new PoseStack();
    public static float shaderGameTime;
    public static int[] scissor;
    private static float shaderFogStart, shaderFogEnd;

    /**
     * Blend, depth, cull and scissor calls touch no GL state here; enableScissor only records its
     * box for reading back, while Minecraft's calls set OpenGL state.
     */
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void depthFunc(int func) {}
    public static void depthMask(boolean mask) { }
    public static void enableCull() { }
    public static void disableCull() { }
    public static void enableScissor(int x, int y, int w, int h) { scissor = new int[] {x, y, w, h}; }
    public static void disableScissor() { scissor = null; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }
    public static void setShaderFogStart(float start) { shaderFogStart = start; }
    public static float getShaderFogStart() { return shaderFogStart; }
    public static void setShaderFogEnd(float end) { shaderFogEnd = end; }
    public static float getShaderFogEnd() { return shaderFogEnd; }
    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }
    /**
     * Calls the supplier on every read, while Minecraft calls it once when the shader is set.
     */
    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }
    public static void setShaderTexture(int unit, ResourceLocation tex) { shaderTextures[unit] = tex; }

    public static PoseStack getModelViewStack() { return modelViewStack; }
    public static void applyModelViewMatrix() {}
    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public static void setProjectionMatrix(Matrix4f m, VertexSorting sorting) {
        projectionMatrix = new Matrix4f(m); vertexSorting = sorting;
    }
    public static VertexSorting getVertexSorting() { return vertexSorting; }
    public static float getShaderGameTime() { return shaderGameTime; }
}
