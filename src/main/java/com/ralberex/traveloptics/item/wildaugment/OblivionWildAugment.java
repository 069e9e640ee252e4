package com.ralberex.traveloptics.item.wildaugment;

import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;

import net.minecraft.world.item.Item;

/**
 * The wild tier of the Oblivion augment family: a curio with no fixed attributes.
 */
public class OblivionWildAugment extends CurioBaseItem {

    public OblivionWildAugment(Item.Properties properties) {
        super(properties);
    }
}
