package com.ralberex.traveloptics.api.utils;

import io.redspace.ironsspellbooks.compat.Curios;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

/**
 * Curio look-ups.
 */
public class TOCurioUtils {

    /** True when the item sits in one of the entity's curio slots. */
    public static boolean getWearingCurio(LivingEntity entity, Item item) {
        return Curios.isWearingCurio(entity, item);
    }
}
