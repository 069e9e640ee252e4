/*
 * Targets players like the inherited nearest-attackable goal, but both m_8036_ and m_8045_ return
 * false while the boss reports isDevourActive(). This blocks picking a new player and drops any
 * current one until devour ends.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

public class ZaevorathNearestTargetGoal extends NearestAttackableTargetGoal<Player> {
    private final ZaevorathBossEntity zaevorath;

    public ZaevorathNearestTargetGoal(ZaevorathBossEntity zaevorath, Class<Player> targetType, boolean checkLineOfSight) {
        super(zaevorath, targetType, checkLineOfSight);
        this.zaevorath = zaevorath;
    }

    @Override
    public boolean m_8036_() {
        // Don't search for new targets while devour is active
        if (zaevorath.isDevourActive()) return false;
        // The devour check runs before the inherited search, so no search work is done during
        // devour.
        return super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // Don't continue targeting while devour is active
        if (zaevorath.isDevourActive()) return false;
        // Returning false here while a target is held makes the goal stop, so after devour the
        // player must be found again through m_8036_.
        return super.m_8045_();
    }
}
