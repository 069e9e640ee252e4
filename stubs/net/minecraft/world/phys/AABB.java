// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

    public double m_82362_() { return f_82291_ - f_82288_; }
    public double m_82376_() { return f_82292_ - f_82289_; }
    public double m_82385_() { return f_82293_ - f_82290_; }
    public double m_82309_() { return (m_82362_() + m_82376_() + m_82385_()) / 3.0; }
    public Vec3 m_82399_() { return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2); }
    public Vec3 getCenter() { return m_82399_(); }
    public AABB m_82377_(double x, double y, double z) { return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    public AABB m_82400_(double v) { return m_82377_(v, v, v); }
    public AABB m_82386_(double x, double y, double z) { return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    public AABB m_82363_(double x, double y, double z) {
        return new AABB(f_82288_ + Math.min(x, 0), f_82289_ + Math.min(y, 0), f_82290_ + Math.min(z, 0),
                f_82291_ + Math.max(x, 0), f_82292_ + Math.max(y, 0), f_82293_ + Math.max(z, 0));
    }
    public AABB m_82369_(Vec3 v) { return m_82363_(v.x, v.y, v.z); }
    public AABB m_82367_(AABB o) { return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_), Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_)); }
    public boolean m_82314_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return f_82288_ < x2 && f_82291_ > x1 && f_82289_ < y2 && f_82292_ > y1 && f_82290_ < z2 && f_82293_ > z1;
    }
    public boolean m_82381_(AABB o) { return m_82314_(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_); }
    public boolean m_82393_(double x, double y, double z) { return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_; }
    public boolean m_82390_(Vec3 v) { return m_82393_(v.x, v.y, v.z); }

    /** Slab test: the first point where the segment from a to b enters this box. */
    public Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        double t0 = 0, t1 = 1;
        double[] o = {a.x, a.y, a.z}, d = {b.x - a.x, b.y - a.y, b.z - a.z};
        double[] mn = {f_82288_, f_82289_, f_82290_}, mx = {f_82291_, f_82292_, f_82293_};
        for (int i = 0; i < 3; i++) {
            // Minecraft's clip skips axes moving less than 1.0E-7 and accepts hits up to 1.0E-7
            // past a face's edges. This test uses a 1.0E-12 threshold and exact bounds, so grazing
            // segments can come out differently.
            if (Math.abs(d[i]) < 1.0E-12) { if (o[i] < mn[i] || o[i] > mx[i]) return Optional.empty(); continue; }
            double u = (mn[i] - o[i]) / d[i], v = (mx[i] - o[i]) / d[i];
            if (u > v) { double t = u; u = v; v = t; }
            t0 = Math.max(t0, u); t1 = Math.min(t1, v);
            if (t0 > t1) return Optional.empty();
        }
        // As vanilla: only a face entered after the start counts, so a ray starting inside misses.
        if (t0 <= 0) return Optional.empty();
        return Optional.of(new Vec3(a.x + d[0] * t0, a.y + d[1] * t0, a.z + d[2] * t0));
    }

    /**
     * Fields are compared with ==, so NaN never matches and -0.0 matches 0.0, unlike Minecraft's
     * Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_ && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_; }
    @Override public int hashCode() { return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_); }
    @Override public String toString() { return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]"; }
}
