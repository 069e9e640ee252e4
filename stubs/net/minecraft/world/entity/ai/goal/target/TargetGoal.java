// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    @Nullable protected LivingEntity f_26137_;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob; this.f_26136_ = mustSee;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        if (t == null) t = f_26137_;
        // The must-see check fails this goal as soon as the target is out of sight; vanilla keeps
        // the target for 60 ticks unseen first.
        if (!canTarget(t)) return false;
        double d = m_7623_();
        if (f_26135_.m_20280_(t) > d * d) return false;
        f_26135_.m_6710_(t);
        return true;
    }

    protected double m_7623_() {
        AttributeInstance a = f_26135_.m_21051_(Attributes.f_22277_);
        return a == null ? 16.0 : a.m_22135_();
    }

    protected boolean canTarget(@Nullable LivingEntity t) {
        if (t == null || t == f_26135_ || !t.m_6084_() || f_26135_.m_7307_(t)) return false;
        if (t instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        return !f_26136_ || f_26135_.m_142582_(t);
    }

    @Override public void m_8056_() {}
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }
}
