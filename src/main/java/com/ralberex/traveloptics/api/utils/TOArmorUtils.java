package com.ralberex.traveloptics.api.utils;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Armor checks shared by the armor sets.
 */
public class TOArmorUtils {
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * True when each of the four armor slots holds an item of the given class.
     */
    public static boolean isWearingFullSet(Player player, Class<? extends Item> armorClass) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!armorClass.isInstance(player.m_6844_(slot).m_41720_())) return false;
        }
        return true;
    }
}
