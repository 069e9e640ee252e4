// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
