package com.ralberex.traveloptics.api.utils;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Items with keybinds have access to the client keybindings when clients sends a keypacket
 */
public interface IKeybindArmor {
    /**
     * Implementations choose the action from keybind; this interface ties no mapping to any
     * action.
     */
    public void onKeyPacket(Player player, ItemStack ist, KeyMapping keybind);
}
