// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

/** Keeps the last values set, so callers and tests can read them. */
public class Uniform {
    public final float[] values = new float[16];

    public Uniform(String name) { }

    public void m_5985_(float a) { values[0] = a; }
    public void m_7971_(float a, float b) { values[0] = a; values[1] = b; }
    public void m_5889_(float a, float b, float c) { m_7971_(a, b); values[2] = c; }
    public void m_5805_(float a, float b, float c, float d) { m_5889_(a, b, c); values[3] = d; }
    public void m_142617_(int i) { }
    public void m_5679_(Matrix4f m) { m.get(values); }
}
