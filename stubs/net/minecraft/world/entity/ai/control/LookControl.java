// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the head (and the pitch) toward the wanted point. */
public class LookControl {
    protected final Mob f_24937_;
    protected float f_24941_, f_24942_;
    protected int f_186068_;
    protected double f_24938_, f_24939_, f_24940_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax, xMax); }
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10.0F, 40.0F); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        f_24938_ = x; f_24939_ = y; f_24940_ = z; f_24941_ = yMax; f_24942_ = xMax; f_186068_ = 2;
    }

    public void m_8128_() {
        if (m_8106_()) f_24937_.m_146926_(0.0F);
        // Unlike Minecraft, when no look is pending the head is not turned back toward the body,
        // and nothing keeps it within its maximum angle from the body.
        if (f_186068_ > 0) {
            --f_186068_;
            double dx = f_24938_ - f_24937_.m_20185_(), dy = f_24939_ - f_24937_.m_20188_(), dz = f_24940_ - f_24937_.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dx) > 1.0E-5 || Math.abs(dz) > 1.0E-5)
                f_24937_.m_5616_(m_24956_(f_24937_.m_6080_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, f_24941_));
            if (h > 1.0E-5 || Math.abs(dy) > 1.0E-5)
                f_24937_.m_146926_(m_24956_(f_24937_.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, h)), f_24942_));
        }
    }

    protected boolean m_8106_() { return true; }

    protected float m_24956_(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }
}
