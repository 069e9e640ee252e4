/*
 * Adds only a glint to the attribute curio; the attributes come from the parent.
 */
package com.ralberex.traveloptics.api.item.curio;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An attribute curio that always shines.
 */
public class GlintAttributeCurio extends CustomAttributeCurio {

    public GlintAttributeCurio(Item.Properties properties, Map<Attribute, CustomAttribute> attributes) {
        super(properties, attributes);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // The stack is ignored, so every copy glints whatever its contents.
        return true;
    }
}
