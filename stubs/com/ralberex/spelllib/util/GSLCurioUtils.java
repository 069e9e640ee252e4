// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.util;

import io.redspace.ironsspellbooks.compat.Curios;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public class GSLCurioUtils {
    /** True when the item is in one of the entity's curio slots. */
    public static boolean getWearingCurio(LivingEntity entity, Item item) {
        return Curios.isWearingCurio(entity, item);
    }
}
