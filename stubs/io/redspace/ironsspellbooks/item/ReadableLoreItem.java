// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.backwards_compat.IBackwardsCompatDefaultNbtItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A written book read with its own page texture; its pages are written on first tick in an inventory, or when first read. */
public class ReadableLoreItem extends Item {

    public ReadableLoreItem(ResourceLocation pageTexture, Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        setup(stack);
    }

    /** Opens the book on the client. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        setup(stack);
        if (level.f_46443_) Minecraft.m_91087_().m_91152_(new BookViewScreen(new BookViewScreen.WrittenBookAccess(stack)));
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private void setup(ItemStack stack) {
        if (this instanceof IBackwardsCompatDefaultNbtItem item && !(stack.m_41782_() && stack.m_41783_().m_128441_("pages")))
            item.setupItem(stack);
    }
}
