/*
 * Defines the second evolution on top of the level-one item, so it keeps that class's constructor
 * path and its effect duration of 100. It adds a proc chance of 0.6f, a tooltip marking evolutions
 * one and two as active, and its own renderer. Each override here fully replaces the level-one
 * version rather than adding to it.
 */
package com.ralberex.traveloptics.item.bossweapon.flamesofeldritch;

import com.ralberex.traveloptics.entity.item.flames_of_eldritch.evo_two.FlamesOfEldritchLevelTwoRenderer;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class FlamesOfEldritchLevelTwoItem extends FlamesOfEldritchLevelOneItem {
    public FlamesOfEldritchLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells)
    {
        super(imbuedSpells);
    }

    /**
     * Only level two overrides the proc chance; level one falls back to whatever
     * FlamesOfEldritchItem returns.
     */
    @Override
    protected float getProcChance()
    {
        return 0.6f;
    }
    /**
     * Rebuilds the whole tooltip without calling super, since a super call would also add the
     * level-one lines. It swaps the evolution header to evolution_two and the description key to
     * tooltip3.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_two").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.tooltip3"));
        if(Screen.m_96638_()) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
        // The expanded list now shows evolutions one and two as active and only evolution three as
        // inactive.
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_one.active.tooltip"));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_two.active.tooltip"));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_three.inactive.tooltip"));
        } else {
        // Collapsed summary shows two stars.
        tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_two.tooltip"));
        tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }
    /**
     * Client-only like the level-one version; it returns the level-two renderer so the item's look
     * follows its evolution.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new FlamesOfEldritchLevelTwoRenderer();
    }
}
