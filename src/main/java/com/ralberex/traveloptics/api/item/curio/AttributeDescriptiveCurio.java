/*
 * Curio item that registers its attribute containers for one slot when it is built and puts a
 * styled description in its slots tooltip. The description is a single space followed by the
 * component for the string from m_5524_ with ".desc" appended, drawn in the yellow
 * descriptionStyle unless a subclass changes it. Subclasses can override getDescriptionLines to
 * give more than one line.
 */
package com.ralberex.traveloptics.api.item.curio;

import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AttributeDescriptiveCurio extends io.redspace.ironsspellbooks.item.curios.CurioBaseItem {
    protected Style descriptionStyle = Style.f_131099_.m_131140_(ChatFormatting.YELLOW);

    public AttributeDescriptiveCurio(Item.Properties properties, String slotIdentifier, AttributeContainer... containers) {
        super(properties);
        this.withAttributes(slotIdentifier, containers);
    }

    @Override
    public List<Component> getSlotsTooltip(List<Component> slotsTooltip, ItemStack stack) {
        // The description lines go into the list before the base method receives it, so they come
        // before anything the base method appends.
        slotsTooltip.addAll(getDescriptionLines(stack));
        return super.getSlotsTooltip(slotsTooltip, stack);
    }

    public List<Component> getDescriptionLines(ItemStack stack) {
        return List.of(this.getDescription(stack));
    }

    public Component getDescription(ItemStack stack) {
        return Component.m_237113_(" ")
            .m_7220_(Component.m_237115_(this.m_5524_() + ".desc"))
            .m_130948_(this.descriptionStyle);
    }
}
