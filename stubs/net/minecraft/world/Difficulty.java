// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
    public int m_19028_() { return ordinal(); }
}
