// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.item.weapons;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import java.util.Arrays;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;

/** A sword imbued with spells; while held in the main hand its tier's damage, speed and attributes apply. */
public class MagicSwordItem extends Item {
    private final SpellDataRegistryHolder[] imbuedSpells;
    private final AttributeContainer[] heldAttributes;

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

    public SpellDataRegistryHolder[] getImbuedSpells() {
        return imbuedSpells;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_ && entity instanceof LivingEntity living)
            AttributeContainer.applyTo(living, "irons_spellbooks:sword", heldAttributes, selected);
    }
}
