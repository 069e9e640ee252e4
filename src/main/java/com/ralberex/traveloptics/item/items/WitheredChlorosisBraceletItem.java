/*
 * Declares an item whose only added behavior is to append one gray tooltip line, built from a
 * fixed guide key string.
 */
package com.ralberex.traveloptics.item.items;

import com.ralberex.traveloptics.init.TravelopticsItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class WitheredChlorosisBraceletItem extends Item {
    public WitheredChlorosisBraceletItem() {
        super(new Item.Properties().m_41487_(64).m_41486_().m_41497_(TravelopticsItems.RARITY_TOXIC));
    }

    /**
     * Adds one entry after whatever the list already holds. The stack, world and flag arguments
     * are ignored, so every stack gets the same line.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.traveloptics.withered_chlorosis_bracelet.guide")
            .m_130940_(ChatFormatting.GRAY));
    }
}
