package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;

/**
 * Retaliation goal that stays idle while devour is active.
 */
public class ZaevorathHurtByTargetGoal extends HurtByTargetGoal {
    private final ZaevorathBossEntity zaevorath;

    public ZaevorathHurtByTargetGoal(ZaevorathBossEntity zaevorath, Class<?>... excludeReinforcementTypes) {
        super(zaevorath, excludeReinforcementTypes);
        this.zaevorath = zaevorath;
    }

    @Override
    public boolean m_8036_() {
        // Don't retaliate while devour is active
        if (zaevorath.isDevourActive()) return false;
        // Standard "hurt by target" behavior otherwise
        if (!super.m_8036_()) {
            // If nobody has hurt us, treat the entity we last hurt as the attacker
            LivingEntity lastTarget = this.f_26135_.m_21214_();
            // The fallback only fills an empty attacker slot. It still returns false on this
            // check, so the goal can start on a later check at the earliest.
            if (lastTarget != null && this.f_26135_.m_21188_() == null) {
                this.f_26135_.m_6703_(lastTarget);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean m_8045_() {
        // Don't retaliate while devour is active
        if (zaevorath.isDevourActive()) return false;
        if (!super.m_8045_()) return false;

        LivingEntity revengeTarget = this.f_26135_.m_21188_();

        // If a different, closer attacker is present, remember the current target as the last hurt mob and stop
        if (super.m_8036_() && revengeTarget != this.f_26137_) {
            if (this.f_26137_ != null && revengeTarget != null) {
                // When the current attacker is nearer than the current target, the goal stops and
                // leaves a later start check to pick up the nearer one.
                if (this.f_26135_.m_20280_(revengeTarget) < this.f_26135_.m_20280_(this.f_26137_)) {
                    this.f_26135_.m_21335_(this.f_26137_);
                    return false;
                }
            }
        }

        return true;
    }
}
