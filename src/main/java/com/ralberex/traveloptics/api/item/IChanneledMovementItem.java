/*
 * Gives implementers a fixed default channeled move speed of 0.7, whatever the stack or user.
 */
package com.ralberex.traveloptics.api.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IChanneledMovementItem {
    default float getChanneledMoveSpeed(final ItemStack stack, final LivingEntity user) {
        return 0.7f;
    }
}
