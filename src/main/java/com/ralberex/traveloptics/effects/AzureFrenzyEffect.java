/*
 * Each tick, this effect adds an attack speed modifier while the main-hand item is one of four
 * listed items, and removes it when any other item is held. Removing the effect also removes the
 * modifier. The fixed UUID lets the tick logic find its own modifier, so it never adds a
 * duplicate.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.init.TravelopticsItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Grants bonus attack speed while a Galenic Polarizer is held in the main hand.
 */
public class AzureFrenzyEffect extends MobEffect {
    /**
     * The same identifier is used to add, look up and remove the modifier. Changing it would leave
     * existing modifiers impossible to find.
     */
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("68078724-8653-42D5-A245-9D14A1F54685");

    public AzureFrenzyEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xBFFF);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int pAmplifier) {
        ItemStack mainHand = livingEntity.m_21205_();
        // The allowed list is rebuilt from the registry objects on every tick.
        List<Item> allowedWeapons = List.of(
                (Item) TravelopticsItems.GALENIC_POLARIZER.get(),
                (Item) TravelopticsItems.GALENIC_POLARIZER_LEVEL_ONE.get(),
                (Item) TravelopticsItems.GALENIC_POLARIZER_LEVEL_TWO.get(),
                (Item) TravelopticsItems.GALENIC_POLARIZER_LEVEL_THREE.get()
        );

        AttributeInstance attackSpeedInstance = livingEntity.m_21051_(Attributes.f_22283_);
        if (attackSpeedInstance != null) {
            // Only whether the modifier is present is checked, not its amount. If the effect is
            // reapplied at a higher amplifier while the same item stays held, the old amount stays
            // until the item changes.
            boolean hasModifier = attackSpeedInstance.m_22111_(ATTACK_SPEED_UUID) != null;
            boolean shouldHaveModifier = allowedWeapons.contains(mainHand.m_41720_());

            if (shouldHaveModifier && !hasModifier) {
                // The bonus is 5 percent of base attack speed per level: amplifier 0 gives 0.05
                // and amplifier 2 gives 0.15.
                double amount = 0.05 * (pAmplifier + 1);
                AttributeModifier modifier = new AttributeModifier(ATTACK_SPEED_UUID, "Azure Frenzy Attack Speed", amount, AttributeModifier.Operation.MULTIPLY_BASE);
                attackSpeedInstance.m_22118_(modifier);
            } else if (!shouldHaveModifier && hasModifier) {
                attackSpeedInstance.m_22120_(ATTACK_SPEED_UUID);
            }
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        AttributeInstance attackSpeedInstance = attributeMap.m_22146_(Attributes.f_22283_);
        if (attackSpeedInstance != null) {
            attackSpeedInstance.m_22120_(ATTACK_SPEED_UUID);
        }
        super.m_6386_(entity, attributeMap, amplifier);
    }

    /**
     * Returning true runs the check every tick, so swapping items adds or removes the bonus on the
     * next tick.
     */
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }
}
