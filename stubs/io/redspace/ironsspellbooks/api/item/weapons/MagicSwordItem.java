// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.item.weapons;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import com.google.common.collect.Multimap;
import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

/**
 * A sword imbued with spells: each new stack carries them, locked, in its spell container. While held in the main
 * hand its tier's damage, speed and attributes apply.
 */
public class MagicSwordItem extends Item implements IPresetSpellContainer {
    private final AttributeContainer[] heldAttributes;
    private final SpellDataRegistryHolder[] imbuedSpells;

    public <T extends Tier & IronsWeaponTier> MagicSwordItem(T tier, Item.Properties properties, SpellDataRegistryHolder[] imbuedSpells) {
        super(properties);
        this.imbuedSpells = imbuedSpells;
        AttributeContainer[] base = {
                new AttributeContainer(() -> Attributes.f_22281_, tier.m_6631_() - 1, AttributeModifier.Operation.ADDITION),
                new AttributeContainer(() -> Attributes.f_22283_, tier.m_6624_(), AttributeModifier.Operation.ADDITION)};
        AttributeContainer[] extra = tier.getAdditionalAttributes();
        this.heldAttributes = Arrays.copyOf(base, base.length + extra.length);
        System.arraycopy(extra, 0, heldAttributes, base.length, extra.length);
    }

    @Override
    public void initializeSpellContainer(ItemStack stack) {
        if (imbuedSpells.length == 0 || ISpellContainer.isSpellContainer(stack)) return;
        ISpellContainer container = ISpellContainer.create(imbuedSpells.length, true, false);
        for (SpellDataRegistryHolder spell : imbuedSpells) container.addSpell(spell.getSpell(), spell.getLevel(), true, stack);
        container.save(stack);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        initializeSpellContainer(stack);
        return null;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? AttributeContainer.modifiers("irons_spellbooks:sword", heldAttributes) : super.m_7167_(slot);
    }
}
