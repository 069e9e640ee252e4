/*
 * Declares an item whose only added behavior is to append two gray tooltip lines, each built from
 * a fixed key string.
 */
package com.ralberex.traveloptics.item.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class WaningTriluneAccordItem extends Item {
    public WaningTriluneAccordItem() {
        super(new Item.Properties().m_41487_(64).m_41486_().m_41497_(Rarity.EPIC));
    }

    /**
     * The method appends to the list it is given rather than replacing it. The description line
     * lands before the guide line, after any entries already in the list. The stack, world and
     * flag arguments are never read, so every stack shows the same two lines.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.traveloptics.waning_trilune_accord.desc.line1")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.traveloptics.waning_trilune_accord.guide")
            .m_130940_(ChatFormatting.GRAY));
    }
}
