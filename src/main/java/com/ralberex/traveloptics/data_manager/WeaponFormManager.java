package com.ralberex.traveloptics.data_manager;

import net.minecraft.world.item.ItemStack;

/**
 * The form (manifestation) a weapon is in, kept on the stack. A stack without it is in form 0.
 */
public class WeaponFormManager {

    private static final String MANIFESTATION_TAG = "Manifestation";

    public static int getManifestation(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(MANIFESTATION_TAG)) {
            return stack.m_41783_().m_128451_(MANIFESTATION_TAG);
        }
        return 0;
    }

    /**
     * Moves to the next form, back to 0 after the last: with 3 forms, 0 → 1 → 2 → 0.
     */
    public static void cycleForm(ItemStack stack, int totalForms) {
        stack.m_41784_().m_128405_(MANIFESTATION_TAG, (getManifestation(stack) + 1) % totalForms);
    }
}
