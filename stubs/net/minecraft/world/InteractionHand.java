// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
