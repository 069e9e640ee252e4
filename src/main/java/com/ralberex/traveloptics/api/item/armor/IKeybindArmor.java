/*
 * Armor callback for a key packet on a slotted stack; by default a key release does nothing.
 */
package com.ralberex.traveloptics.api.item.armor;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IKeybindArmor {
    void onKeyPacket(Player player, ItemStack stack, int slot);
    default void onKeyReleased(Player player, ItemStack stack, int slot) {}
}
