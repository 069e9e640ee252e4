package com.ralberex.traveloptics.data_manager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Named cooldowns kept on the stack, in ticks, under the COOLDOWNS_TAG sub-compound. tickCooldown
 * counts every key down by one. The length a cooldown is set with has no reader, so it is not kept.
 */
public class CooldownsManager {

    private static final String COOLDOWNS_TAG = "TO_Cooldowns";

    public static int getCooldown(ItemStack stack, String key) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(COOLDOWNS_TAG)) {
            return 0;
        }
        return stack.m_41783_().m_128469_(COOLDOWNS_TAG).m_128451_(key);
    }

    public static boolean isCooldownActive(ItemStack stack, String key) {
        return getCooldown(stack, key) > 0;
    }

    public static void setCooldown(ItemStack stack, String key, int ticks, int maxTicks) {
        CompoundTag tag = stack.m_41784_().m_128469_(COOLDOWNS_TAG);
        tag.m_128405_(key, Math.max(0, ticks));
        stack.m_41784_().m_128365_(COOLDOWNS_TAG, tag);
    }

    /**
     * A key that reaches 0 is removed.
     */
    public static void tickCooldown(ItemStack stack) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(COOLDOWNS_TAG)) {
            return;
        }
        CompoundTag tag = stack.m_41783_().m_128469_(COOLDOWNS_TAG);
        for (String key : tag.m_128431_().toArray(new String[0])) {
            int left = tag.m_128451_(key) - 1;
            if (left > 0) {
                tag.m_128405_(key, left);
            } else {
                tag.m_128473_(key);
            }
        }
    }
}
