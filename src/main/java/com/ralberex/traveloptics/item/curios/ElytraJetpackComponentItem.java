/*
 * Defines a belt curio with the mechanized rarity that raises casting movement speed and shows two
 * lines of translated tooltip text. AttributeDescriptiveCurio gets the slot and the modifier
 * through the constructor.
 */
package com.ralberex.traveloptics.item.curios;

import com.ralberex.traveloptics.api.compat.Curios;
import com.ralberex.traveloptics.api.item.curio.AttributeDescriptiveCurio;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ElytraJetpackComponentItem extends AttributeDescriptiveCurio {
    public ElytraJetpackComponentItem() {
        // With MULTIPLY_BASE, 0.15 adds fifteen percent of the base casting movement speed, so a
        // base of 1.0 becomes 1.15.
        super(new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_MECHANIZED), Curios.BELT_SLOT, new AttributeContainer(AttributeRegistry.CASTING_MOVESPEED, 0.15, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    @Override
    public List<Component> getDescriptionLines(ItemStack stack) {
        // These keys use a tooltip suffix rather than desc. tooltip1 shows first in green, then
        // tooltip in blue.
        return List.of(
                Component.m_237115_("item.traveloptics.elytra_jetpack_component.tooltip1").m_130940_(ChatFormatting.GREEN),
                Component.m_237115_("item.traveloptics.elytra_jetpack_component.tooltip").m_130940_(ChatFormatting.BLUE)
        );
    }
}
