package com.ralberex.traveloptics.item.bossweapon.scourgeofthesands;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Tooltip text of the Desert Stele ability for an evolution level from 0 to 3: with Shift held,
 * the evolution benefits up to that level are listed active; otherwise the star row shows.
 */
public class ScourgeOfTheSandsAbility {
    private static final String[] LEVELS = {"zero", "one", "two", "three"};
    private static final String[] EVOS = {"evo_one", "evo_two", "evo_three"};

    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag, int evolution) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.scourge_of_the_sands.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_" + LEVELS[evolution]).m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("item.traveloptics.scourge_of_the_sands.tooltip1"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
            for (int i = 0; i < EVOS.length; i++) {
                tooltip.add(Component.m_237115_("item.traveloptics.scourge_of_the_sands." + EVOS[i] + (i < evolution ? ".active" : ".inactive") + ".tooltip"));
            }
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_" + LEVELS[evolution] + ".tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }
}
