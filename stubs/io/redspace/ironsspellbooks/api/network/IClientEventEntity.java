// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.network;

import io.redspace.ironsspellbooks.network.EntityEventPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import net.minecraft.world.entity.Entity;

/** An entity that receives byte events sent from its server side. */
public interface IClientEventEntity {
    void handleClientEvent(byte eventId);

    default void serverTriggerEvent(byte eventId) {
        if (this instanceof Entity entity && !entity.m_9236_().f_46443_)
            PacketDistributor.sendToPlayersTrackingEntity(entity, new EntityEventPacket(entity, eventId));
    }
}
