// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import java.util.EnumSet;
import java.util.function.Supplier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** A summon walks back to its owner once farther than startDistance, until within stopDistance; past teleportDistance it teleports to the owner. */
public class GenericFollowOwnerGoal extends Goal {
    private final PathfinderMob mob;
    private final Supplier<Entity> owner;
    private final double speed;
    private final float startDistance, stopDistance, teleportDistance;
    private int timeToRecalcPath;

    public GenericFollowOwnerGoal(PathfinderMob mob, Supplier<Entity> owner, double speed, float startDistance, float stopDistance, float teleportDistance) {
        this.mob = mob;
        this.owner = owner;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.teleportDistance = teleportDistance;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Entity o = owner.get();
        return o != null && o.m_6084_() && !o.m_5833_() && mob.m_20280_(o) >= startDistance * startDistance;
    }

    @Override
    public boolean m_8045_() {
        Entity o = owner.get();
        return o != null && o.m_6084_() && !mob.m_21573_().m_26571_() && mob.m_20280_(o) > stopDistance * stopDistance;
    }

    @Override
    public void m_8056_() { timeToRecalcPath = 0; }

    @Override
    public void m_8041_() { mob.m_21573_().m_26573_(); }

    @Override
    public void m_8037_() {
        Entity o = owner.get();
        mob.m_21563_().m_24960_(o, 10.0F, 40.0F);
        if (--timeToRecalcPath > 0) return;
        timeToRecalcPath = m_183277_(10);
        if (mob.m_20280_(o) >= teleportDistance * teleportDistance) {
            mob.m_21573_().m_26573_();
            // Puts the mob on the owner's exact position with no check for a free spot, whereas
            // the library's goal, like vanilla FollowOwnerGoal, tries nearby random positions that
            // are safe to stand on.
            mob.m_6021_(o.m_20185_(), o.m_20186_(), o.m_20189_());
        } else {
            mob.m_21573_().m_5624_(o, speed);
        }
    }
}
