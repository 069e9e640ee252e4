// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.util;

public final class Mth {
    public static final float f_173967_ = (float) (Math.PI / 180.0);

    /**
     * Exact Math.sin and Math.cos; Minecraft's use a lookup table, so results differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float clamp(float v, float min, float max) { return m_14036_(v, min, max); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static int m_269140_(float delta, int start, int end) { return start + m_14143_(delta * (end - start)); }
    public static float m_144920_(float start, float end, float delta) { return delta < 0 ? start : delta > 1 ? end : m_14179_(delta, start, end); }
    public static float m_216267_(RandomSource random, float min, float max) { return min + random.m_188501_() * (max - min); }

    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
