/*
 * Defines a necklace curio with the mechanized rarity that raises Lightning spell power, shows a
 * death laser spell icon and adds two lines of translated tooltip text. TalentCurioItem receives
 * the slot and the modifier through the constructor and uses the icon and text supplied by the
 * overrides.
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

public class EnergyUnboundNecklaceItem extends TalentCurioItem {
    public EnergyUnboundNecklaceItem() {
        // With MULTIPLY_BASE, 0.15 adds fifteen percent of the base Lightning spell power, so a
        // base of 1.0 becomes 1.15.
        super(new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_MECHANIZED), Curios.NECKLACE_SLOT, new AttributeContainer(AttributeRegistry.LIGHTNING_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    /**
     * Client-only, because it returns a GUI texture path. The list always holds exactly one icon,
     * under the traveloptics namespace.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public List<ResourceLocation> getSpellIcons(ItemStack stack) {
        return List.of(
                ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/spell_icons/death_laser.png"));
    }

    @Override
    public List<Component> getDescriptionLines(ItemStack stack) {
        // Both keys sit under a tooltip sub-path. desc1 shows first in green, then desc in blue.
        return List.of(
                Component.m_237115_("item.traveloptics.energy_unbound_necklace.tooltip.desc1").m_130940_(ChatFormatting.GREEN),
                Component.m_237115_("item.traveloptics.energy_unbound_necklace.tooltip.desc").m_130940_(ChatFormatting.BLUE)
        );
    }
}
