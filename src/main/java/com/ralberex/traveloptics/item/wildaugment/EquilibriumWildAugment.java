package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Equilibrium augment family: a curio with no fixed attributes.
 */
public class EquilibriumWildAugment extends CurioBaseItem {

    public EquilibriumWildAugment(Item.Properties properties) {
        super(properties);
    }
}
