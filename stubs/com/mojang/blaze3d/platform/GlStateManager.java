// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static void _bindTexture(int id) {}
    public static void _glBindFramebuffer(int target, int id) {}
    public static void _glBlitFrameBuffer(int a, int b, int c, int d, int e, int f, int g, int h, int mask, int filter) {}
}
