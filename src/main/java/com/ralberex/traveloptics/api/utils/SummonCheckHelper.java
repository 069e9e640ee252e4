package com.ralberex.traveloptics.api.utils;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Finds a player's live summons, for the spells' summon limits.
 */
public class SummonCheckHelper {

    /** True when a summon of one of the types, summoned by the player, is alive within radius of it. */
    public static boolean hasActiveSummons(Player player, double radius, List<Class<? extends Entity>> types) {
        for (Class<? extends Entity> type : types) {
            boolean found = !player.m_9236_().m_6443_(type, player.m_20191_().m_82400_(radius),
                    e -> e.m_6084_() && e instanceof IMagicSummon summon && summon.getSummoner() == player).isEmpty();
            if (found) return true;
        }
        return false;
    }
}
