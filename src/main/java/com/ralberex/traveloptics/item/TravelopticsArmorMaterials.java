/*
 * Armor materials for the mod's armor sets. Each constant keeps durability, protection,
 * enchantability, toughness and knockback resistance, plus two suppliers. The suppliers delay the
 * repair item and the extra attribute modifiers until they are read, because those values come
 * from registry objects that don't exist when the enum initializes. Armor items call the
 * overridden methods with an ArmorItem.Type, and the enum indexes its per-piece arrays by that
 * type's ordinal.
 */
package com.ralberex.traveloptics.item;

import com.ralberex.traveloptics.api.item.armor.ArmorAttributeEntry;
import com.ralberex.traveloptics.api.item.armor.TravelopticsArmorMaterial;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The mod's armor materials. Protection is listed helmet, chestplate, leggings, boots; the
 * additional attributes are built when read, after the attributes are registered.
 */
public enum TravelopticsArmorMaterials implements TravelopticsArmorMaterial {
    /**
     * The multiplier 40 gives per-piece durability of 11×40=440, 16×40=640, 15×40=600 and
     * 13×40=520. Protection totals 3+8+6+3=20. Each supplied modifier adds 0.05 with
     * MULTIPLY_BASE, which means 5 percent of the attribute's base per matching piece. The fixed
     * UUID strings name the material-level modifiers, which UnbreakableImbueableArmor then
     * rewrites per piece.
     */
    RIPTIDE_SOVEREIGN("riptide_sovereign", 40, new int[]{3, 8, 6, 3}, 15, 3.0F, 0.1F,
            () -> Ingredient.m_43927_(new ItemStack(TravelopticsItems.AQUA_ECHO.get())),
            () -> List.of(
                    ArmorAttributeEntry.addToAll(TravelopticsAttributes.AQUA_SPELL_POWER.get(),
                            new AttributeModifier(UUID.fromString("3A6C2E8B-9B0A-4E53-8E5F-2B7C1D4A6F10"), "Riptide Sovereign aqua", 0.05, AttributeModifier.Operation.MULTIPLY_BASE)),
                    ArmorAttributeEntry.addToAll(AttributeRegistry.LIGHTNING_SPELL_POWER.get(),
                            new AttributeModifier(UUID.fromString("7D1B4F2C-5E8A-4B67-9C3D-0A2E6F8B1C24"), "Riptide Sovereign lightning", 0.05, AttributeModifier.Operation.MULTIPLY_BASE)))),
    /**
     * The multiplier 37 gives 407, 592, 555 and 481 durability. List::of yields an empty list, so
     * this material adds no extra modifiers.
     */
    CURSED_WRAITHGUARD("cursed_wraithguard", 37, new int[]{3, 8, 6, 3}, 15, 3.0F, 0.1F, () -> Ingredient.f_43901_, List::of);

    /**
     * Indexed by ArmorItem.Type ordinal, the same as protection, so both arrays need exactly four
     * values in the enum's declaration order.
     */
    private static final int[] DURABILITY_PER_PIECE = {11, 16, 15, 13};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] protection;
    private final int enchantability;
    private final float toughness;
    private final float knockbackResistance;
    private final Supplier<Ingredient> repairIngredient;
    private final Supplier<List<ArmorAttributeEntry>> additionalAttributes;

    TravelopticsArmorMaterials(String name, int durabilityMultiplier, int[] protection, int enchantability, float toughness,
            float knockbackResistance, Supplier<Ingredient> repairIngredient, Supplier<List<ArmorAttributeEntry>> additionalAttributes) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protection = protection;
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
        this.additionalAttributes = additionalAttributes;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // For example, a CURSED_WRAITHGUARD piece of the third type gives DURABILITY_PER_PIECE[2]
        // × 37 = 15 × 37 = 555.
        return DURABILITY_PER_PIECE[type.ordinal()] * durabilityMultiplier;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return protection[type.ordinal()];
    }

    @Override
    public int m_6646_() {
        return enchantability;
    }

    @Override
    public SoundEvent m_7344_() {
        // Builds a fresh SoundEvent on every call, using the vanilla netherite equip id rather
        // than one of the mod's registered sounds.
        return SoundEvent.m_262824_(new ResourceLocation("item.armor.equip_netherite"));
    }

    @Override
    public Ingredient m_6230_() {
        return repairIngredient.get();
    }

    @Override
    public String m_6082_() {
        // Returns the name with the namespace attached, for example
        // "traveloptics:riptide_sovereign", so the name doesn't resolve under the default
        // minecraft namespace.
        return "traveloptics:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }

    @Override
    public List<ArmorAttributeEntry> getAdditionalAttributes() {
        // Runs the supplier on every read, so the list and its modifiers are rebuilt each time.
        // For RIPTIDE_SOVEREIGN it calls get() on attribute registry objects, so it must not be
        // read before those attributes are registered.
        return additionalAttributes.get();
    }
}
