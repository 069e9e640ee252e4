/*
 * Replaces only the tooltip of the level-one obliterator for the second evolution. Construction
 * passes the imbued spells straight up to TheObliteratorLevelOneItem.
 */
package com.ralberex.traveloptics.item.bossweapon.the_obliterator;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Second evolution. It keeps the first level's ungated ray and renderer; only the tooltip moves
 * on a level.
 */
public class TheObliteratorLevelTwoItem extends TheObliteratorLevelOneItem {

    public TheObliteratorLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    /**
     * Follows the base item's tooltip layout, but the third key is tooltip2 instead of tooltip1,
     * and the evolution lines reflect two stars.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip0"));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip2"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            // Evo one and two read active and evo three inactive. This matches the stars_two key
            // shown when Screen.m_96638_() is false.
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_one.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_two.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_three.inactive.tooltip"));
        } else {
            // This star key and the shift hint replace the evolution block, so only one of the two
            // appears at a time.
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_two.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }
}
