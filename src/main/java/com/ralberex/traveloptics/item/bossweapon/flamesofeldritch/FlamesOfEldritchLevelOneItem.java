/*
 * Defines the first evolution of the Flames of Eldritch weapon. It passes its imbued spells
 * straight to FlamesOfEldritchItem, fixes the effect duration at 100, builds a tooltip that marks
 * only evolution one as active, and supplies a level-one renderer. The level-two item extends this
 * class, so it inherits anything it does not override.
 */
package com.ralberex.traveloptics.item.bossweapon.flamesofeldritch;

import com.ralberex.traveloptics.entity.item.flames_of_eldritch.evo_one.FlamesOfEldritchLevelOneRenderer;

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

public class FlamesOfEldritchLevelOneItem extends FlamesOfEldritchItem {
    public FlamesOfEldritchLevelOneItem(SpellDataRegistryHolder[] imbuedSpells)
    {
        super(imbuedSpells);
    }

    /**
     * Returns 100 in place of the parent's value; the level-two subclass keeps this number because
     * it declares no override of its own.
     */
    @Override
    protected int getEffectDuration() {
        return 100;
    }
    /**
     * The tooltip text depends only on the evolution level and ignores the stack, world and flag.
     * The check on Screen.m_96638_() chooses between the full list of evolutions and a short star
     * summary with a hint key.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_one").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.tooltip2"));
        if(Screen.m_96638_()) {
        // Expanded branch: evolution one is listed as active, and evolutions two and three as
        // inactive.
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_one.active.tooltip"));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_two.inactive.tooltip"));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_three.inactive.tooltip"));
        } else {
        // Collapsed branch shows the one-star summary instead.
        tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_one.tooltip"));
        tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }
    
    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new FlamesOfEldritchLevelOneRenderer();
    }
}
