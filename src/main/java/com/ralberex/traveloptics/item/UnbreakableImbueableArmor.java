/*
 * A base for GeckoLib armor pieces that don't take durability damage, can hold Iron's spells, and
 * add their material's extra attribute modifiers. The client extension creates the subclass's
 * renderer once and prepares it for each wearer and slot before returning it as the model. A spell
 * container is written into the stack when the stack is first ticked or initialized, but only for
 * the armor types the subclass lists. Attribute modifiers are the vanilla ones plus the material's
 * entries, each given an id built from the modifier name and the piece type.
 */
package com.ralberex.traveloptics.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.ralberex.traveloptics.api.item.armor.ArmorAttributeEntry;

import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * GeckoLib armor that never breaks. The pieces named by getImbuableArmorTypes carry an Iron's
 * spell container of getMaxSpellSlots slots, and every piece adds its material's extra attributes.
 */
public abstract class UnbreakableImbueableArmor extends ArmorItem implements GeoItem, IPresetSpellContainer {
    /**
     * Kept as the concrete enum, not the vanilla interface, so that getAdditionalAttributes can be
     * called.
     */
    private final TravelopticsArmorMaterials material;

    public UnbreakableImbueableArmor(TravelopticsArmorMaterials material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
        this.material = material;
    }

    protected abstract Set<ArmorItem.Type> getImbuableArmorTypes();

    protected abstract Map<ArmorItem.Type, Integer> getMaxSpellSlots();

    @OnlyIn(Dist.CLIENT)
    public abstract GeoArmorRenderer<?> supplyRenderer();

    /**
     * Hands the piece's renderer to the armor layer, built on first use and prepared for each
     * wearer and slot.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // The renderer is created once per extension and then reused. It is prepared for
                // this exact entity, stack, slot and original model on every call, and the
                // renderer itself is returned as the humanoid model.
                if (renderer == null) renderer = supplyRenderer();
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    @Override
    public void initializeSpellContainer(ItemStack stack) {
        // Returns without changes for a null stack, for a stack that already holds a container (so
        // existing spells are never overwritten), and for pieces whose type isn't imbuable.
        if (stack == null || ISpellContainer.isSpellContainer(stack) || !getImbuableArmorTypes().contains(this.f_265916_)) return;
        // Uses 1 slot when getMaxSpellSlots has no entry for this type. save writes the new
        // container into the stack's data.
        ISpellContainer.create(getMaxSpellSlots().getOrDefault(this.f_265916_, 1), true, true).save(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Routes each call here through initializeSpellContainer. Once the container exists, the
        // guard above ends the call at once, so repeated calls cost only the checks.
        initializeSpellContainer(stack);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> base = super.m_7167_(slot);
        // Slots other than this piece's own get the vanilla map unchanged.
        if (slot != m_40402_()) return base;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.putAll(base);
        // If an entry applies to all four types and all four pieces are worn, a 0.05 MULTIPLY_BASE
        // entry appears four times, adding 4 × 0.05 = 20 percent of the base value.
        for (ArmorAttributeEntry entry : material.getAdditionalAttributes()) {
            if (!entry.appliesTo(this.f_265916_)) continue;
            AttributeModifier m = entry.modifier();
            // One modifier per piece, so the worn pieces add up instead of replacing each other.
            UUID id = UUID.nameUUIDFromBytes((m.m_22209_() + this.f_265916_.m_266355_()).getBytes());
            // Keeps the material modifier's name, amount and operation, and changes only the id.
            builder.put(entry.attribute(), new AttributeModifier(id, m.m_22214_(), m.m_22218_(), m.m_22217_()));
        }
        return builder.build();
    }

    /**
     * Returns false together with isDamageable below, so worn or held stacks never lose
     * durability.
     */
    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }
}
