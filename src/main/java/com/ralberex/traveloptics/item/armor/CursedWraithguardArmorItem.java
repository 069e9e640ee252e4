package com.ralberex.traveloptics.item.armor;

import com.ralberex.traveloptics.item.TravelopticsArmorMaterials;

import net.minecraft.world.item.ArmorItem;

/**
 * A piece of the Cursed Wraithguard set; the Phantom Rage bar shows while the full set is worn.
 */
public class CursedWraithguardArmorItem extends ArmorItem {

    public CursedWraithguardArmorItem(ArmorItem.Type type, Properties properties) {
        super(TravelopticsArmorMaterials.CURSED_WRAITHGUARD, type, properties);
    }
}
