// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    private static int nextId = 1;
    private final int id = nextId++;

    public int m_117963_() { return id; }
}
