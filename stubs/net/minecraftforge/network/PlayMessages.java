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

        @Override
        public void m_5779_(FriendlyByteBuf buf) {
            buf.m_130130_(entityId);
            buf.m_130077_(uuid);
        }

        /** Client entities are not mirrored in-process: nothing to spawn. */
        @Override
        public void m_5797_(ClientGamePacketListener listener) {
        }

        public int getEntityId() {
            return entityId;
        }

        public UUID getUuid() {
            return uuid;
        }

        public FriendlyByteBuf getAdditionalData() {
            return additionalData;
        }
    }
}
