// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.protocol.game;

import java.util.Map;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Copies of the stacks now in an entity's changed equipment slots. */
public record ClientboundSetEquipmentPacket(int id, Map<EquipmentSlot, ItemStack> slots) implements Packet<ClientGamePacketListener> {
    @Override public void m_5797_(ClientGamePacketListener listener) { listener.handleSetEquipment(this); }
}
