// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.api.network.IClientEventEntity;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: a byte event for an entity, handled by its IClientEventEntity side. */
public class EntityEventPacket {
    private final int entityId;
    private final byte eventId;

    public EntityEventPacket(Entity entity, byte eventId) {
        this.entityId = entity.m_19879_();
        this.eventId = eventId;
    }

    public EntityEventPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.eventId = buf.readByte();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeByte(eventId);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && mc.f_91073_.m_6815_(entityId) instanceof IClientEventEntity target) target.handleClientEvent(eventId);
        });
        ctx.setPacketHandled(true);
    }
}
