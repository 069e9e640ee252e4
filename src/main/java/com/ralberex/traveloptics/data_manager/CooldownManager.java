package com.ralberex.traveloptics.data_manager;

import net.minecraft.world.item.ItemStack;

/**
 * The single cooldown of an armor piece, in ticks, read from the stack's tag. A stack without it
 * reads 0.
 */
public class CooldownManager {

    private static final String COOLDOWN_TAG = "TO_Cooldown";

    public static int getCooldown(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(COOLDOWN_TAG)) {
            return stack.m_41783_().m_128451_(COOLDOWN_TAG);
        }
        return 0;
    }
}
