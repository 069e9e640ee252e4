package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the SacredVoid augment family: a curio with no fixed attributes.
 */
public class SacredVoidWildAugment extends CurioBaseItem {

    public SacredVoidWildAugment(Item.Properties properties) {
        super(properties);
    }
}
