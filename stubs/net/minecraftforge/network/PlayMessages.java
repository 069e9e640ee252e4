// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class PlayMessages {
    /** An entity's spawn message: type, id, UUID, place, turn, motion and the extra spawn data the entity writes. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final EntityType<?> type;
        private final int entityId;
        private final UUID uuid;
        private final double x, y, z;
        private final float yRot, xRot, yHeadRot;
        private final Vec3 motion;
        private final FriendlyByteBuf additionalData = new FriendlyByteBuf();

        SpawnEntity(Entity entity) {
            this.type = entity.m_6095_();
            this.entityId = entity.m_19879_();
            this.uuid = entity.m_20148_();
            this.x = entity.m_20185_();
            this.y = entity.m_20186_();
            this.z = entity.m_20189_();
            this.yRot = entity.m_146908_();
            this.xRot = entity.m_146909_();
            this.yHeadRot = entity.m_6080_();
            this.motion = entity.m_20184_();
            if (entity instanceof IEntityAdditionalSpawnData data) data.writeSpawnData(additionalData);
        }

        public int getEntityId() {
            return entityId;
        }

        public FriendlyByteBuf getAdditionalData() {
            return additionalData;
        }

        /** As Forge handles it on the client: the type's client factory (or the type) makes the entity, which is placed, joins the client level and reads its spawn data. */
        @Override
        public void m_5797_(ClientGamePacketListener listener) {
            Minecraft mc = Minecraft.m_91087_();
            Entity e = mc.f_91073_ == null ? null : type.customClientSpawn(this, mc.f_91073_);
            if (e == null) return;
            e.m_7678_(x, y, z, yRot, xRot);
            e.m_5616_(yHeadRot);
            e.m_5618_(yHeadRot);
            e.m_20234_(entityId);
            e.m_20084_(uuid);
            mc.f_91073_.m_7967_(e);
            e.m_20256_(motion);
            if (e instanceof IEntityAdditionalSpawnData data) data.readSpawnData(additionalData);
        }
    }
}
