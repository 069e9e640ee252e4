// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.item.weapons;

import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import com.google.common.collect.Multimap;
import java.util.Arrays;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A casting staff: while held in the main hand its tier's damage, speed and attributes apply. */
public class StaffItem extends Item {
    private final AttributeContainer[] heldAttributes;

    public StaffItem(Item.Properties properties, StaffTier tier) {
        super(properties);
        AttributeContainer[] base = {
                new AttributeContainer(() -> Attributes.f_22281_, tier.getAttackDamageBonus(), AttributeModifier.Operation.ADDITION),
                new AttributeContainer(() -> Attributes.f_22283_, tier.getSpeed(), AttributeModifier.Operation.ADDITION)};
        AttributeContainer[] extra = tier.getAdditionalAttributes();
        this.heldAttributes = Arrays.copyOf(base, base.length + extra.length);
        System.arraycopy(extra, 0, heldAttributes, base.length, extra.length);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (this instanceof IPresetSpellContainer preset) preset.initializeSpellContainer(stack);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? AttributeContainer.modifiers("irons_spellbooks:staff", heldAttributes) : super.m_7167_(slot);
    }
}
