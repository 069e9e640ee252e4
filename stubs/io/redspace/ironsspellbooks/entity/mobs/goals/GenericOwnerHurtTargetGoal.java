// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import java.util.function.Supplier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

/** A summon targets whatever its owner last hurt, once per hit. */
public class GenericOwnerHurtTargetGoal extends TargetGoal {
    private final Supplier<Entity> owner;
    private int timestamp;

    public GenericOwnerHurtTargetGoal(Mob mob, Supplier<Entity> owner) {
        super(mob, false);
        this.owner = owner;
    }

    @Override
    public boolean m_8036_() {
        return owner.get() instanceof LivingEntity o && o.m_21215_() != timestamp && canTarget(o.m_21214_());
    }

    @Override
    public void m_8056_() {
        LivingEntity o = (LivingEntity) owner.get();
        f_26135_.m_6710_(o.m_21214_());
        timestamp = o.m_21215_();
        super.m_8056_();
    }
}
