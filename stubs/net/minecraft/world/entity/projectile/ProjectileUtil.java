// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** The nearest entity (box grown by 0.3) that the segment from-to passes through. */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 hitPos = null;
        for (Entity e : level.m_6249_(shooter, area, filter)) {
            Optional<Vec3> clip = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < best) { best = d; hit = e; hitPos = clip.get(); }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, hitPos);
    }

    /** Turns the entity a fraction toward its direction of motion. */
    public static void m_37284_(Entity e, float factor) {
        Vec3 m = e.m_20184_();
        if (m.m_82556_() == 0.0) return;
        double h = Math.sqrt(m.f_82479_ * m.f_82479_ + m.f_82481_ * m.f_82481_);
        float yaw = (float) Math.toDegrees(Math.atan2(m.f_82481_, m.f_82479_)) + 90.0F;
        float pitch = (float) Math.toDegrees(Math.atan2(h, m.f_82480_)) - 90.0F;
        while (pitch - e.f_19860_ < -180.0F) e.f_19860_ -= 360.0F;
        while (pitch - e.f_19860_ >= 180.0F) e.f_19860_ += 360.0F;
        while (yaw - e.f_19859_ < -180.0F) e.f_19859_ -= 360.0F;
        while (yaw - e.f_19859_ >= 180.0F) e.f_19859_ += 360.0F;
        e.m_146926_(e.f_19860_ + (pitch - e.f_19860_) * factor);
        e.m_146922_(e.f_19859_ + (yaw - e.f_19859_) * factor);
    }
}
