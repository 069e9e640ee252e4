/*
 * Declares a left-click callback that receives the clicked stack and the acting entity, returning
 * a boolean.
 */
package com.ralberex.traveloptics.api.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface ILeftClick {
    boolean onLeftClick(ItemStack stack, LivingEntity player);
}
