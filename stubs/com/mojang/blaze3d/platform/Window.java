// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private int width = 854, height = 480;
    private double guiScale = 2;
    /** GLFW key codes held down (Screen.m_96638_ reads shift from here). */
    public final Set<Integer> keysDown = new HashSet<>();

    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public double m_85449_() { return guiScale; }
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
    public void m_85378_(double scale) { guiScale = scale; }
    public void setSize(int w, int h) { width = w; height = h; }

    public int m_85385_(int guiScale, boolean forceUnicode) {
        int s = 1;
        while (s != guiScale && s < width && s < height && width / (s + 1) >= 320 && height / (s + 1) >= 240) s++;
        if (forceUnicode && s % 2 != 0) s++;
        return s;
    }
}
