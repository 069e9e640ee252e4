// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing; keeps the most recent buffers "drawn" so a test can read what was emitted. */
public class BufferUploader {
    public static final List<BufferBuilder.RenderedBuffer> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        if (DRAWN.size() >= 4096) DRAWN.clear();
        DRAWN.add(buffer);
    }
}
