// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.backwards_compat;

import net.minecraft.world.item.ItemStack;

/** An item whose stacks are given their default NBT when they lack it. */
public interface IBackwardsCompatDefaultNbtItem {
    void setupItem(ItemStack stack);
}
