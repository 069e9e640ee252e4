// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int f_83915_, f_83916_;
    public int f_83920_ = -1;
    protected int colorTextureId = -1, depthBufferId = -1;
    public final boolean f_83919_;

    public RenderTarget(boolean useDepth) { this.f_83919_ = useDepth; }

    public void m_83941_(int w, int h, boolean onOsx) { m_83950_(w, h, onOsx); }
    /**
     * Hands out ids from a counter instead of creating GL objects as Minecraft does.
     */
    public void m_83950_(int w, int h, boolean onOsx) {
        f_83915_ = w; f_83916_ = h;
        f_83920_ = nextId++; colorTextureId = nextId++; depthBufferId = f_83919_ ? nextId++ : -1;
    }
    public void m_83930_() { f_83920_ = colorTextureId = depthBufferId = -1; }
    public void m_83947_(boolean setViewport) {}
    public void m_83956_() {}
    public void m_83970_() {}
    public int m_83975_() { return colorTextureId; }
    public int m_83980_() { return depthBufferId; }
}
