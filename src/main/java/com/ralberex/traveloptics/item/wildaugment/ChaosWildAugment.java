package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Chaos augment family: a curio with no fixed attributes.
 */
public class ChaosWildAugment extends CurioBaseItem {

    public ChaosWildAugment(Item.Properties properties) {
        super(properties);
    }
}
