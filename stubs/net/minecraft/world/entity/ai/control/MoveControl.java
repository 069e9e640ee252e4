// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Steps the mob in a straight line toward the wanted point (no path finding, no collisions). */
public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;
    protected float f_24979_, f_24980_;
    protected MoveControl.Operation f_24981_ = MoveControl.Operation.WAIT;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed;
        f_24981_ = MoveControl.Operation.MOVE_TO;
    }

    public void m_24988_(float forward, float right) {
        f_24981_ = MoveControl.Operation.STRAFE; f_24979_ = forward; f_24980_ = right; f_24978_ = 0.25;
    }

    protected double speed() { return f_24978_ * f_24974_.m_21133_(Attributes.f_22279_); }

    public void m_8126_() {
        if (f_24981_ == MoveControl.Operation.STRAFE) {
            f_24981_ = MoveControl.Operation.WAIT;
            double s = speed(), yaw = Math.toRadians(f_24974_.m_146908_());
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            double fx = -sin * f_24979_ + cos * -f_24980_, fz = cos * f_24979_ + sin * -f_24980_;
            double len = Math.sqrt(fx * fx + fz * fz);
            if (len > 1.0E-4) f_24974_.m_6478_(MoverType.SELF, new Vec3(fx / len * s, 0, fz / len * s));
        } else if (f_24981_ == MoveControl.Operation.MOVE_TO) {
            f_24981_ = MoveControl.Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_(), dy = f_24976_ - f_24974_.m_20186_(), dz = f_24977_ - f_24974_.m_20189_();
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (dist < 5.0E-4) return;
            if (dx * dx + dz * dz > 1.0E-6)
                f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 90.0F));
            double step = Math.min(dist, speed()) / dist;
            // Minecraft only sets the mob's speed and forward input and leaves the motion to the
            // mob's own travel step, but this stub moves the mob itself, by at most the speed per
            // call, and never jumps onto blocks.
            f_24974_.m_6478_(MoverType.SELF, new Vec3(dx * step, dy * step, dz * step));
        }
    }

    protected float m_24991_(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE }
}
