// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

/** Matches stacks of any of its items. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;

    protected Ingredient(ItemStack[] items) { this.items = items; }

    public static Ingredient m_43927_(ItemStack... stacks) { return stacks.length == 0 ? f_43901_ : new Ingredient(stacks.clone()); }

    @Override public boolean test(ItemStack s) {
        if (s == null) return false;
        if (items.length == 0) return s.m_41619_();
        for (ItemStack i : items) if (i.m_150930_(s.m_41720_())) return true;
        return false;
    }
}
