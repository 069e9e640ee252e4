// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance PARTICLE = new ShaderInstance("particle");
    private final Camera mainCamera = new Camera();
    /** Render distance in blocks (12 chunks, the default). */
    public float renderDistance = 12 * 16;

    /**
     * The argument is ignored, and the render distance stays at its fixed value instead of
     * following the game options.
     */
    public GameRenderer(Minecraft minecraft) { }

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
    public static ShaderInstance m_172817_() { return POSITION_TEX; }
    public static ShaderInstance m_172829_() { return PARTICLE; }

    public Camera m_109153_() { return mainCamera; }
    public float m_172790_() { return renderDistance * 4.0F; }
}
