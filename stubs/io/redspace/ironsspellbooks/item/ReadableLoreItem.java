// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.backwards_compat.IBackwardsCompatDefaultNbtItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A written book read on a lectern with its own page texture; its pages are written on first tick in an inventory. */
public class ReadableLoreItem extends Item {
    private final ResourceLocation pageTexture;

    public ReadableLoreItem(ResourceLocation pageTexture, Item.Properties properties) {
        super(properties);
        this.pageTexture = pageTexture;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (this instanceof IBackwardsCompatDefaultNbtItem item && !(stack.m_41782_() && stack.m_41783_().m_128441_("pages")))
            item.setupItem(stack);
    }
}
