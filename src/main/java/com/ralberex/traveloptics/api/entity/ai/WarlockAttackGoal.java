/*
 * Melee behaviour is added only by overriding handleAttackLogic. When the mob wants melee, the
 * target is within meleeRange and no spell is being cast, a separate meleeAttackDelay counts down
 * and swings at 0. Otherwise the spell logic of the parent runs. While the melee branch is taken,
 * the parent's cast countdown does not move.
 */
package com.ralberex.traveloptics.api.entity.ai;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Spell casting mob goal with a melee attack: while it wants to melee and the target is in melee
 * range, it swings every melee interval instead of casting.
 */
public class WarlockAttackGoal extends ComboWizardAttackGoal {
    protected final float meleeRange;
    protected boolean wantsToMelee;
    protected int meleeAttackDelay = -1;
    protected int meleeAttackIntervalMin;
    protected int meleeAttackIntervalMax;
    protected float meleeBiasMin = 0.25f;
    protected float meleeBiasMax = 1.0f;

    public WarlockAttackGoal(IMagicEntity spellCastingMob, double speedModifier, int minAttackInterval, int maxAttackInterval, float meleeRange) {
        super(spellCastingMob, speedModifier, minAttackInterval, maxAttackInterval);
        this.meleeRange = meleeRange;
        // The melee interval starts equal to the spell interval until setMeleeAttackInverval
        // changes it.
        this.meleeAttackIntervalMin = minAttackInterval;
        this.meleeAttackIntervalMax = maxAttackInterval;
    }

    public WarlockAttackGoal setMeleeBias(float min, float max) {
        this.meleeBiasMin = min;
        this.meleeBiasMax = max;
        return this;
    }

    public WarlockAttackGoal setMeleeAttackInverval(int min, int max) {
        this.meleeAttackIntervalMin = min;
        this.meleeAttackIntervalMax = max;
        return this;
    }

    public float meleeRange() {
        return meleeRange;
    }

    /** The melee bias is the chance to want melee, rolled when the goal starts. */
    @Override
    public void m_8056_() {
        super.m_8056_();
        // The threshold is itself random, lerp(random, min, max), so the chance is about the
        // average of the two: 0.625 with the defaults. It is rolled once per start and holds until
        // the goal stops.
        this.wantsToMelee = mob.m_217043_().m_188501_() < Mth.m_14179_(mob.m_217043_().m_188501_(), meleeBiasMin, meleeBiasMax);
    }

    @Override
    protected void handleAttackLogic(double distanceSquared) {
        if (wantsToMelee && distanceSquared <= meleeRange * meleeRange && !spellCastingMob.isCasting()) {
            // Like the cast timer, -1 means no delay is set; the first melee tick only schedules
            // the swing.
            if (--meleeAttackDelay == 0) {
                doMeleeAction();
            } else if (meleeAttackDelay < 0) {
                resetMeleeAttackInterval(distanceSquared);
            }
        } else {
            super.handleAttackLogic(distanceSquared);
        }
    }

    protected void doMeleeAction() {
        mob.m_6674_(InteractionHand.MAIN_HAND);
        // Damage is the mob's attack damage attribute, dealt as a mob attack by this mob to the
        // target set by the goal's start check.
        target.m_6469_(mob.m_269291_().m_269333_(mob), (float) mob.m_21133_(Attributes.f_22281_));
        resetMeleeAttackInterval(mob.m_20280_(target));
    }

    protected void resetMeleeAttackInterval(double distanceSquared) {
        resetMeleeAttackInterval(distanceSquared, meleeAttackIntervalMin, meleeAttackIntervalMax);
    }

    protected void resetMeleeAttackInterval(double distanceSquared, int min, int max) {
        // Draws uniformly from min..max inclusive, with the bound and result both at least 1; min
        // 10 and max 20 give 10 + [0,10]. If max is below min, the result is min.
        this.meleeAttackDelay = Math.max(1, min + mob.m_217043_().m_188503_(Math.max(1, max - min + 1)));
    }
}
