/*
 * Defines a necklace-slot curio that, through TalentCurioItem, grants a 15% base-multiplied nature
 * spell power bonus. It reports a spell icon that lives in the irons_spellbooks texture namespace
 * rather than this mod's, and it supplies three translated tooltip lines.
 */
package com.ralberex.traveloptics.item.curios;

import com.ralberex.traveloptics.api.compat.Curios;
import com.ralberex.traveloptics.api.item.curio.TalentCurioItem;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class SigilOfTheSpiderSorcererItem extends TalentCurioItem {
    public SigilOfTheSpiderSorcererItem() {
        // The slot constant comes from the traveloptics compat Curios class. A base nature spell
        // power of 1.0 gains 0.15 while the sigil is worn.
        super(
            new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_NATURAL),
            Curios.NECKLACE_SLOT,
            new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE)
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public List<ResourceLocation> getSpellIcons(ItemStack stack) {
        return List.of(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "textures/gui/spell_icons/spider_aspect.png"));
    }

    @Override
    public List <Component> getDescriptionLines(ItemStack stack) {
        // Unlike the other curios, these keys sit under a .tooltip segment. The first line is
        // green, and the second and third are blue, in that order.
        return List.of(
            (Component.m_237115_("item.traveloptics.sigil_of_the_spider_sorcerer.tooltip.desc")).m_130940_(ChatFormatting.GREEN),
            (Component.m_237115_("item.traveloptics.sigil_of_the_spider_sorcerer.tooltip.desc1")).m_130940_(ChatFormatting.BLUE),
            (Component.m_237115_("item.traveloptics.sigil_of_the_spider_sorcerer.tooltip.desc2")).m_130940_(ChatFormatting.BLUE)
        );
    }
}
