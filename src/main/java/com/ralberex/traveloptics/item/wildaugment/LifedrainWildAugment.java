package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Lifedrain augment family: a curio with no fixed attributes.
 */
public class LifedrainWildAugment extends CurioBaseItem {

    public LifedrainWildAugment(Item.Properties properties) {
        super(properties);
    }
}
