package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Riftcore augment family: a curio with no fixed attributes.
 */
public class RiftcoreWildAugment extends CurioBaseItem {

    public RiftcoreWildAugment(Item.Properties properties) {
        super(properties);
    }
}
