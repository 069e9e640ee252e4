/*
 * Defines a bracelet curio that grants a 25% base-multiplied elemental permeability bonus from the
 * spell library's attribute registry. It also supplies two translated, coloured description lines
 * for its parent AttributeDescriptiveCurio to use.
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

public class HydrochargeBraceletItem extends AttributeDescriptiveCurio {
    public HydrochargeBraceletItem() {
        // Unlike the ring items, this one takes its slot constant from the traveloptics compat
        // Curios class.
        super(
            new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_AQUATIC),
            Curios.BRACELET_SLOT,
            new AttributeContainer(GSLAttributeRegistry.ELEMENTAL_PERMEABILITY, 0.25, AttributeModifier.Operation.MULTIPLY_BASE)
        );
    }

    @Override
    public List <Component> getDescriptionLines(ItemStack stack) {
        // The .desc1 key comes first and is green, with .desc second in blue, which is the reverse
        // of the key order the ring items use.
        return List.of(
            (Component.m_237115_("item.traveloptics.hydrocharge_bracelet.desc1")).m_130940_(ChatFormatting.GREEN),
            (Component.m_237115_("item.traveloptics.hydrocharge_bracelet.desc")).m_130940_(ChatFormatting.BLUE)
        );
    }
}
