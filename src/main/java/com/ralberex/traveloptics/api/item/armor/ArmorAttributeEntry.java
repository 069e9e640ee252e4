/*
 * Pairs one attribute modifier with the set of armor piece types it belongs on. One factory covers
 * every ArmorItem.Type and the other picks pieces by 1-based index, and appliesTo checks
 * membership in that set.
 */
package com.ralberex.traveloptics.api.item.armor;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;

public record ArmorAttributeEntry(
    Attribute attribute,
    AttributeModifier modifier,
    Set<ArmorItem.Type> pieces
) {
    private static final ArmorItem.Type[] PIECE_BY_INDEX = {
        ArmorItem.Type.HELMET,
        ArmorItem.Type.CHESTPLATE,
        ArmorItem.Type.LEGGINGS,
        ArmorItem.Type.BOOTS
    };

    public static ArmorAttributeEntry addToAll(Attribute attribute, AttributeModifier modifier) {
        return new ArmorAttributeEntry(attribute, modifier, EnumSet.allOf(ArmorItem.Type.class));
    }

    /**
     * Indices are 1-based: 1 helmet, 2 chestplate, 3 leggings, 4 boots. An index of 0 or 5 throws
     * ArrayIndexOutOfBoundsException, repeated indices collapse in the set, and no indices give an
     * empty set that matches no piece.
     */
    public static ArmorAttributeEntry addToPiece(Attribute attribute, AttributeModifier modifier, int... pieces) {
        EnumSet<ArmorItem.Type> types = EnumSet.noneOf(ArmorItem.Type.class);
        for (int piece : pieces) {
            types.add(PIECE_BY_INDEX[piece - 1]);
        }
        return new ArmorAttributeEntry(attribute, modifier, types);
    }

    public boolean appliesTo(ArmorItem.Type type) {
        return pieces.contains(type);
    }
}
