// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int w, int h, boolean useDepth, boolean onOsx) {
        super(useDepth);
        m_83950_(w, h, onOsx);
    }
}
