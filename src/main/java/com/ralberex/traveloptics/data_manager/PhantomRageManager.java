package com.ralberex.traveloptics.data_manager;

import net.minecraft.world.item.ItemStack;

/**
 * The phantom rage stored on the Cursed Wraithguard chestplate, read from the stack's tag. A stack
 * without it reads 0.
 */
public class PhantomRageManager {

    private static final String PHANTOM_RAGE_TAG = "PhantomRage";

    public static int getPhantomRage(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(PHANTOM_RAGE_TAG)) {
            return stack.m_41783_().m_128451_(PHANTOM_RAGE_TAG);
        }
        return 0;
    }
}
