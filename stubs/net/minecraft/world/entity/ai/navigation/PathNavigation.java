// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Goes in a straight line: a path is one node, the target; the move control walks there. */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    @Nullable protected Path f_26496_;
    protected double f_26497_;
    @Nullable private Vec3 target;

    public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; }

    @Nullable
    public Path m_26524_(double x, double y, double z, int accuracy) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        return new Path(List.of(new Node(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())), pos, true);
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        if (!m_26536_(m_26524_(x, y, z, 1), speed)) return false;
        target = new Vec3(x, y, z);
        return true;
    }

    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }

    public boolean m_26536_(@Nullable Path path, double speed) {
        if (path == null) { f_26496_ = null; return false; }
        f_26496_ = path;
        f_26497_ = speed;
        Node end = path.m_77395_();
        target = new Vec3(end.f_77271_ + 0.5, end.f_77272_, end.f_77273_ + 0.5);
        return true;
    }

    @Nullable public Path m_26570_() { return f_26496_; }
    public boolean m_26571_() { return f_26496_ == null || f_26496_.m_77392_(); }
    public void m_26573_() { f_26496_ = null; target = null; }

    public void m_7638_() {
        if (m_26571_() || target == null) return;
        // The mob heads straight for the goal, ignoring blocks in the way.
        double dx = target.f_82479_ - f_26494_.m_20185_(), dz = target.f_82481_ - f_26494_.m_20189_();
        if (dx * dx + dz * dz < 0.25 && Math.abs(target.f_82480_ - f_26494_.m_20186_()) < 1.0) {
            f_26496_.m_77374_();
            if (f_26496_.m_77392_()) return;
        }
        f_26494_.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, f_26497_);
    }
}
