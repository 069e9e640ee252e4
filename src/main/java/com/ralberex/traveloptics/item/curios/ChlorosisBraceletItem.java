/*
 * Defines a bracelet curio with the toxic rarity that raises ELEMENTAL_PERMEABILITY and shows two
 * lines of translated description. The work is done by the AttributeDescriptiveCurio base, which
 * gets the slot and the modifier through the constructor.
 */
package com.ralberex.traveloptics.item.curios;

import com.ralberex.spelllib.init.GSLAttributeRegistry;
import com.ralberex.traveloptics.api.compat.Curios;
import com.ralberex.traveloptics.api.item.curio.AttributeDescriptiveCurio;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ChlorosisBraceletItem extends AttributeDescriptiveCurio {
    public ChlorosisBraceletItem() {
        // MULTIPLY_BASE adds the amount times the attribute's base value, so a base of 1.0 gains
        // 0.25.
        super(new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_TOXIC), Curios.BRACELET_SLOT, new AttributeContainer(GSLAttributeRegistry.ELEMENTAL_PERMEABILITY, 0.25, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    @Override
    public List<Component> getDescriptionLines(ItemStack stack) {
        // Shows desc1 first in green, then desc in blue.
        return List.of(
                Component.m_237115_("item.traveloptics.chlorosis_bracelet.desc1").m_130940_(ChatFormatting.GREEN),
                Component.m_237115_("item.traveloptics.chlorosis_bracelet.desc").m_130940_(ChatFormatting.BLUE)
        );
    }
}
