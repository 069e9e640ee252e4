package com.ralberex.traveloptics.item.items;

import com.ralberex.traveloptics.init.TravelopticsItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A pouch of rolled loot: the stack keeps the items under "Items", and using it hands them to the
 * player (what does not fit drops at the player's feet) and uses the pouch up.
 */
public class TreasurePouchItem extends Item {
    private static final String ITEMS_TAG = "Items";

    public TreasurePouchItem(Item.Properties properties) {
        super(properties);
    }

    /** A pouch holding the given stacks. */
    public static ItemStack holding(List<ItemStack> contents) {
        ItemStack pouch = new ItemStack(TravelopticsItems.TREASURE_POUCH.get());
        ListTag items = new ListTag();
        for (ItemStack stack : contents) items.add(stack.m_41739_(new CompoundTag()));
        pouch.m_41784_().m_128365_(ITEMS_TAG, items);
        return pouch;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack pouch = player.m_21120_(hand);
        if (!level.f_46443_) {
            ListTag items = pouch.m_41784_().m_128437_(ITEMS_TAG, 10);
            for (int i = 0; i < items.size(); i++) {
                ItemStack stack = ItemStack.m_41712_(items.m_128728_(i));
                if (!player.m_150109_().m_36054_(stack)) player.m_19983_(stack);
            }
            pouch.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(pouch, level.f_46443_);
    }
}
