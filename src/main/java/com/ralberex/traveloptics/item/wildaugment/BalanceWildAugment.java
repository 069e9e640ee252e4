package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Balance augment family: a curio with no fixed attributes.
 */
public class BalanceWildAugment extends CurioBaseItem {

    public BalanceWildAugment(Item.Properties properties) {
        super(properties);
    }
}
