// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's side of the game connection. */
public interface ClientGamePacketListener extends PacketListener {
    /**
     * Declares ten handlers; the game's listener has a handler for every clientbound game packet.
     */
    void handleAddEntity(ClientboundAddEntityPacket packet);

    void handleAddPlayer(ClientboundAddPlayerPacket packet);

    void handleSetEntityData(ClientboundSetEntityDataPacket packet);

    void handleTeleportEntity(ClientboundTeleportEntityPacket packet);

    void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet);

    void handleUpdateMobEffect(ClientboundUpdateMobEffectPacket packet);

    void handleRemoveMobEffect(ClientboundRemoveMobEffectPacket packet);

    void handleSetEquipment(ClientboundSetEquipmentPacket packet);

    void setTitleText(ClientboundSetTitleTextPacket packet);

    void setTitlesAnimation(ClientboundSetTitlesAnimationPacket packet);
}
