// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** The client's end of the game connection: applies what the server sends to the client level, its entities and the GUI. */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    /**
     * Packets passed to send are handled by this listener in the same call, whereas Minecraft
     * writes them to a network connection for the server to handle later.
     */
    private final ServerGamePacketListener server;

    public ClientPacketListener(Minecraft minecraft, ServerGamePacketListener server) {
        this.minecraft = minecraft;
        this.server = server;
    }

    /** Sends a message to the server, which handles it at once. */
    public void send(Packet<ServerGamePacketListener> packet) { packet.m_5797_(server); }

    /**
     * Gives null when there is no client level.
     */
    private Entity entity(int id) { return minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_6815_(id); }

    @Override
    public void handleAddEntity(ClientboundAddEntityPacket p) {
        Entity e = minecraft.f_91073_ == null ? null : p.type().m_20615_(minecraft.f_91073_);
        if (e == null) return;
        e.m_7678_(p.x(), p.y(), p.z(), p.yRot(), p.xRot());
        e.m_5616_(p.yHeadRot());
        e.m_5618_(p.yHeadRot());
        e.m_20234_(p.id());
        e.m_20084_(p.uuid());
        e.m_20256_(p.motion());
        minecraft.f_91073_.m_7967_(e);
    }

    @Override
    public void handleAddPlayer(ClientboundAddPlayerPacket p) {
        if (minecraft.f_91073_ == null) return;
        RemotePlayer player = new RemotePlayer(minecraft.f_91073_, p.name());
        player.m_20234_(p.id());
        player.m_20084_(p.uuid());
        player.m_7678_(p.x(), p.y(), p.z(), p.yRot(), p.xRot());
        minecraft.f_91073_.m_7967_(player);
    }

    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket p) {
        Entity e = entity(p.id());
        if (e != null) e.m_20088_().assignValues(p.values());
    }

    @Override
    public void handleTeleportEntity(ClientboundTeleportEntityPacket p) {
        Entity e = entity(p.id());
        if (e == null) return;
        e.m_6034_(p.x(), p.y(), p.z());
        e.m_146922_(p.yRot());
        e.m_146926_(p.xRot());
        e.m_5616_(p.yHeadRot());
    }

    @Override
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket p) {
        // This stub's packet carries a single id, while Minecraft's carries a list of ids and
        // removes each of them.
        Entity e = entity(p.id());
        if (e == null) return;
        e.m_142687_(Entity.RemovalReason.DISCARDED);
        minecraft.f_91073_.removeEntity(e);
    }

    @Override
    public void handleUpdateMobEffect(ClientboundUpdateMobEffectPacket p) {
        if (entity(p.id()) instanceof LivingEntity living) living.forceAddEffect(p.effect());
    }

    @Override
    public void handleRemoveMobEffect(ClientboundRemoveMobEffectPacket p) {
        if (!(entity(p.id()) instanceof LivingEntity living)) return;
        MobEffectInstance gone = living.m_6234_(p.effect());
        if (gone != null) p.effect().m_6386_(living, living.m_21204_(), gone.m_19564_());
    }

    @Override
    public void handleSetEquipment(ClientboundSetEquipmentPacket p) {
        if (entity(p.id()) instanceof LivingEntity living) p.slots().forEach(living::m_8061_);
    }

    @Override
    public void setTitleText(ClientboundSetTitleTextPacket p) { minecraft.f_91065_.setTitle(p.text()); }

    @Override
    public void setTitlesAnimation(ClientboundSetTitlesAnimationPacket p) { minecraft.f_91065_.setTimes(p.fadeIn(), p.stay(), p.fadeOut()); }
}
