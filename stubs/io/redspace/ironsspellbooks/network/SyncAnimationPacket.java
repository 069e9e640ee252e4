// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.entity.mobs.IAnimatedAttacker;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: play an attack animation on an entity. */
public class SyncAnimationPacket {
    private final String animationId;
    private final int entityId;

    public SyncAnimationPacket(String animationId, Entity entity) {
        this.animationId = animationId;
        this.entityId = entity.m_19879_();
    }

    public SyncAnimationPacket(FriendlyByteBuf buf) {
        this.animationId = buf.m_130277_();
        this.entityId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(animationId);
        buf.writeInt(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && mc.f_91073_.m_6815_(entityId) instanceof IAnimatedAttacker attacker) attacker.playAnimation(animationId);
        });
        ctx.setPacketHandled(true);
    }
}
