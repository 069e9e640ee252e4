package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Thunderbolt augment family: a curio with no fixed attributes.
 */
public class ThunderboltWildAugment extends CurioBaseItem {

    public ThunderboltWildAugment(Item.Properties properties) {
        super(properties);
    }
}
