/*
 * Defines the first evolution stage of The Obliterator on top of TheObliteratorItem. The
 * constructor passes the imbued spells straight to the parent. The ability check is overridden to
 * allow activation with no conditions. The class also builds the item tooltip and, on the client
 * only, supplies the stage-one renderer.
 */
package com.ralberex.traveloptics.item.bossweapon.the_obliterator;

import com.ralberex.traveloptics.entity.item.the_obliterator.evo_one.TheObliteratorLevelOneRenderer;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class TheObliteratorLevelOneItem extends TheObliteratorItem {


    public TheObliteratorLevelOneItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    /**
     * Returns true for every player and every off-hand stack, so this stage places no condition of
     * its own on activating the ability.
     */
    @Override
    protected boolean canActivateAbility(Player player, ItemStack otherHand) {
        return true;
    }

    /**
     * Adds lines to the supplied list in a fixed order: a green header, two description keys, then
     * one of two blocks chosen by Screen.m_96638_(), then a closing line.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip").m_130940_(ChatFormatting.GREEN));

        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip0"));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip2"));

        // When true, lists the evolution benefits with stage one marked active and stages two and
        // three marked inactive. Otherwise it shows the one-star key and a hint key instead.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_one.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_one.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    /**
     * Client-only. Each call builds a new TheObliteratorLevelOneRenderer rather than reusing a
     * stored one.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new TheObliteratorLevelOneRenderer();
    }
}
