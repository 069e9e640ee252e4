package com.ralberex.traveloptics.entity.summons;

import io.redspace.ironsspellbooks.entity.mobs.goals.GenericFollowOwnerGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.GenericOwnerHurtByTargetGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.GenericOwnerHurtTargetGoal;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

/**
 * The goals Iron's summons use, added beside a summoned mob's own: a melee attack, following the
 * summoner, and taking as target whatever hurts the summoner and whatever the summoner attacks.
 */
final class SummonGoals {
    private SummonGoals() {
    }

    static void register(PathfinderMob summon, GoalSelector goals, GoalSelector targets, Supplier<Entity> summoner) {
        goals.m_25352_(1, new MeleeAttackGoal(summon, 1.2, true));
        goals.m_25352_(2, new GenericFollowOwnerGoal(summon, summoner, 1.0, 10.0f, 3.0f, 32.0f));
        targets.m_25352_(1, new GenericOwnerHurtByTargetGoal(summon, summoner));
        targets.m_25352_(2, new GenericOwnerHurtTargetGoal(summon, summoner));
    }
}
