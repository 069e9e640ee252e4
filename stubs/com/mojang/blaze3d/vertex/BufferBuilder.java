// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Records the vertices it is given (position after the pose, colour, uv); nothing is uploaded. */
public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int argb, float u, float v) {}

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private VertexFormat format;
    private float x, y, z, u, v;
    private int argb = -1;

    public BufferBuilder(int capacity) {}

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode; this.format = format; vertices.clear();
    }

    public RenderedBuffer m_231175_() {
        RenderedBuffer out = new RenderedBuffer(mode, format, new ArrayList<>(vertices));
        vertices.clear();
        return out;
    }

    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x; this.y = (float) y; this.z = (float) z; argb = -1; u = v = 0;
        return this;
    }
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        argb = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
        return this;
    }
    public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    /**
     * Overlay, light and normal are accepted but not recorded in the vertex.
     */
    public VertexConsumer m_7122_(int u, int v) { return this; }
    public VertexConsumer m_7120_(int u, int v) { return this; }
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    public void m_5752_() {
        // Silently drops vertices past 100000, where Minecraft's builder grows its buffer instead.
        if (vertices.size() < 100000) vertices.add(new Vertex(x, y, z, argb, u, v));
    }
}
