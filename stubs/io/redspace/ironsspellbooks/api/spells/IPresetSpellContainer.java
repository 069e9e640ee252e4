// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

/** An item that gives its stacks a spell container of its own shape. */
public interface IPresetSpellContainer {
    void initializeSpellContainer(ItemStack itemStack);
}
