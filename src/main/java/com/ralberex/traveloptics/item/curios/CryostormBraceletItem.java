/*
 * Defines a bracelet curio with the frosted rarity that raises ELEMENTAL_PERMEABILITY and shows
 * two lines of translated description. It matches the toxic-rarity bracelet's slot and modifier,
 * so only the rarity and the text keys set the two apart.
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

public class CryostormBraceletItem extends AttributeDescriptiveCurio {
    // Defines the attribute modifier for this item.
    public CryostormBraceletItem() {
        // With MULTIPLY_BASE, 0.25 is added as a multiple of the attribute's base value, so a base
        // of 1.0 gains 0.25.
        super(new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_FROSTED), Curios.BRACELET_SLOT, new AttributeContainer(GSLAttributeRegistry.ELEMENTAL_PERMEABILITY, 0.25, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    @Override
    public List<Component> getDescriptionLines(ItemStack stack) {
        // desc1 shows first in green, then desc in blue.
        return List.of(
                //this is just the place to define the custom tool tip for the GUI.
                Component.m_237115_("item.traveloptics.cryostorm_bracelet.desc1").m_130940_(ChatFormatting.GREEN),
                Component.m_237115_("item.traveloptics.cryostorm_bracelet.desc").m_130940_(ChatFormatting.BLUE)
        );
    }
}
