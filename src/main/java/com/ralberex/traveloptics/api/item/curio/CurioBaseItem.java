package com.ralberex.traveloptics.api.item.curio;

import net.minecraft.world.item.Item;

/**
 * The augments' curio type. Iron's curio base gives the slot handling; subclasses say which
 * attributes the wearer gets.
 */
public class CurioBaseItem extends io.redspace.ironsspellbooks.item.curios.CurioBaseItem {

    public CurioBaseItem(Item.Properties properties) {
        super(properties);
    }
}
