// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item;

public enum UseAnim { NONE, BOW, SPEAR }
