/*
 * Keeps the boss's health from dropping below a floor tied to its current phase while
 * getShieldAmount is at least 1, raising it back to that floor on each tick call. The floor is a
 * fixed fraction of m_21233_ chosen per phase, so damage taken while shielded can only use up the
 * current phase's share.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;

public class ZaevorathAntiCheatHealingHandler {

    public void tick(ZaevorathBossEntity boss) {
        if (boss.m_9236_().f_46443_) {
            return;
        }

        if (boss.getShieldAmount() < 1.0F) {
            return;
        }

        if (boss.m_21224_()) {
            return;
        }

        if (boss.isSpawning()) {
            return;
        }

        float threshold = getCurrentPhaseHealthThreshold(boss);
        // A threshold of zero, which is what the DEATH phase returns, turns the clamp off.
        if (threshold <= 0.0F) {
            return;
        }

        // While the shield is up, health cannot drop below the current phase's floor
        if (boss.m_21223_() < threshold) {
            boss.m_21153_(threshold);
        }
    }

    private float getCurrentPhaseHealthThreshold(ZaevorathBossEntity boss) {
        float maxHealth = boss.m_21233_();
        ZaevorathBossEntity.Phase phase = boss.getCurrentPhase();
        
        return switch (phase) {
            case FIRST -> maxHealth;
            // With m_21233_ of 300, SECOND and TRANSITION_1 give a floor of about 200, THIRD about
            // 100, and FIRST pins health at the full 300.
            case TRANSITION_1, SECOND -> maxHealth * 0.6667F;
            case TRANSITION_2, THIRD -> maxHealth * 0.3333F;
            case DEATH -> 0.0F;
        };
    }
}
