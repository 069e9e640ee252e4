// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.util;

import net.minecraft.world.item.Item;

public class ItemPropertiesHelper {
    public static Item.Properties equipment() {
        return new Item.Properties().m_41487_(1);
    }

    public static Item.Properties hidden(int stackSize) {
        return new Item.Properties().m_41487_(stackSize);
    }
}
