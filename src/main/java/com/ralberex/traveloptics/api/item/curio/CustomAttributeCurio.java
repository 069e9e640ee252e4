package com.ralberex.traveloptics.api.item.curio;

import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;

/**
 * A curio whose attribute bonuses come from a map, one entry per attribute. The wearer gets every
 * entry as a modifier, whichever slot the curio is worn in.
 */
public class CustomAttributeCurio extends CurioBaseItem {
    private final Map<Attribute, CustomAttribute> attributes;

    public CustomAttributeCurio(Item.Properties properties, Map<Attribute, CustomAttribute> attributes) {
        super(properties);
        this.attributes = attributes;
    }

    @Override
    public AttributeContainer[] getAttributes(String slotIdentifier) {
        return attributes.entrySet().stream()
                .map(entry -> new AttributeContainer(entry::getKey, entry.getValue().amount(), entry.getValue().operation()))
                .toArray(AttributeContainer[]::new);
    }

    /**
     * operationCode is the config's code: 1 ADDITION, 2 MULTIPLY_BASE, 3 MULTIPLY_TOTAL.
     */
    public record CustomAttribute(String name, double amount, int operationCode) {
        public AttributeModifier.Operation operation() {
            return AttributeModifier.Operation.m_22236_(operationCode - 1);
        }
    }
}
