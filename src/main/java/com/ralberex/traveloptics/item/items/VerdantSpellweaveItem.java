/*
 * Defines a plain item with no behavior of its own, set up only by its properties chain.
 */
package com.ralberex.traveloptics.item.items;

import com.ralberex.traveloptics.init.TravelopticsItems;

import net.minecraft.world.item.Item;

public class VerdantSpellweaveItem extends Item {
    public VerdantSpellweaveItem() {
        super(new Item.Properties().m_41487_(64).m_41497_(TravelopticsItems.RARITY_NATURAL));
    }
}
