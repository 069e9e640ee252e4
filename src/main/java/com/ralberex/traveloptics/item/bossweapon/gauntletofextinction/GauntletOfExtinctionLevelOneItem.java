package com.ralberex.traveloptics.item.bossweapon.gauntletofextinction;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Evolution one of the gauntlet: the base ability, with the first evolution listed active in the tooltip.
 */
public class GauntletOfExtinctionLevelOneItem extends GauntletOfExtinctionItem {

    public GauntletOfExtinctionLevelOneItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        appendEvolutionTooltip(tooltip, 1);
    }
}
