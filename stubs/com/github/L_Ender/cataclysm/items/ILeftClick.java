// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** An item that reacts to a left click (swing) of the entity holding it. */
public interface ILeftClick {
    boolean onLeftClick(ItemStack stack, LivingEntity living);
}
