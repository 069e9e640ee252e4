// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
}
