// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public final String name;

    public VertexFormat(String name) { this.name = name; }

    public String toString() { return name; }

    public enum Mode { DEBUG_LINE_STRIP, TRIANGLES, QUADS }
}
