package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.util.TravelopticsClientHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C packet that tells the client to open the boss screen for the given boss
 * registry key and entity.
 */
public class OpenBossScreenPacket {

    private final String bossRegistryKey;
    private final int    entityId;

    /**
     * Constructor for encoding.
     *
     * @param bossRegistryKey the boss registry key
     * @param entityId        network ID of the boss entity in the client world
     */
    public OpenBossScreenPacket(String bossRegistryKey, int entityId) {
        this.bossRegistryKey = bossRegistryKey;
        this.entityId        = entityId;
    }

    /**
     * Constructor for decoding.
     *
     * @param buf the network buffer to read from
     */
    public OpenBossScreenPacket(FriendlyByteBuf buf) {
        this.bossRegistryKey = buf.m_130277_();
        this.entityId        = buf.readInt();
    }

    /**
     * Encodes this packet into the given buffer.
     *
     * @param buf the network buffer to write to
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(bossRegistryKey);
        buf.writeInt(entityId);
    }

    /**
     * Handles this packet on the client.
     * Dispatches to {@link TravelopticsClientHelper}.
     *
     * @param ctxSupplier the network event context supplier
     * @return true if the packet was handled
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> TravelopticsClientHelper.openBossScreen(bossRegistryKey, entityId));
        ctx.setPacketHandled(true);
        return true;
    }
}
