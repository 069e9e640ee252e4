/*
 * Armor material that also lists extra attribute entries for its pieces.
 */
package com.ralberex.traveloptics.api.item.armor;

import java.util.List;

import net.minecraft.world.item.ArmorMaterial;

public interface TravelopticsArmorMaterial extends ArmorMaterial {
    List<ArmorAttributeEntry> getAdditionalAttributes();
}
