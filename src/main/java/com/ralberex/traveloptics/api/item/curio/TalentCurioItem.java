/*
 * Curio whose tooltip can show a row of spell icons. getSpellIcons returns an empty list here, so
 * only a subclass that overrides it gets icons. m_142422_ wraps a non-empty icon list in a
 * TalentCurioTooltip and otherwise returns Optional.empty(), which adds no extra tooltip
 * component.
 */
package com.ralberex.traveloptics.api.item.curio;

import com.ralberex.traveloptics.api.tooltip.TalentCurioTooltip;

import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class TalentCurioItem extends AttributeDescriptiveCurio {
    public TalentCurioItem(
        Item.Properties properties,
        String slotIdentifier,
        AttributeContainer... containers
    ) {
        super(properties, slotIdentifier, containers);
    }

    /**
     * Client-only hook; with this empty default, m_142422_ returns Optional.empty().
     */
    @OnlyIn(Dist.CLIENT)
    public List<ResourceLocation> getSpellIcons(ItemStack stack) {
        return List.of();
    }

    @OnlyIn(Dist.CLIENT)
    public Optional<TooltipComponent> m_142422_(ItemStack pStack) {
        List<ResourceLocation> icons = this.getSpellIcons(pStack);
        return icons.isEmpty()
            ? Optional.empty()
            : Optional.of(new TalentCurioTooltip(icons));
    }
}
