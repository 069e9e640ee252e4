package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the FrigidFlame augment family: a curio with no fixed attributes.
 */
public class FrigidFlameWildAugment extends CurioBaseItem {

    public FrigidFlameWildAugment(Item.Properties properties) {
        super(properties);
    }
}
