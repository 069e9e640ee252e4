/*
 * Relays an armor key press or release to the item the sending player wears. The sender builds it
 * with a slot index, player id, key type and released flag. toBytes writes these as three ints and
 * a boolean, and the buffer constructor reads them back in that order. On receipt, handle queues
 * work that looks up the sender's item in that slot and calls onKeyPacket or onKeyReleased if the
 * item implements IKeybindArmor.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.item.armor.IKeybindArmor;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class ArmorKeyPacket {
    public int equipmentSlot;
    public int playerId;
    public int type;
    public boolean released;

    /**
     * The three-argument form always sends a press, with released set to false.
     */
    public ArmorKeyPacket(int equipmentSlot, int playerId, int type) { this(equipmentSlot, playerId, type, false); }

    public ArmorKeyPacket(int equipmentSlot, int playerId, int type, boolean released) {
        this.equipmentSlot = equipmentSlot;
        this.playerId = playerId;
        this.type = type;
        this.released = released;
    }

    public ArmorKeyPacket(FriendlyByteBuf buf) {
        this.equipmentSlot = buf.readInt();
        this.playerId = buf.readInt();
        this.type = buf.readInt();
        this.released = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(equipmentSlot);
        buf.writeInt(playerId);
        buf.writeInt(type);
        buf.writeBoolean(released);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            final Player player = context.get().getSender();
            // With no sender the queued task does nothing.
            if (player != null) {
                // Before indexing EquipmentSlot.values(), the received index is passed through
                // Mth.m_14045_ with the bounds 0 and the last ordinal.
                final EquipmentSlot slot = EquipmentSlot.values()[Mth.m_14045_(equipmentSlot, 0, EquipmentSlot.values().length - 1)];
                final ItemStack stack = player.m_6844_(slot);
                final Item item = stack.m_41720_();
                if (item instanceof IKeybindArmor armor) {
                    if (released) armor.onKeyReleased(player, stack, type);
                    else armor.onKeyPacket(player, stack, type);
                }
            }
        });
        context.get().setPacketHandled(true);
    }
}
