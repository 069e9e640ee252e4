/*
 * Defines a necklace curio with the aquatic rarity that raises Aqua spell power, shows a tsunami
 * spell icon and adds two lines of translated description. TalentCurioItem receives the slot and
 * the modifier through the constructor and uses the icon and text supplied by the overrides.
 */
package com.ralberex.traveloptics.item.curios;

import com.ralberex.traveloptics.api.item.curio.TalentCurioItem;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.compat.Curios;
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

public class CollarOfTheTurningTideItem extends TalentCurioItem {
    public CollarOfTheTurningTideItem() {
        // With MULTIPLY_BASE, 0.15 adds fifteen percent of the attribute's base value, so a base
        // of 1.0 gains 0.15.
        super(new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_AQUATIC), Curios.NECKLACE_SLOT, new AttributeContainer(TravelopticsAttributes.AQUA_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    /**
     * Client-only, because it returns a GUI texture path. The list always holds exactly one icon,
     * under the traveloptics namespace.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public List<ResourceLocation> getSpellIcons(ItemStack stack) {
        return List.of(
                ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/spell_icons/tsunami.png"));
    }

    @Override
    public List<Component> getDescriptionLines(ItemStack stack) {
        // The key order here is the reverse of the bracelets: desc shows first in green, then
        // desc1 in blue.
        return List.of(
                Component.m_237115_("item.traveloptics.collar_of_the_turning_tide.desc").m_130940_(ChatFormatting.GREEN),
                Component.m_237115_("item.traveloptics.collar_of_the_turning_tide.desc1").m_130940_(ChatFormatting.BLUE)
        );
    }
}
