// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.util;

import java.util.Random;

/** A seeded random source (java.util.Random underneath). */
public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }

    /**
     * Minecraft's seeded source throws when two threads use it at once, while the java.util.Random
     * here does not.
     */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public void m_188584_(long s) { r.setSeed(s); }
            @Override public int m_188502_() { return r.nextInt(); }
            @Override public int m_188503_(int bound) { return r.nextInt(bound); }
            @Override public long m_188505_() { return r.nextLong(); }
            @Override public boolean m_188499_() { return r.nextBoolean(); }
            @Override public float m_188501_() { return r.nextFloat(); }
            @Override public double m_188500_() { return r.nextDouble(); }
            @Override public double m_188583_() { return r.nextGaussian(); }
        };
    }

    void m_188584_(long seed);
    int m_188502_();
    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();

    default int m_216332_(int min, int max) { return min + m_188503_(max - min + 1); }

    default int nextInt(int bound) { return m_188503_(bound); }
    default float nextFloat() { return m_188501_(); }
    default double nextDouble() { return m_188500_(); }
}
