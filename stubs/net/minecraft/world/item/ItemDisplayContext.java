// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, GUI;
}
