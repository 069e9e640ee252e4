// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class PlayMessages {
    /** An entity's spawn message: id, UUID and the extra spawn data the entity writes. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final int entityId;
        private final UUID uuid;
        private final FriendlyByteBuf additionalData = new FriendlyByteBuf();

        SpawnEntity(Entity entity) {
            this.entityId = entity.m_19879_();
            this.uuid = entity.m_20148_();
            if (entity instanceof IEntityAdditionalSpawnData data) data.writeSpawnData(additionalData);
        }

        public int getEntityId() {
            return entityId;
        }

        public FriendlyByteBuf getAdditionalData() {
            return additionalData;
        }
    }
}
