// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

public interface Position {
    double m_7096_();

    double m_7098_();

    double m_7094_();
}
