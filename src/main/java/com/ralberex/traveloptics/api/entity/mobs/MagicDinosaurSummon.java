/*
 * Gives dinosaur summons a shared removal hook that implementers call with the entity being
 * removed. It sends the summoner a message and clears SummonManager tracking, depending on the
 * entity's removal reason.
 */
package com.ralberex.traveloptics.api.entity.mobs;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public interface MagicDinosaurSummon extends IMagicSummon {
    default void onRemovedHelper(Entity entity) {
        if (entity.m_9236_().m_5776_()) return;

        Entity.RemovalReason removalReason = entity.m_146911_();
        // A null reason skips both steps; otherwise the two checks are independent, so one reason
        // can cause the message, the cleanup, both or neither.
        if (removalReason != null) {
            if (removalReason.equals(Entity.RemovalReason.DISCARDED) && getSummoner() instanceof ServerPlayer player) {
                player.m_213846_(Component.m_237110_("ui.traveloptics.dinosaur_summon_despawn_message", entity.m_5446_()));
            }
            if (removalReason.m_146965_()) {
                SummonManager.removeSummon(entity);
                SummonManager.stopTrackingExpiration(entity);
            }
        }
    }
}
