/*
 * Each tick measures the distance to the target, counts the ticks in a row that the target has
 * been in sight, and looks at it. It then lets doMovement choose between strafing and chasing and
 * lets handleAttackLogic run a cast countdown. Target, seeTime, attackTime and strafeTime are
 * shared state between these steps, and the stop method clears all of them. Subclasses hook in by
 * overriding handleAttackLogic or the timer reset.
 */
package com.ralberex.traveloptics.api.entity.ai;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Attack goal of a spell casting mob: follows its target, strafes around it once it is in range
 * and seen, and casts one of its spells every attack interval.
 */
public class ComboWizardAttackGoal extends Goal {
    protected final PathfinderMob mob;
    protected final IMagicEntity spellCastingMob;
    protected LivingEntity target;
    protected double speedModifier;
    protected int attackIntervalMin;
    protected int attackIntervalMax;
    protected float attackRadius = 20.0f;
    /**
     * Computed once at construction, so changing attackRadius later leaves this square at 400.
     */
    protected float attackRadiusSqr = attackRadius * attackRadius;
    /**
     * -1 means no countdown yet; handleAttackLogic starts one on the next tick.
     */
    protected int attackTime = -1;
    protected int seeTime;
    protected int strafeTime = -1;
    protected boolean strafingClockwise;
    protected boolean isFlying;
    protected float minSpellQuality = 0.1f;
    protected float maxSpellQuality = 0.4f;
    protected final List<AbstractSpell> spells = new ArrayList<>();

    public ComboWizardAttackGoal(IMagicEntity spellCastingMob, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        this.spellCastingMob = spellCastingMob;
        // The caster must also be a PathfinderMob, or this cast throws.
        this.mob = (PathfinderMob) spellCastingMob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        // Claiming MOVE and LOOK keeps other goals that use those flags from running at the same
        // time.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public ComboWizardAttackGoal setIsFlying() {
        this.isFlying = true;
        return this;
    }

    /** The goal never flees, so the flag has nothing to switch. */
    public ComboWizardAttackGoal setAllowFleeing(boolean allowFleeing) {
        return this;
    }

    public ComboWizardAttackGoal setSpellQuality(float min, float max) {
        this.minSpellQuality = min;
        this.maxSpellQuality = max;
        return this;
    }

    /** The four lists (attack, defense, movement, support) are cast alike from one pool. */
    public ComboWizardAttackGoal setSpells(List<AbstractSpell> attack, List<AbstractSpell> defense, List<AbstractSpell> movement, List<AbstractSpell> support) {
        spells.clear();
        spells.addAll(attack);
        spells.addAll(defense);
        spells.addAll(movement);
        spells.addAll(support);
        return this;
    }

    @Override
    public boolean m_8036_() {
        // The goal runs only while the mob has a living target, and it stores that target for
        // tick; the continue check reuses this method.
        LivingEntity t = mob.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        this.target = t;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        // Clearing the timers to -1 makes the next start schedule a fresh cast instead of firing a
        // stale countdown.
        this.target = null;
        this.seeTime = 0;
        this.attackTime = -1;
        this.strafeTime = -1;
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        // Asks to be ticked every game tick, so the countdowns below are in ticks.
        return true;
    }

    @Override
    public void m_8037_() {
        if (target == null) return;
        double distanceSquared = mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        // Any tick without line of sight resets the count, so the 5-tick checks need an unbroken
        // view.
        this.seeTime = mob.m_142582_(target) ? seeTime + 1 : 0;
        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
        doMovement(distanceSquared);
        handleAttackLogic(distanceSquared);
    }

    protected void doMovement(double distanceSquared) {
        // Strafes only within 20 blocks (400 squared) and after 5 ticks of sight; otherwise the
        // mob closes in.
        if (distanceSquared < attackRadiusSqr && seeTime >= 5) {
            mob.m_21573_().m_26573_();
            // After 25 strafing ticks, each tick has a 10% chance to flip direction and restart
            // the count.
            if (++strafeTime > 25 && mob.m_217043_().m_188500_() < 0.1) {
                strafingClockwise = !strafingClockwise;
                strafeTime = 0;
            }
            // Sideways speed is speedModifier × movement speed attribute × 2; for example 1.0 ×
            // 0.25 × 2 = 0.5, with the sign set by the direction.
            mob.m_21566_().m_24988_(0.0f, (float) (movementSpeed() * (strafingClockwise ? 1 : -1)));
            // When the mob is blocked horizontally while strafing, each tick has a 10% chance to
            // jump.
            if (mob.f_19862_ && mob.m_217043_().m_188501_() < 0.1f) tryJump();
        } else if (mob.f_19797_ % 5 == 0) {
            if (isFlying) {
                // Flyers aim 2 blocks above the target instead of using ground navigation.
                mob.m_21566_().m_6849_(target.m_20185_(), target.m_20186_() + 2.0, target.m_20189_(), speedModifier);
            } else {
                mob.m_21573_().m_5624_(target, speedModifier);
            }
        }
    }

    protected void handleAttackLogic(double distanceSquared) {
        // While casting or with no spells the countdown is frozen, so it resumes where it stopped.
        if (spells.isEmpty() || spellCastingMob.isCasting()) return;
        // If the countdown hits 0 without 5 ticks of sight, no spell is cast; the next tick takes
        // it to -1, and the branch below restarts it.
        if (--attackTime == 0 && seeTime >= 5) {
            // Picks uniformly from the merged pool, so a spell listed twice is twice as likely.
            AbstractSpell spell = spells.get(mob.m_217043_().m_188503_(spells.size()));
            float quality = Mth.m_14179_(mob.m_217043_().m_188501_(), minSpellQuality, maxSpellQuality);
            // Level = round(maxLevel × quality), at least 1; for example maxLevel 10 and quality
            // 0.25 give round(2.5) = 3.
            spellCastingMob.initiateCastSpell(spell, Math.max(1, Math.round(spell.getMaxLevel() * quality)));
            resetAttackTimer(distanceSquared);
        } else if (attackTime < 0) {
            resetAttackTimer(distanceSquared);
        }
    }

    protected void resetAttackTimer(double distanceSquared) {
        // The factor is distance over radius, capped at 1, so nearer targets get shorter waits;
        // with intervals 20..60 and a target 10 blocks away, 0.5 gives floor(40) = 40 ticks.
        float distanceFactor = (float) Math.min(1.0, Math.sqrt(distanceSquared) / attackRadius);
        this.attackTime = Mth.m_14143_(Mth.m_14179_(distanceFactor, attackIntervalMin, attackIntervalMax));
    }

    protected double movementSpeed() {
        return speedModifier * mob.m_21133_(Attributes.f_22279_) * 2.0;
    }

    protected void tryJump() {
        if (isFlying) {
            // Flying mobs get a 0.3 upward push instead of a jump.
            mob.m_20256_(mob.m_20184_().m_82520_(0, 0.3, 0));
        } else {
            mob.m_21569_().m_24901_();
        }
    }
}
