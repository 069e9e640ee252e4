package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Volcana augment family: a curio with no fixed attributes.
 */
public class VolcanaWildAugment extends CurioBaseItem {

    public VolcanaWildAugment(Item.Properties properties) {
        super(properties);
    }
}
