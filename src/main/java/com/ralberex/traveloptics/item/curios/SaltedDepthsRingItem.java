/*
 * Defines a ring curio that, through TalentCurioItem, grants two base-multiplied bonuses in the
 * ring slot: aqua spell power and a smaller lightning spell power. On the client it reports an
 * overflow spell icon, and it provides two coloured translated description lines.
 */
package com.ralberex.traveloptics.item.curios;

import com.ralberex.traveloptics.api.item.curio.TalentCurioItem;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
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

public class SaltedDepthsRingItem extends TalentCurioItem {
    public SaltedDepthsRingItem() {
        // Both containers use MULTIPLY_BASE. With base values of 1.0, the ring adds 0.1 aqua and
        // 0.05 lightning spell power, each applied to its own attribute independently.
        super(
            new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_AQUATIC),
            Curios.RING_SLOT,
            new AttributeContainer(TravelopticsAttributes.AQUA_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(AttributeRegistry.LIGHTNING_SPELL_POWER, 0.05, AttributeModifier.Operation.MULTIPLY_BASE)
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public List<ResourceLocation> getSpellIcons(ItemStack stack) {
        return List.of(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/spell_icons/overflow.png"));
    }

    @Override
    public List <Component> getDescriptionLines(ItemStack stack) {
        // Each call builds a new immutable list with the .desc key in green first and the .desc1
        // key in blue second.
        return List.of(
            (Component.m_237115_("item.traveloptics.salted_depths_ring.desc")).m_130940_(ChatFormatting.GREEN),
            (Component.m_237115_("item.traveloptics.salted_depths_ring.desc1")).m_130940_(ChatFormatting.BLUE)
        );
    }
}
