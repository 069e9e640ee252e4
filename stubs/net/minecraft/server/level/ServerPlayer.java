// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.level;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private final PlayerAdvancements advancements;
    /** What the client was last sent of each equipment slot. */
    private final Map<EquipmentSlot, ItemStack> sentEquipment = new EnumMap<>(EquipmentSlot.class);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, BlockPos.f_121853_, 0.0F, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
        this.advancements = new PlayerAdvancements(server.m_129889_(), this);
    }

    public PlayerAdvancements m_8960_() { return advancements; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * Only swaps levels and moves the player, while Minecraft's teleport also sends the client
     * respawn and position packets.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            m_284535_(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    /**
     * Only sends the packet, while Minecraft's also runs the entity's own handling and fires the
     * effects-changed advancement trigger.
     */
    @Override protected void onEffectAdded(MobEffectInstance inst) { f_8906_.m_9829_(new ClientboundUpdateMobEffectPacket(m_19879_(), inst)); }
    @Override protected void onEffectRemoved(MobEffectInstance inst) { f_8906_.m_9829_(new ClientboundRemoveMobEffectPacket(m_19879_(), inst.m_19544_())); }

    /** After the tick, worn and held stacks that changed go to the client as copies, as the inventory's slot updates do. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Map<EquipmentSlot, ItemStack> changed = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            if (!ItemStack.m_41728_(sentEquipment.getOrDefault(slot, ItemStack.f_41583_), now)) {
                sentEquipment.put(slot, now.m_41777_());
                changed.put(slot, now.m_41777_());
            }
        }
        if (!changed.isEmpty()) f_8906_.m_9829_(new ClientboundSetEquipmentPacket(m_19879_(), changed));
    }
}
