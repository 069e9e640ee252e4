/*
 * Defines a ring curio that, through its TalentCurioItem parent, grants a base-multiplied aqua
 * spell power bonus in the ring slot. On the client it reports a single aqua missiles spell icon,
 * and it supplies two translated description lines.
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

public class GuidedCurrentsRingItem extends TalentCurioItem {
    public GuidedCurrentsRingItem() {
        // MULTIPLY_BASE scales the attribute's base value, so with a base of 1.0 the 0.15 amount
        // adds 0.15 while the ring is worn.
        super(
            new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_AQUATIC),
            Curios.RING_SLOT,
            new AttributeContainer(TravelopticsAttributes.AQUA_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE)
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public List<ResourceLocation> getSpellIcons(ItemStack stack) {
        return List.of(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/spell_icons/aqua_missiles.png"));
    }

    @Override
    public List <Component> getDescriptionLines(ItemStack stack) {
        // Each call builds a new immutable two-line list: the .desc key in green, then the .desc1
        // key in blue.
        return List.of(
            (Component.m_237115_("item.traveloptics.guided_currents_ring.desc")).m_130940_(ChatFormatting.GREEN),
            (Component.m_237115_("item.traveloptics.guided_currents_ring.desc1")).m_130940_(ChatFormatting.BLUE)
        );
    }
}
