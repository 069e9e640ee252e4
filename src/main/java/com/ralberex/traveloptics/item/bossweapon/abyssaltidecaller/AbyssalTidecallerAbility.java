package com.ralberex.traveloptics.item.bossweapon.abyssaltidecaller;

import com.ralberex.traveloptics.api.utils.TOGeneralUtils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Tooltip text of the Abyssal Curse passive for an evolution level from 0 to 3.
 */
public class AbyssalTidecallerAbility {

    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag, int evolution) {
        TOGeneralUtils.appendEvolutionTooltip(tooltip, "abyssal_tidecaller", evolution);
    }
}
